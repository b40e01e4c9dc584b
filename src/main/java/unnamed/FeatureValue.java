package unnamed;

/**
 * The value picked or typed for one product feature; the price and basket requests send it as FTV_n.
 */
public class FeatureValue {

    /**
     * Backs getValue and getCode and both setters, so setting either name changes what both
     * return.
     */
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // The list adapter calls the value the code.
    public String getCode() {
        return value;
    }

    public void setCode(String value) {
        this.value = value;
    }
}
