package unnamed;

/**
 * One subscription and its status.
 */
public class SubscriptionItem {
    /**
     * Holds the raw text of the STATUS element.
     */
    public String status;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
