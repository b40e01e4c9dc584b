/*
 * Builds one TempUserResponse from the CreateTempUser reply as SAX events arrive. A Response start
 * tag creates the response and a User start tag creates a TempUser. The USER_ID and EMAIL end tags
 * copy the collected text into that user, and the User end tag attaches the user to the response.
 * The text buffer is replaced at every start tag, so each leaf's value is only its own text.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the CreateTempUser reply: a TempUserResponse whose User element holds
 * USER_ID and EMAIL.
 */
public class TempUserParser extends DefaultHandler {
    public TempUserResponse response;
    public TempUser currentUser = null;
    public StringBuilder textBuffer = null;

    /**
     * Null until a Response start tag has been seen, so read it only after the parse ends.
     */
    public TempUserResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tag names are matched whole and case-insensitively. A Response start tag must come
        // before the User end tag, and a User start tag must come before USER_ID or EMAIL ends.
        if (localName.equalsIgnoreCase("USER_ID")) {
            this.currentUser.setUserId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("EMAIL")) {
            this.currentUser.setEmail(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("User")) {
            this.response.setUser(this.currentUser);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new TempUserResponse();
        } else if (localName.equalsIgnoreCase("User")) {
            this.currentUser = new TempUser();
        }
    }
}
