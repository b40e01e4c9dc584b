/*
 * Holds the message and detail text of a postcode check as plain strings, null until set, with no
 * parsing or checks.
 */
package unnamed;

/**
 * Whether a postcode is delivered to (PostCodeChecker).
 */
public class PostcodeCheckerResponse {
    public String message, detail;

    public String getMessage() {
        return this.message;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
