/*
 * Plain holder for a product details reply. Every value, techSheetCount included, is kept as the
 * text it was given, with no checks or conversion.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The DisplayProductDetails reply: description, pictures, tech sheet count and related item groups.
 */
public class ProductDetailsResponse {

    public String status;
    public String description;
    public String picture1;
    public String picture2;
    public String picture3;
    public String techSheetCount;
    /**
     * Null until setRelatedItems is called. The getter returns this same list, so items added
     * through it change this object.
     */
    public ArrayList<RelatedItem> relatedItems;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getTechSheetCount() {
        return techSheetCount;
    }

    public void setTechSheetCount(String techSheetCount) {
        this.techSheetCount = techSheetCount;
    }

    public ArrayList<RelatedItem> getRelatedItems() {
        return relatedItems;
    }

    public void setRelatedItems(ArrayList<RelatedItem> relatedItems) {
        this.relatedItems = relatedItems;
    }
}
