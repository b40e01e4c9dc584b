package unnamed;

import java.util.ArrayList;

/**
 * The checkout summary (CheckoutSummaryParser): status, title, message, button label and one
 * BasketItem per supplier. The screens read the status, title and button label under other names,
 * and the rows as items, basket items or suppliers.
 */
public class CheckoutSummaryResponse {
    public String returnStatus, message, messageTitle, button1Label;
    /**
     * One entry per supplier. This stays null until setDetails is called, so the three list
     * getters return null, not an empty list, before then.
     */
    public ArrayList<BasketItem> details;

    public String getMessage() {
        return this.message;
    }

    public String getStatus() {
        return this.returnStatus;
    }

    public String getTitle() {
        return this.messageTitle;
    }

    public String getButtonLabel() {
        return this.button1Label;
    }

    public String getButtonText() {
        return this.button1Label;
    }

    /**
     * getItems, getBasketItems and getSuppliers return the same list object, so a change made
     * through one shows in the others.
     */
    public ArrayList<BasketItem> getItems() {
        return this.details;
    }

    public ArrayList<BasketItem> getBasketItems() {
        return this.details;
    }

    public ArrayList<BasketItem> getSuppliers() {
        return this.details;
    }

    public void setReturnStatus(String returnStatus) {
        this.returnStatus = returnStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setButton1Label(String button1Label) {
        this.button1Label = button1Label;
    }

    public void setDetails(ArrayList<BasketItem> details) {
        this.details = details;
    }
}
