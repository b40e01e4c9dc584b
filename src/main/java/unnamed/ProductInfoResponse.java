/*
 * Wraps the single ProductInfo of a product info reply, which stays null until set.
 */
package unnamed;

/**
 * The DisplayProductInfo reply.
 */
public class ProductInfoResponse {

    public ProductInfo productInfo;

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }
}
