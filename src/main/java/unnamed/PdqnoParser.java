/*
 * Extracts the text of the PDQ_NO element from a getPdqno reply during a SAX parse. No wrapper
 * element is needed, since the buffer is reset at every start tag and only PDQ_NO end tags are
 * acted on. getResult returns null when no PDQ_NO element was seen.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for getPdqno: the PDQ_NO of Response, the reference a card terminal payment is
 * booked under.
 */
public class PdqnoParser extends DefaultHandler {
    /**
     * This stays null until a PDQ_NO element closes.
     */
    public String pdqNo;
    public StringBuilder textBuffer = null;

    public String getResult() {
        return this.pdqNo;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // The chunks are appended because SAX may deliver one element's text in several calls.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("PDQ_NO")) {
            // If the reply holds several PDQ_NO elements, the last one to close wins.
            this.pdqNo = this.textBuffer.toString();
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
    }
}
