/*
 * Holds a product's option list; getOptions returns the stored list itself, which stays null until
 * setOptions is called.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The options of a product (CountProductOptions1).
 */
public class OptionListAltResponse {
    public ArrayList<FilterOption> options;

    public ArrayList<FilterOption> getOptions() {
        return this.options;
    }

    public void setOptions(ArrayList<FilterOption> options) {
        this.options = options;
    }
}
