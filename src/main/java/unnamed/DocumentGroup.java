/*
 * Groups the documents of one category. getTitle and getItems are second names for category and
 * documents and return the same field values.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The documents of one category of the media library, grouped on the device.
 */
public class DocumentGroup {
    public String category;
    /**
     * A string like Document's sort order, set independently of the documents the group holds.
     */
    public String sortOrder;
    /**
     * Null until setDocuments is called; getDocuments and getItems both return this same list
     * object.
     */
    public ArrayList<Document> documents;

    public String getCategory() {
        return this.category;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public ArrayList<Document> getDocuments() {
        return this.documents;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
    }

    public String getTitle() {
        return this.category;
    }

    public ArrayList<Document> getItems() {
        return this.documents;
    }
}
