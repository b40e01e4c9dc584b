/*
 * Holds one delivery option as four strings. DeliveryDatesParser and DeliveryOptionsTextParser
 * fill them from the LABEL, OPTION_CODE, ALTERNATE_CODE and POSTCODE_REQUIRED tags of an Option
 * element.
 */
package unnamed;

/**
 * One delivery option: its label, code, alternate code and whether it needs a postcode.
 */
public class DeliveryOption {
    /**
     * postcodeRequired stays the raw tag text rather than a boolean, so callers must compare the
     * string themselves.
     */
    public String label, optionCode, alternateCode, postcodeRequired;

    public String getLabel() {
        return this.label;
    }

    public String getOptionCode() {
        return this.optionCode;
    }

    public String getAlternateCode() {
        return this.alternateCode;
    }

    public String getPostcodeRequired() {
        return this.postcodeRequired;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setAlternateCode(String alternateCode) {
        this.alternateCode = alternateCode;
    }

    public void setPostcodeRequired(String postcodeRequired) {
        this.postcodeRequired = postcodeRequired;
    }
}
