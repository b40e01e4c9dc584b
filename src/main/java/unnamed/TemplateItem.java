package unnamed;

/**
 * One template (shopping list) by name (DisplayTemplateList).
 */
public class TemplateItem {
    /**
     * The name shown in lists and stored by TemplateListDialog.
     */
    public String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
