/*
 * Reads the UsrCmpStatus reply into a list of UserStatusItem. UserStatuses opens the list and each
 * UserStatus opens an item. The STATUS_ID and STATUS end tags fill that item, and the UserStatus
 * end tag appends it. The text buffer restarts at every start tag.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for UsrCmpStatus: the statuses a user can have in a company, one UserStatusItem per
 * UserStatus element inside UserStatuses.
 */
public class UserCompanyStatusParser extends DefaultHandler {
    /**
     * Null until a UserStatuses start tag is read, and getResult returns null until then.
     */
    public ArrayList<UserStatusItem> statuses = null;
    public UserStatusItem currentStatus = null;
    public StringBuilder textBuffer = null;

    public ArrayList<UserStatusItem> getResult() {
        return this.statuses;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Names compare whole and ignore case, so STATUS_ID never reaches the STATUS branch. For
        // <UserStatus><STATUS_ID>2</STATUS_ID><STATUS>Active</STATUS></UserStatus>, the item gets
        // id "2" and status "Active". A UserStatus start tag must come before these leaves end.
        if (localName.equalsIgnoreCase("STATUS_ID")) {
            this.currentStatus.setStatusId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("STATUS")) {
            this.currentStatus.setStatus(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("UserStatus")) {
            this.statuses.add(this.currentStatus);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("UserStatuses")) {
            this.statuses = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("UserStatus")) {
            this.currentStatus = new UserStatusItem();
        }
    }
}
