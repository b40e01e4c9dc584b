package unnamed;

/**
 * An entry of a drop-down list: its id and the label shown.
 */
public class SpinnerItem {
    public String id, name;

    public String getId() {
        return this.id;
    }

    /**
     * The label is the name field; there is no separate label field.
     */
    public String getLabel() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
