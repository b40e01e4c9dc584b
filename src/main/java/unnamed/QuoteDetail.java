/*
 * Holds one quote's delivery address, post code, delivery date, contact and edit flag as text,
 * together with its product lines. QuoteDetailParser sets the text fields from the leaf tags of
 * Response and appends a ProductItem to items for each Item element.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One quote with its delivery details and lines (DisplayQuoteDetail).
 */
public class QuoteDetail {
    public String addressLine1;
    public String addressLine2;
    public String addressLine3;
    public String addressLine4;
    public String postCode;
    public String deliveryDate;
    public String contactName;
    /**
     * Kept as the tag's text; nothing here turns it into a boolean.
     */
    public String editFlag;
    /**
     * Created along with the object and given no setter, so the parser appends to this list
     * through getItems and callers receive the same list, which stays empty if the reply has no
     * Item.
     */
    public ArrayList<ProductItem> items = new ArrayList<ProductItem>();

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

    public String getPostCode() {
        return this.postCode;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getEditFlag() {
        return this.editFlag;
    }

    public ArrayList<ProductItem> getItems() {
        return this.items;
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

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }
}
