package unnamed;

import java.io.Serializable;

/**
 * The welcome text of the GetAppWelcomeText reply: a plain text and an HTML body.
 */
public class WelcomeTextData implements Serializable {
    /**
     * Both fields are Strings, so serializing needs no other Serializable types.
     */
    public String text, body;

    public String getText() {
        return this.text;
    }

    public String getBody() {
        return this.body;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
