/*
 * Holds the fields of one CheckForExistingSku reply as the raw strings ExistingSkuParser read,
 * with no conversion or checks. A field stays null when its tag was absent. getErrorTitle and
 * getErrorMessage read the same fields as getTitle and getMessage.
 */
package unnamed;

/**
 * The answer of CheckForExistingSku: the SKU that matches the chosen features. The title and
 * message are also read as the error title and message.
 */
public class ExistingSkuResponse {
    /**
     * Every value, stock included, is kept as text, so any numeric use must parse it first.
     */
    public String status, title, message, childSku, featureStatus, imageBaseUrl, imagePath;
    public String productName, sku, stock;

    public String getStatus() {
        return this.status;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getChildSku() {
        return this.childSku;
    }

    public String getFeatureStatus() {
        return this.featureStatus;
    }

    public String getImageBaseUrl() {
        return this.imageBaseUrl;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getSku() {
        return this.sku;
    }

    public String getStock() {
        return this.stock;
    }

    /**
     * Reads the same field as getTitle, so setting the title changes both results.
     */
    public String getErrorTitle() {
        return this.title;
    }

    /**
     * Reads the same field as getMessage; there is no separate error message to set.
     */
    public String getErrorMessage() {
        return this.message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setChildSku(String childSku) {
        this.childSku = childSku;
    }

    public void setFeatureStatus(String featureStatus) {
        this.featureStatus = featureStatus;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
