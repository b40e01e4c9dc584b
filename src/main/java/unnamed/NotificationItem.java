/*
 * Holds one NotifyUser message, with every field a raw string set by NotifyUserParser. It is
 * Serializable, so it can be written to an object stream or put in a Bundle whole.
 */
package unnamed;

import java.io.Serializable;

/**
 * One message for the user (NotifyUser), shown as a notification.
 */
public class NotificationItem implements Serializable {
    public String id;
    public String title;
    public String message;
    /**
     * The server's DATE_TIME text, which NotificationsAdapter shows as it is.
     */
    public String dateTime;

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
