package unnamed;

/**
 * One way to reach the supplier (ContactUs): a title, the number or address, and its type (PHONE,
 * EMAIL, ...).
 */
public class ContactItem {
    public String title;
    public String value;
    /**
     * Stored exactly as parsed, with no trimming or change of case; the class note gives PHONE and
     * EMAIL as examples.
     */
    public String type;

    public String getTitle() {
        return this.title;
    }

    public String getValue() {
        return this.value;
    }

    public String getType() {
        return this.type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
