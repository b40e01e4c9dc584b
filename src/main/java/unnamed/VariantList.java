/*
 * Carries a parsed variant or related-items reply: display type and headings as strings plus the
 * products, filled by VariantSkusParser. It is Serializable, so its items must be serializable too
 * for the whole object to serialize.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The showVariantSkus / DisplayRelatedItems reply: how to show the list and its items.
 */
public class VariantList implements Serializable {

    public String displayType;
    public String heading;
    public String subHeading;
    public ArrayList<ProductItem> items;

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public ArrayList<ProductItem> getItems() {
        return items;
    }

    /**
     * Returns the same list as getItems, so a change made through either is seen by both.
     */
    public ArrayList<ProductItem> getVariants() {
        return items;
    }

    public void setItems(ArrayList<ProductItem> items) {
        this.items = items;
    }
}
