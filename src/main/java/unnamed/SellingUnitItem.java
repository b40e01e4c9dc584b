/*
 * Holds the state of one template line for a list screen: text fields from the server, the selling
 * units offered for it, and display flags for checking, editing, expanding and focus. The code
 * field serves as both the code and the template name. checked is set by both setChecked and
 * setSelected, and quantity by both setQuantity and setQuantityText. sellingUnit keeps a unit code
 * while units keeps the name shown, and setUnit keeps the two in step.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One line of a template (DisplayTemplateDetails). The code is the template line id, also read as
 * the template name; selecting is checking; the units are shown once loaded.
 */
public class SellingUnitItem {
    /**
     * All values stay as the strings received; nothing here parses quantity, stock or basketCount
     * as numbers.
     */
    public String code, id, name, sku, quantity, sellingUnit, units, stock, imageUrl, basketCount;
    public String features;
    public ArrayList<SellingUnit> sellingUnits;
    public boolean checked;
    public boolean editing;
    public boolean expanded;
    public boolean needsAutoFocus;
    /**
     * Read through hasSpinner, so the unit picker is offered only after this flag is set, whether
     * or not sellingUnits is filled.
     */
    public boolean sellingUnitsLoaded;

    public String getCode() {
        return this.code;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getSku() {
        return this.sku;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getSellingUnit() {
        return this.sellingUnit;
    }

    public String getUnits() {
        return this.units;
    }

    public String getStock() {
        return this.stock;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getBasketCount() {
        return this.basketCount;
    }

    public String getFeatures() {
        return this.features;
    }

    public ArrayList<SellingUnit> getSellingUnits() {
        return this.sellingUnits;
    }

    public String getTemplateName() {
        return this.code;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditing() {
        return this.editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setNeedsAutoFocus(boolean needsAutoFocus) {
        this.needsAutoFocus = needsAutoFocus;
    }

    public void setSellingUnitsLoaded(boolean sellingUnitsLoaded) {
        this.sellingUnitsLoaded = sellingUnitsLoaded;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSellingUnit(String sellingUnit) {
        this.sellingUnit = sellingUnit;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBasketCount(String basketCount) {
        this.basketCount = basketCount;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setSellingUnits(ArrayList<SellingUnit> sellingUnits) {
        this.sellingUnits = sellingUnits;
    }

    public void setQuantityText(String quantity) {
        this.quantity = quantity;
    }

    /** The row's unit by its code; the row then shows that unit's name. */
    public void setUnit(String sellingUnit) {
        this.sellingUnit = sellingUnit;
        // The null check in the loop condition means a row without a unit list only stores the
        // code and leaves units unchanged.
        for (int i = 0; this.sellingUnits != null && i < this.sellingUnits.size(); i++) {
            // Codes match ignoring case, and the loop does not stop at the first hit, so the last
            // matching unit wins: with units KG/Kilo and kg/Kilogram, setUnit("Kg") leaves units
            // as Kilogram. When nothing matches, units keeps its previous name.
            if (this.sellingUnits.get(i).getCode().equalsIgnoreCase(sellingUnit)) {
                this.units = this.sellingUnits.get(i).getUnitName();
            }
        }
    }

    public boolean hasSpinner() {
        return this.sellingUnitsLoaded;
    }

    public boolean needsAutoFocus() {
        return this.needsAutoFocus;
    }

    public void setSelected(boolean checked) {
        this.checked = checked;
    }
}
