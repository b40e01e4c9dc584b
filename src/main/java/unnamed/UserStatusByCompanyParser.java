/*
 * Builds a list of UserStatusItem from SAX callbacks. startElement clears the text buffer, creates
 * the list on CompanyUsers and a fresh item on CompanyUser; characters appends text; endElement
 * copies the buffer into the current item by element name and adds the item when its CompanyUser
 * closes. The fields carry state between callbacks, so an instance serves one document. Names are
 * compared by localName, which a SAX parser fills only when namespace processing is on.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for UserStatusByCmp: a company's users, one UserStatusItem per CompanyUser element
 * inside CompanyUsers.
 */
public class UserStatusByCompanyParser extends DefaultHandler {
    /**
     * Stays null until a CompanyUsers element starts, so getResult gives null for a reply without
     * one.
     */
    public ArrayList<UserStatusItem> users = null;
    public UserStatusItem currentUser = null;
    /**
     * Holds only the text since the most recent start tag; for NAME holding Ann it is "Ann" when
     * NAME ends.
     */
    public StringBuilder textBuffer = null;

    public ArrayList<UserStatusItem> getResult() {
        return this.users;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // A parser may deliver one text node in several chunks, so text is appended, not assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Field tags write into currentUser, so they must sit inside a CompanyUser element.
        if (localName.equalsIgnoreCase("USER_ID")) {
            this.currentUser.setUserId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentUser.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("EMAIL")) {
            this.currentUser.setEmail(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("STATUS_ID")) {
            this.currentUser.setStatusId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("STATUS")) {
            // The comparison is of whole names, so a STATUS_ID end tag was already taken above and
            // never reaches this branch.
            this.currentUser.setStatus(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ROLE_ID")) {
            this.currentUser.setRoleId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_ID")) {
            this.currentUser.setCompanyId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CompanyUser")) {
            // The user joins the list only when its element closes, after all its fields are read.
            this.users.add(this.currentUser);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Cleared for every start tag, container tags included, so whitespace between tags never
        // leaks into a field.
        this.textBuffer = new StringBuilder();
        // A second CompanyUsers element would replace the list and drop the users already read.
        if (localName.equalsIgnoreCase("CompanyUsers")) {
            this.users = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("CompanyUser")) {
            this.currentUser = new UserStatusItem();
        }
    }
}
