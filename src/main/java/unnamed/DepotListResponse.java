/*
 * Holds the depot list that DepotCodesParser fills; the list exists from construction and starts
 * empty.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The depots (ListDepotCodes).
 */
public class DepotListResponse {
    public ArrayList<Depot> depots = new ArrayList<Depot>();

    public ArrayList<Depot> getDepots() {
        return this.depots;
    }
}
