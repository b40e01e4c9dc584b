/*
 * One price break as three strings copied from the QUANTITY, PRICE and UNIT tags of a Break
 * element; none is parsed as a number, so PriceAdapter shows them as received.
 */
package unnamed;

/**
 * One price break: from this quantity, this price per unit.
 */
public class PriceMatrixEntry {

    public String quantity;
    public String price;
    public String unit;

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
