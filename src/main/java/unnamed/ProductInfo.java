/*
 * Holds a product information page's title and HTML as two strings, filled by ProductInfoParser
 * from the TITLE and HTML tags.
 */
package unnamed;

/**
 * A product's information page: title and HTML.
 */
public class ProductInfo {

    public String title;
    public String html;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
