/*
 * Holds one configurable label as plain strings: an id, custom text, default text, a colour, a
 * visibility flag, a type and a name. Many getters are aliases for one field: five return id,
 * seven return label, three return defaultLabel, and two each return textColor and visible. One
 * setter therefore changes every alias of its field at once.
 */
package unnamed;

/**
 * A configurable label or attribute (its id, custom and default text, colour, visibility).
 */
public class ProductAttribute implements LabelItem, LabelConfig, FieldLabel {

    public String id;
    public String label;
    public String defaultLabel;
    public String textColor;
    /**
     * Kept as text, not a boolean. Nothing here parses or checks it, and getVisible and
     * getVisibleFlag return it unchanged.
     */
    public String visible;
    public String type;
    public String name;

    public String getId() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public String getCode() {
        return id;
    }

    public String getLabelId() {
        return id;
    }

    public String getFieldId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return label;
    }

    public String getCustomText() {
        return label;
    }

    public String getLabelText() {
        return label;
    }

    /**
     * Returns the custom label, not the default one; the default text comes from getDefaultValue
     * and the other defaultLabel getters.
     */
    public String getValue() {
        return label;
    }

    public String getCustomLabel() {
        return label;
    }

    public String getDisplayName() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public String getDefaultText() {
        return defaultLabel;
    }

    public String getDefaultValue() {
        return defaultLabel;
    }

    public void setDefaultLabel(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getVisible() {
        return visible;
    }

    public String getVisibleFlag() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
