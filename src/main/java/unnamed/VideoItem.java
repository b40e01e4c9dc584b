/*
 * Holds one help video's title, description and URL as plain strings with getters and setters;
 * nothing is checked, and a field stays null until it is set.
 */
package unnamed;

/**
 * One help video (ShowHelpVideo).
 */
public class VideoItem {
    public String title;
    public String description;
    public String url;

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
