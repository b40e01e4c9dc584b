package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A basket line as EditBasket returns it: the order lines to edit or re-insert. Order reads them
 * as getItems.
 */
public class BasketData implements Serializable {
    public ArrayList<OrderItem> orderItems;

    public ArrayList<OrderItem> getOrderItems() {
        return this.orderItems;
    }

    public ArrayList<OrderItem> getItems() {
        return this.orderItems;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
