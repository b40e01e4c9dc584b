/*
 * Holds one default delivery as plain strings: the delivery name, contact and phone, the date and
 * slot, four address lines, postcode, city, country, mobile, telephone and notes.
 * DefaultDeliveryParser creates one per Delivery element and fills each field from its tag. Every
 * getter returns its field, and every setter stores its argument unchanged, null included.
 */
package unnamed;

/**
 * The default delivery for an account and product (GetDefaultDelivery).
 */
public class DefaultDelivery {
    /**
     * The date and slot stay as the text the reply sent; nothing here parses or checks them.
     */
    public String deliveryName, deliveryContact, deliveryPhone, deliveryDate, deliverySlot, address1;
    /**
     * address2 to address4 come from ADDRESS_2 to ADDRESS_4, and addressPostcode comes from
     * ADDRESS_POSTCODE. A field whose tag is absent stays null.
     */
    public String address2, address3, address4, addressPostcode, city, country, mobile, telephone;
    /**
     * Filled from NOTES; it stays null when the reply has no such tag.
     */
    public String notes;

    public String getDeliveryName() {
        return this.deliveryName;
    }

    public String getDeliveryContact() {
        return this.deliveryContact;
    }

    public String getDeliveryPhone() {
        return this.deliveryPhone;
    }

    /**
     * Returns the raw date string, so callers that compare or sort dates must parse it themselves.
     */
    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getDeliverySlot() {
        return this.deliverySlot;
    }

    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAddress4() {
        return this.address4;
    }

    public String getAddressPostcode() {
        return this.addressPostcode;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliverySlot(String deliverySlot) {
        this.deliverySlot = deliverySlot;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setAddressPostcode(String addressPostcode) {
        this.addressPostcode = addressPostcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
