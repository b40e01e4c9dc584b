/*
 * Holds one basket line while it is being entered or edited. It extends OrderItem with the feature
 * rows, the override price, the priced amounts and the delivery details. Values arrive through
 * setters, and screens read them back through getters or the public fields. The instance
 * initializer clears three inherited OrderItem fields so that a new line starts with empty strings
 * in them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The order-entry state of the product being ordered, shared through the application: a basket line
 * being built (an edited line is copied in from its OrderItem).
 */
public class AccountInfo extends OrderItem {

    /**
     * The features offered for the product. They are kept apart from cascadeBaskets, which keeps
     * the rows as last edited.
     */
    public ArrayList<BasketItem3> features;
    /**
     * This flag is set on its own, and hasFeatures() does not look at the features list.
     */
    public boolean hasFeatures;
    // the feature type code (FTT_CODE) of the product's features
    public String featureValue;
    // the override type, sent as SLCODE
    public String overrideType;
    // the price typed in the seller/override price field, sent as OVERRIDE_PRICE
    public String overridePrice;
    // the price CalculatePrice worked out, and the default delivery of GetDefaultDelivery
    public String vatAmount, linePrice, discountAmount, discountTotal, quantityUnit;
    /**
     * These delivery fields are plain strings with no format checks. They are null until set.
     */
    public String deliveryContact, deliveryPhone, deliveryDate, deliverySlot, address1, address2, address3, address4;
    public String addressPostcode, city, country, mobile, telephone, notes;
    // the feature rows as the last CascadeList left them
    public ArrayList<BasketItem3> cascadeBaskets;
    // the line comment (cleared when the screen pauses)
    public String comment;

    // a new line has none of these, and the basket message sends them as they are
    {
        // The block runs after OrderItem's constructor, so these inherited fields are "" rather
        // than null on every new AccountInfo.
        fulfilmentType = "";
        giftMessage = "";
        deliveryInstructions = "";
    }

    public ArrayList<BasketItem3> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<BasketItem3> features) {
        this.features = features;
    }

    /**
     * Returns only the stored flag, which can disagree with whether features is empty.
     */
    public boolean hasFeatures() {
        return hasFeatures;
    }

    public void setHasFeatures(boolean hasFeatures) {
        this.hasFeatures = hasFeatures;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getOverrideType() {
        return overrideType;
    }

    public void setOverrideType(String overrideType) {
        this.overrideType = overrideType;
    }

    public String getOverridePrice() {
        return overridePrice;
    }

    public void setOverridePrice(String overridePrice) {
        this.overridePrice = overridePrice;
    }

    /**
     * This writes the same field as setOverridePrice, so whichever of the two runs last decides
     * the value.
     */
    public void setSellerPrice(String sellerPrice) {
        this.overridePrice = sellerPrice;
    }

    /**
     * The priced amounts are stored as the strings they were given, and no arithmetic is done on
     * them here.
     */
    public String getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    public String getLinePrice() {
        return linePrice;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * The four address lines are independent, and any of them may be null.
     */
    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public String getAddressPostcode() {
        return addressPostcode;
    }

    public void setAddressPostcode(String addressPostcode) {
        this.addressPostcode = addressPostcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The delivery contact, phone, date and slot are held as given, with no parsing of the date or
     * slot.
     */
    public String getDeliveryContact() {
        return deliveryContact;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliverySlot() {
        return deliverySlot;
    }

    public void setDeliverySlot(String deliverySlot) {
        this.deliverySlot = deliverySlot;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * The quantity unit is kept as text beside the priced values.
     */
    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    /**
     * discountTotal, notes and comment have only setters here, and are read through their public
     * fields.
     */
    public void setDiscountTotal(String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The line comment has only a setter here and is read through the public field.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<BasketItem3> getCascadeBaskets() {
        return cascadeBaskets;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setCascadeBaskets(ArrayList<BasketItem3> cascadeBaskets) {
        this.cascadeBaskets = cascadeBaskets;
    }
}
