/*
 * Holds one history entry's title and description as public fields. The getters and setters read
 * and write those fields directly, with no checks.
 */
package unnamed;

/**
 * One entry of the meeting notes history (DisplayMeetingNotesHist).
 */
public class Item {
    public String title;
    public String description;

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
