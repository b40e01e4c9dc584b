/*
 * Builds one UserListResponse from the invited-users reply. The response object appears when
 * Response opens, and RETURN_STATUS and MESSAGE_TITLE fill it directly. Each User start makes an
 * InvitedUser whose leaf tags fill it, and the user is added to the list from getUsers when User
 * closes. Tags not listed are ignored.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the users the salesman has invited (InviteUserDisplay): RETURN_STATUS and
 * MESSAGE_TITLE, then Users holding one User element per invited user.
 */
public class InviteUserParser extends DefaultHandler {
    public UserListResponse response = null;
    public InvitedUser current = null;
    public StringBuilder textBuffer = null;

    public UserListResponse getResult() {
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
        // Matching is exact and case-insensitive, so RETURN_STATUS goes to the response while
        // STATUS inside a User goes to that user; the two never mix.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        // These five tags write to the open user, so they need a User element around them, and a
        // repeated one keeps its last text.
        if (localName.equalsIgnoreCase("FIRST_NAME")) {
            this.current.setFirstName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LAST_NAME")) {
            this.current.setLastName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("EMAIL")) {
            this.current.setEmail(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STATUS")) {
            this.current.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("INVITE_DATE")) {
            // The date is kept as the text received, with no parsing.
            this.current.setInviteDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("User")) {
            // Users are added in document order, each one only once its User tag closes.
            this.response.getUsers().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new UserListResponse();
        } else if (localName.equalsIgnoreCase("User")) {
            this.current = new InvitedUser();
        }
    }
}
