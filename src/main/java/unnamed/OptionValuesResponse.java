package unnamed;

import java.util.ArrayList;

/**
 * The values of one product option (ListOptionValues).
 */
public class OptionValuesResponse {
    /**
     * Filled by OptionValuesParser in the order of the VALUE tags.
     */
    public ArrayList<String> values;

    public ArrayList<String> getValues() {
        return this.values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
