/*
 * Holds one message text together with its code, as a plain pair with public fields and matching
 * getters and setters.
 */
package unnamed;

/**
 * A configurable message text by code.
 */
public class SiteMessage {

    public String code;
    public String text;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
