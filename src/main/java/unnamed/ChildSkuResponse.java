/*
 * Plain holder for the child SKU that matches a set of chosen options. Its six public String
 * fields each have a getter and a setter that read or write the field directly, with no checks or
 * conversion.
 */
package unnamed;

/**
 * The child SKU that FetchChildSKu finds for the chosen options.
 */
public class ChildSkuResponse {
    /**
     * Price, unit and stock stay as the raw text they were set with, so callers must parse any
     * numbers themselves; a field that was never set stays null.
     */
    public String sku, skuName, productName, basePrice, baseUnit, stock;

    public String getSku() {
        return this.sku;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getBasePrice() {
        return this.basePrice;
    }

    public String getBaseUnit() {
        return this.baseUnit;
    }

    public String getStock() {
        return this.stock;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
