/*
 * Holds the subscription settings read from the server: a title, a tbc value, the next date as
 * text, and the list of SubscriptionItem entries. The parser fills that list in place through
 * getItems.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The user's subscription settings (DisplaySubscriptionsConf).
 */
public class SubscriptionConf {
    public String title, tbc, nextDate;
    public ArrayList<SubscriptionItem> items;

    public String getTitle() {
        return this.title;
    }

    public String getTbc() {
        return this.tbc;
    }

    public String getNextDate() {
        return this.nextDate;
    }

    public ArrayList<SubscriptionItem> getItems() {
        return this.items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTbc(String tbc) {
        this.tbc = tbc;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public void setItems(ArrayList<SubscriptionItem> items) {
        this.items = items;
    }
}
