/*
 * Holds one library document as five strings. DocLibraryParser fills them tag by tag, and plain
 * getters read them; nothing is validated or parsed.
 */
package unnamed;

/**
 * One document of the media library (DisplayDocLibrary).
 */
public class Document {
    public String name;
    public String url;
    public String type;
    public String category;
    /**
     * Kept as the raw SORT_ORDER text, so any ordering based on it must first parse or compare the
     * string.
     */
    public String sortOrder;

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
