/*
 * Holds one filter as FiltersParser builds it and FilterAdapter shows it. The title and
 * selectedText fill a row, options are the choices offered, and selectedValues are the picked
 * ones. The group is Serializable so it can be handed between screens, and its list fields are
 * ArrayList, which serializes together with its String elements.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One search filter: its name, title, the options offered and the values picked.
 */
public class FilterGroup implements Serializable {

    public String name;
    public String title;
    public ArrayList<String> options;
    public ArrayList<String> selectedValues;
    public String selectedText;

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

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public ArrayList<String> getSelectedValues() {
        return selectedValues;
    }

    /**
     * Returns the same list as getSelectedValues, not a copy, so a change made through either
     * getter shows in both.
     */
    public ArrayList<String> getValues() {
        return selectedValues;
    }

    public void setSelectedValues(ArrayList<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    /**
     * Another name for setSelectedValues; both replace the same field.
     */
    public void setSelectedOptions(ArrayList<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }
}
