/*
 * Holds the parsed NotifyUser reply. NotifyUserParser sets the status and count as raw strings and
 * appends each message to the list that getMessages returns.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The user's new messages and their count (NotifyUser).
 */
public class MessageListResponse {
    public String status;
    public String count;
    /**
     * Created empty so the parser can append at once; no setter replaces it.
     */
    public ArrayList<NotificationItem> messages = new ArrayList<NotificationItem>();

    public String getStatus() {
        return this.status;
    }

    public String getCount() {
        return this.count;
    }

    public ArrayList<NotificationItem> getMessages() {
        return this.messages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
