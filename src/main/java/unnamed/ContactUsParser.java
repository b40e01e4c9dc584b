/*
 * Turns the ContactUs XML into a ContactsResponse through SAX callbacks. startElement clears the
 * shared text buffer and creates the response or a new ContactItem. characters collects text.
 * endElement copies the buffer into a field of the current item, or, when a Contact closes,
 * appends the item to the response's list. A Response element has to open before any Contact
 * closes, because the list lives on the response.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the contact entries (ContactUs): Response, then Contacts holding one Contact
 * element (TITLE, VALUE, TYPE) per entry.
 */
public class ContactUsParser extends DefaultHandler {
    public ContactsResponse response = null;
    public ContactItem current = null;
    public StringBuilder textBuffer = null;

    /**
     * Null until a Response element has started; read it after parsing ends.
     */
    public ContactsResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // One element's text can arrive in several calls, so the pieces are appended rather than
        // assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("TITLE")) {
            this.current.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("VALUE")) {
            this.current.setValue(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TYPE")) {
            this.current.setType(this.textBuffer.toString());
            return;
        }
        // The whole name must match, ignoring case, so the closing Contacts wrapper does not add
        // an entry.
        if (localName.equalsIgnoreCase("Contact")) {
            this.response.getContacts().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ContactsResponse();
        } else if (localName.equalsIgnoreCase("Contact")) {
            this.current = new ContactItem();
        }
    }
}
