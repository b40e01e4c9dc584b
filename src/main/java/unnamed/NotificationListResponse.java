/*
 * Holds the parsed NotifyList reply. NotifyListParser sets the status string and appends each
 * ChatMessage to the list, which starts empty and has no setter.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The user's conversation (NotifyList).
 */
public class NotificationListResponse {
    public String status;
    public ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

    public String getStatus() {
        return this.status;
    }

    public ArrayList<ChatMessage> getMessages() {
        return this.messages;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
