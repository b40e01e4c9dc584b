package unnamed;

import java.io.Serializable;

/**
 * One option (name and value) shown under a variant.
 */
public class OptionItem implements Serializable {

    /**
     * Both values are kept as plain text. OptionsAdapter shows them as "name: value".
     */
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
