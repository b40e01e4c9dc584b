package unnamed;

import java.util.ArrayList;

/**
 * The PriceMatrix reply for one product: its price breaks.
 */
public class PriceMatrixItem {

    /**
     * Null until set. PriceMatrixParser sets an empty list at Response.
     */
    public ArrayList<PriceMatrixEntry> entries;

    public ArrayList<PriceMatrixEntry> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<PriceMatrixEntry> entries) {
        this.entries = entries;
    }
}
