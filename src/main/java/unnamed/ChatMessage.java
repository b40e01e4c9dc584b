/*
 * Holds one message as strings, from its id through its read status, all null until set.
 */
package unnamed;

/**
 * One message of the conversation on the messages screen (NotifyList). A date header row holds only
 * the date.
 */
public class ChatMessage {
    public String id;
    public String date;
    public String time;
    public String title;
    public String text;
    /**
     * userFlag and readStatus are strings kept as given, so callers compare text rather than
     * booleans.
     */
    public String userFlag;
    public String readStatus;

    public String getId() {
        return this.id;
    }

    public String getDate() {
        return this.date;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }

    public String getUserFlag() {
        return this.userFlag;
    }

    public String getReadStatus() {
        return this.readStatus;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Returns the same date field as getDate; a header row and a message row are the same type and
     * differ only in which fields are filled.
     */
    public String getDateHeader() {
        return this.date;
    }
}
