/*
 * Holds one product range as a plain id and label pair, read and written through public fields or
 * through getters and setters.
 */
package unnamed;

/**
 * One product range of a supplier (ListProductRange).
 */
public class RangeItem {

    public String id;
    public String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
