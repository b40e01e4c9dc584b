package unnamed;

import java.util.ArrayList;

/**
 * The basket as CloudFinalize returns it: its lines and a message.
 */
public class ItemsResponse {
    public String message;
    /**
     * Held by reference, not copied: changes made through getItems show in this response.
     */
    public ArrayList<BasketItem2> items;

    public String getMessage() {
        return this.message;
    }

    public ArrayList<BasketItem2> getItems() {
        return this.items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(ArrayList<BasketItem2> items) {
        this.items = items;
    }
}
