/*
 * Holds one order or invoice line as a bag of public fields with a getter and setter for each.
 * Callers can use the accessors or the fields directly, since every field is public. Apart from
 * deliveryInfo, every value, numeric ones included, is kept as a String exactly as set, with no
 * parsing or checking.
 */
package unnamed;

/**
 * One line of an order or invoice (OrderHistoryDetails, InvoiceHistoryDetails). The first line also
 * carries the supplier's name, address and logo for the header.
 */
public class OrderItem2 {
    /**
     * Each field stays null until its setter runs or it is assigned directly, so readers must
     * allow for null on any line that was never filled.
     */
    public String supplierName;
    public String address;
    public String logoUrl;
    public String sku;
    /**
     * sku and productId are separate values, and nothing here links or checks one against the
     * other.
     */
    public String productId;
    public String productName;
    public String purchaser;
    /**
     * The quantity and defaultQuantity fields are text, not numbers, so any arithmetic or
     * comparison needs parsing by the caller, and a non-numeric value is stored unchanged.
     */
    public String quantity;
    public String defaultQuantity;
    /**
     * amount is stored as text too, so its formatting, such as currency sign or decimals, is
     * whatever the setter was given.
     */
    public String amount;
    /**
     * These four lines and postcode are a split address held beside the single address string, and
     * neither form is derived from the other.
     */
    public String addressLine1;
    public String addressLine2;
    public String addressLine3;
    public String addressLine4;
    public String postcode;
    public String imageUrl;
    public String poNumber;
    /**
     * The flag is a String rather than a boolean, so callers must compare its text and can't rely
     * on a default of false.
     */
    public String basketDisabledFlag;
    public String basketType;
    public String availability;
    /**
     * deliveryInfo is the only non-String field, and getDeliveryInfo hands back this same object,
     * so changes made through the returned reference show up in this line.
     */
    public DeliveryInfo deliveryInfo;

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getAddress() {
        return this.address;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getSku() {
        return this.sku;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getPurchaser() {
        return this.purchaser;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getDefaultQuantity() {
        return this.defaultQuantity;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getAddressLine3() {
        return this.addressLine3;
    }

    public String getAddressLine4() {
        return this.addressLine4;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPoNumber() {
        return this.poNumber;
    }

    public String getBasketDisabledFlag() {
        return this.basketDisabledFlag;
    }

    public String getBasketType() {
        return this.basketType;
    }

    public String getAvailability() {
        return this.availability;
    }

    public DeliveryInfo getDeliveryInfo() {
        return this.deliveryInfo;
    }

    /**
     * Like every setter here, this one stores the argument as given, null and empty text included,
     * with no trimming.
     */
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaser(String purchaser) {
        this.purchaser = purchaser;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setDefaultQuantity(String defaultQuantity) {
        this.defaultQuantity = defaultQuantity;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public void setBasketDisabledFlag(String basketDisabledFlag) {
        this.basketDisabledFlag = basketDisabledFlag;
    }

    public void setBasketType(String basketType) {
        this.basketType = basketType;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }
}
