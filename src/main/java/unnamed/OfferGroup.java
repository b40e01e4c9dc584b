/*
 * Plain holder for one supplier's offer summary: raw string fields, a list of offered products and
 * a display flag for whether the group is expanded. OffersAdapter reads the name, address, offer
 * count and supplier id from it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One supplier with products on offer (Summaryoffers, DisplayOffersBySupplier); its products come with DetailOffers.
 */
public class OfferGroup {

    public String supplierId;
    public String supplierName;
    public String address;
    public String logoUrl;
    /**
     * Kept as text; OffersAdapter appends " Offers Available" to it, so "3" shows as "3 Offers
     * Available".
     */
    public String offerCount;
    /**
     * Null until set, because no list is created up front.
     */
    public ArrayList<ProductItem4> products;
    /**
     * False by default; only setExpanded changes it here.
     */
    public boolean expanded;

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getOfferCount() {
        return offerCount;
    }

    public void setOfferCount(String offerCount) {
        this.offerCount = offerCount;
    }

    public ArrayList<ProductItem4> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductItem4> products) {
        this.products = products;
    }

    /**
     * Assigns the same products field that setProducts assigns.
     */
    public void setOffers(ArrayList<ProductItem4> products) {
        this.products = products;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
