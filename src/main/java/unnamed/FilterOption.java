package unnamed;

import java.io.Serializable;

/**
 * One option of a product or a list (handed between screens as the "selected_option" extra); its value is
 * what the option requests send as OPTION_n.
 */
public class FilterOption implements Serializable {

    /**
     * May be null until set; getValue and getSelectedValue both return it.
     */
    public String value;
    public String name;
    /**
     * Three separate flags, each set on its own and false on a new option.
     */
    public boolean highlighted, checked, selected;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // The multi-basket dialog and the search filters call the value the selected value.
    public String getSelectedValue() {
        return value;
    }

    public void setSelectedValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
