/*
 * Holds a mutable list of contact items that starts empty. getItems and getContacts return the
 * same list, and setItems replaces it.
 */
package unnamed;

import java.util.ArrayList;

public class ContactsResponse {
    public ArrayList<ContactItem> items = new ArrayList<ContactItem>();

    public ArrayList<ContactItem> getItems() {
        return items;
    }

    public ArrayList<ContactItem> getContacts() {
        return items;
    }


    public void setItems(ArrayList<ContactItem> items) {
        this.items = items;
    }

    public void onMessage(String message){

    }
}
