/*
 * Holder for one tech sheet. The file name and URL come from parsing, and the e-mail address is
 * set by TechSheetAdapter before the callback.
 */
package unnamed;

/**
 * One tech sheet document, and the address it is e-mailed to.
 */
public class TechSheetEntry {

    public String fileName;
    public String url;
    public String email;

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns fileName, the same value as getFileName.
     */
    public String getEmailBody() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Alias of getEmail.
     */
    public String getEmailAddress() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
