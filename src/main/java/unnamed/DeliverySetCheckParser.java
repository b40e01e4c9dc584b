/*
 * Reads the CheckDeliverySet reply into a DeliverySetResponse. A Response start tag creates it,
 * and the text of a DELIVERY_SET end tag is stored as its value; all other tags only reset the
 * text buffer.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the CheckDeliverySet reply: one DeliverySetResponse from DELIVERY_SET.
 */
public class DeliverySetCheckParser extends DefaultHandler {
    /**
     * Null until a Response start tag arrives, so DELIVERY_SET must come inside Response, and
     * getResult returns null for a reply without one.
     */
    public DeliverySetResponse response;
    public StringBuilder textBuffer = null;

    public DeliverySetResponse getResult() {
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
        if (localName.equalsIgnoreCase("DELIVERY_SET")) {
            // If DELIVERY_SET appears twice, the second value replaces the first.
            this.response.setDeliverySet(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new DeliverySetResponse();
        }
    }
}
