/*
 * Plain holder for one favourite product, filled field by field by FavouriteDetailParser and read
 * by FavouriteAdapter. Every value, price included, is the text from the reply, and a field stays
 * null when its tag was missing.
 */
package unnamed;

/**
 * One of the user's favourite products (FavouriteDetail).
 */
public class FavouriteItem {

    public String sku;
    public String supplier;
    public String name;
    public String price;
    public String unit;
    public String imageUrl;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * FavouriteAdapter shows this text as it is in the price column, without formatting.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
