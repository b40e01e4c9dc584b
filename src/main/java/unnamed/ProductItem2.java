/*
 * Holds one product search row as text fields and orders rows by company name. The comparison
 * ignores case and goes through String.valueOf, so a null company name compares as the four
 * letters "null". Being Serializable, a row can be passed whole in a Bundle or Intent extra, and
 * with no serialVersionUID declared, a change to the field list changes the derived one.
 */
package unnamed;

import java.io.Serializable;

/**
 * One product row of a product search (ProductSearch, ProductSearchNoLogin); sorted by company name.
 */
public class ProductItem2 implements Serializable, Comparable<ProductItem2> {

    public String sku;
    /**
     * The text ProductAdapter shows in a row's SKU column; sku is kept as a separate value.
     */
    public String displaySku;
    public String name;
    public String displayName;
    public String supplierId;
    public String supplierName;
    public String companyName;
    public String accountRef;
    public String campaignId;
    /**
     * Shown as-is by ProductAdapter. basePrice and baseUnit are separate strings and are never
     * combined with price here.
     */
    public String price;
    public String basePrice;
    public String baseUnit;
    public String stock;
    public String stockClickable;
    /**
     * Like stockClickable, hasVariants, hidePlus and the other flag fields, this is a string
     * rather than a boolean, stored exactly as set.
     */
    public String hasPriceBreaks;
    public String hasVariants;
    public String showVariantText;
    public String promoText;
    public String imageUrl;
    public String basketQuantity;
    public String hidePlus;
    public String html;
    public String loginText;
    /**
     * extraCount and prePlusCount are counts held as text, with no parsing or range check here.
     */
    public String extraCount;
    public String prePlusCount;
    public String showSubscriptions;
    public String added;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDisplaySku() {
        return displaySku;
    }

    public void setDisplaySku(String displaySku) {
        this.displaySku = displaySku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAccountRef() {
        return accountRef;
    }

    public void setAccountRef(String accountRef) {
        this.accountRef = accountRef;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStockClickable() {
        return stockClickable;
    }

    public void setStockClickable(String stockClickable) {
        this.stockClickable = stockClickable;
    }

    public String getHasPriceBreaks() {
        return hasPriceBreaks;
    }

    public void setHasPriceBreaks(String hasPriceBreaks) {
        this.hasPriceBreaks = hasPriceBreaks;
    }

    public String getHasVariants() {
        return hasVariants;
    }

    public void setHasVariants(String hasVariants) {
        this.hasVariants = hasVariants;
    }

    public String getShowVariantText() {
        return showVariantText;
    }

    public void setShowVariantText(String showVariantText) {
        this.showVariantText = showVariantText;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBasketQuantity() {
        return basketQuantity;
    }

    public void setBasketQuantity(String basketQuantity) {
        this.basketQuantity = basketQuantity;
    }

    public String getHidePlus() {
        return hidePlus;
    }

    public void setHidePlus(String hidePlus) {
        this.hidePlus = hidePlus;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getLoginText() {
        return loginText;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public String getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(String extraCount) {
        this.extraCount = extraCount;
    }

    public String getPrePlusCount() {
        return prePlusCount;
    }

    public void setPrePlusCount(String prePlusCount) {
        this.prePlusCount = prePlusCount;
    }

    public String getShowSubscriptions() {
        return showSubscriptions;
    }

    public void setShowSubscriptions(String showSubscriptions) {
        this.showSubscriptions = showSubscriptions;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    @Override
    public int compareTo(ProductItem2 other) {
        // Example: "acme" and "ACME" compare as 0. A null company sorts as "null", after "Nortons"
        // ('o' < 'u') and before "Nuts" ('l' < 't'). equals is not overridden, so rows of the same
        // company compare as 0 yet are not equal. As TreeSet entries or TreeMap keys, all but one
        // such row would be dropped. A stable sort such as Collections.sort keeps them in input
        // order.
        return String.valueOf(companyName).compareToIgnoreCase(String.valueOf(other.companyName));
    }
}
