/*
 * Holds one product feature's setup and its current pick as mutable fields, with no checks or
 * parsing. Several accessors alias one field: the feature value and the selected value share a
 * field, and the default value and the value share a string, so writing through either name
 * changes what both read.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One feature of the product being ordered: its type ("LIST" or free text), the placeholder a list shows
 * before a pick, and the value picked.
 */
public class BasketItem3 {

    public String type;
    public String placeholder;
    public FeatureValue featureValue;
    /**
     * mandatory and clearFocus are strings, not booleans; the text is kept as given, so callers
     * decide how to read it.
     */
    public String label, hint, defaultValue, mandatory, clearFocus;
    /**
     * The choices list is held by reference from setValues and is null until set.
     */
    public ArrayList<FeatureValue> values;
    public boolean enabled;
    /**
     * selected has a setter but no getter here, and both flags start false.
     */
    public boolean selected;

    public String getType() {
        return type;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public FeatureValue getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(FeatureValue featureValue) {
        this.featureValue = featureValue;
    }

    // The adapters call the picked value the selected value.
    public FeatureValue getSelectedValue() {
        return featureValue;
    }

    public void setSelectedValue(FeatureValue featureValue) {
        this.featureValue = featureValue;
    }

    // The raw value the feature starts with, also read as its value.
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns defaultValue, not the picked FeatureValue, so after a pick this still gives the
     * starting text.
     */
    public String getValue() {
        return defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getClearFocus() {
        return clearFocus;
    }

    public ArrayList<FeatureValue> getValues() {
        return values;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setClearFocus(String clearFocus) {
        this.clearFocus = clearFocus;
    }

    public void setValues(ArrayList<FeatureValue> values) {
        this.values = values;
    }
}
