package unnamed;

/**
 * The reply to marking a message read (NotifyUpdate): the status and the unread count left.
 */
public class StatusResponse {
    public String status;
    /**
     * The count arrives as text; parse it before using it in arithmetic or comparisons.
     */
    public String count;

    public String getStatus() {
        return this.status;
    }

    public String getCount() {
        return this.count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
