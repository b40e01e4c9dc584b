package unnamed;

/**
 * One group of related items of a product: its relation type and title.
 */
public class RelatedItem {

    /**
     * The fields are public, so the setters are not the only way in.
     */
    public String sku;
    public String title;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
