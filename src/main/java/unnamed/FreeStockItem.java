/*
 * Holds one depot's name and its free stock, both as text that FreeStockAdapter puts on a row
 * unformatted.
 */
package unnamed;

import java.io.Serializable;

/**
 * The free stock of a product at one depot.
 */
public class FreeStockItem implements Serializable {

    public String depotName;
    public String freeStock;

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public String getFreeStock() {
        return freeStock;
    }

    public void setFreeStock(String freeStock) {
        this.freeStock = freeStock;
    }
}
