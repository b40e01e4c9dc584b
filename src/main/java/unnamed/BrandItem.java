/*
 * Holds a brand's id and display name as plain strings, both null until set.
 */
package unnamed;

/**
 * One product brand of a supplier (ListProductBrand).
 */
public class BrandItem {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
