/*
 * Holds a category's id, name, title and sub-category count as strings, all null until set.
 */
package unnamed;

/**
 * One category of a supplier's catalogue (ProductCategoryList, ProductCategoryList1, SlFilter).
 */
public class CategoryItem {

    public String id;
    public String name;
    public String title;
    public String subCategoryCount;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubCategoryCount() {
        return subCategoryCount;
    }

    /**
     * Alias of getSubCategoryCount: both read the same field, kept as text, so a numeric check
     * such as "has children" needs it parsed first.
     */
    public String getChildNodeCount() {
        return subCategoryCount;
    }

    public void setSubCategoryCount(String subCategoryCount) {
        this.subCategoryCount = subCategoryCount;
    }
}
