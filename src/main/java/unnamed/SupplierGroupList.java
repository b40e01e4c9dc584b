package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The DisplaySupplierGroupList reply: the suppliers (or groups) a user can pick.
 */
public class SupplierGroupList implements Serializable {
    /**
     * Serializing works because SupplierItem also implements Serializable and holds only Strings.
     */
    public ArrayList<SupplierItem> items;

    public ArrayList<SupplierItem> getItems() {
        return this.items;
    }

    public void setItems(ArrayList<SupplierItem> items) {
        this.items = items;
    }
}
