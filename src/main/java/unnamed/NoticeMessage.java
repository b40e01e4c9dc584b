/*
 * Plain holder of a product search reply, with every value a string plus the product list. It has
 * no logic, and getType reads the same field as getButtonText.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A notice the server sends with a list: the product search reply, with its products and paging total.
 */
public class NoticeMessage {

    public String title;
    public String message;
    public String buttonText;
    public String searchTerm;
    /**
     * Held as text, not as a number.
     */
    public String totalCount;
    /**
     * Null until setProducts is called, because no list is created up front.
     */
    public ArrayList<ProductItem2> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * Returns buttonText, the same value that getButtonText returns.
     */
    public String getType() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<ProductItem2> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductItem2> products) {
        this.products = products;
    }
}
