/*
 * Builds a LockerListResponse from SAX events. The Response start tag creates the response with an
 * empty locker list, and each Locker start tag opens a new Locker. Closing CODE, NAME and ADDRESS
 * tags fill that Locker from the text buffer until the Locker end tag appends it. The Locker
 * branch returns only on a match, so RETURN_STATUS is stored whether or not a Locker is open.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayLockerList: RETURN_STATUS and one Locker (CODE, NAME, ADDRESS) per Locker
 * element.
 */
public class LockerListParser extends DefaultHandler {
    public LockerListResponse response;
    public Locker currentLocker = null;
    public StringBuilder textBuffer = null;

    public LockerListResponse getResult() {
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
        if (this.currentLocker != null) {
            if (localName.equalsIgnoreCase("CODE")) {
                this.currentLocker.setCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentLocker.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS")) {
                this.currentLocker.setAddress(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Locker")) {
                this.response.getLockers().add(this.currentLocker);
                this.currentLocker = null;
                return;
            }
        }
        // This check is also reached while a Locker is open, when the closing tag is not one of
        // its fields. It needs an earlier Response start tag, or response is null.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Locker")) {
            this.currentLocker = new Locker();
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new LockerListResponse();
            // Starting with an empty list lets the Locker end tag add to it directly, and a reply
            // with no lockers still gives an empty list.
            this.response.setLockers(new ArrayList<Locker>());
        }
    }
}
