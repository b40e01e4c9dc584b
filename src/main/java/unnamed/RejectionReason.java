package unnamed;

/**
 * Why and when a supplier rejected or stopped a company's link (ListReason).
 */
public class RejectionReason {
    public String reason, date;

    public String getReason() {
        return this.reason;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * Same field as getDate; both names return the one date.
     */
    public String getRejectionDate() {
        return this.date;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
