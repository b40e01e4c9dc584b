package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The showDepotFreeStock reply: a message and the free stock per depot.
 */
public class FreeStockList implements Serializable {

    public String message;
    /**
     * Null until setItems; message is separate text from the same reply.
     */
    public ArrayList<FreeStockItem> items;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<FreeStockItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<FreeStockItem> items) {
        this.items = items;
    }
}
