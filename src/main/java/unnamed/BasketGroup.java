/*
 * Carries one supplier-account group of basket lines as public string fields plus a BasketItem2
 * list, filled by setters and read back by getters unchanged. Some accessors are second names for
 * one field, so setSupplierDetails and setAddressLine3 write the same value, as do setTotal and
 * setPriceAmount.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The lines of one supplier and account in the basket. The supplier details are also read as
 * address line 3, the currency code as the price prefix and the total as the price amount. Groups
 * are equal when supplier code and account reference match, ignoring case, so a set of groups
 * holds one per supplier account.
 */
public class BasketGroup {
    public String supplierCode, supplierName, supplierDetails, deliveryInfo, orderInfo, company;
    public String accRef, currencyCode, notes, total, logoUrl, priceText, supplierId;
    /**
     * Null until setItems is called; getItems returns this same list, so a caller's edits change
     * the group itself.
     */
    public ArrayList<BasketItem2> items;
    /**
     * Ignored by equals and hashCode, so toggling it never changes which set entry the group
     * matches.
     */
    public boolean expanded;

    public String getAccRef() {
        return this.accRef;
    }

    public ArrayList<BasketItem2> getItems() {
        return this.items;
    }

    public String getSupplierCode() {
        return this.supplierCode;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getPriceText() {
        return this.priceText;
    }

    public String getSupplierId() {
        return this.supplierId;
    }

    public String getAddressLine3() {
        return this.supplierDetails;
    }

    public String getPricePrefix() {
        return this.currencyCode;
    }

    public String getPriceAmount() {
        return this.total;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierDetails(String supplierDetails) {
        this.supplierDetails = supplierDetails;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setAccRef(String accRef) {
        this.accRef = accRef;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setItems(ArrayList<BasketItem2> items) {
        this.items = items;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * Writes supplierDetails, the field setSupplierDetails and getAddressLine3 share.
     */
    public void setAddressLine3(String supplierDetails) {
        this.supplierDetails = supplierDetails;
    }

    /**
     * Writes total, the field setTotal and getPriceAmount share.
     */
    public void setPriceAmount(String total) {
        this.total = total;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BasketGroup)) {
            return false;
        }
        BasketGroup other = (BasketGroup) o;
        // String.valueOf turns null into the text "null", so two groups with null codes are equal;
        // codes "ab1" and "AB1" with the same account also match.
        return String.valueOf(this.supplierCode).equalsIgnoreCase(String.valueOf(other.supplierCode))
                && String.valueOf(this.accRef).equalsIgnoreCase(String.valueOf(other.accRef));
    }

    @Override
    public int hashCode() {
        // Lower-cases the joined key so groups equal ignoring case hash alike; the "|" keeps
        // ("a","bc") apart from ("ab","c"). Changing supplierCode or accRef while a group is in a
        // hash set leaves it under its old hash.
        return (String.valueOf(this.supplierCode) + "|" + String.valueOf(this.accRef)).toLowerCase().hashCode();
    }
}
