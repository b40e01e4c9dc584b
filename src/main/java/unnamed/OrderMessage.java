/*
 * Carries the title, message and confirm and cancel captions of a question shown before
 * reordering, each a plain public String that stays null until set.
 */
package unnamed;

/**
 * The texts of the reorder question on the order and invoice histories (OrderAllMsg).
 */
public class OrderMessage implements OrderActionListener {
    /**
     * All four texts are public, so they can be filled either through the setters or by direct
     * assignment.
     */
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getConfirmText() {
        return this.confirmText;
    }

    public String getCancelText() {
        return this.cancelText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }
}
