/*
 * Builds a DepotListResponse from the ListDepotCodes reply. The Response start tag creates it and
 * each Depot start tag opens a new Depot. CODE and NAME fill the open depot from the buffered
 * text, and the Depot end tag appends that depot to the response's list.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the depots (ListDepotCodes): Response, then Depots holding one Depot element
 * (CODE, NAME) per depot.
 */
public class DepotCodesParser extends DefaultHandler {
    public DepotListResponse response = null;
    /**
     * The depot opened by the latest Depot start tag, which CODE and NAME write into.
     */
    public Depot current = null;
    public StringBuilder textBuffer = null;

    public DepotListResponse getResult() {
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
        if (localName.equalsIgnoreCase("CODE")) {
            this.current.setCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.current.setName(this.textBuffer.toString());
            return;
        }
        // The match is on the whole name, so the closing Depots wrapper adds nothing. Only each
        // Depot end tag adds one entry, in document order.
        if (localName.equalsIgnoreCase("Depot")) {
            this.response.getDepots().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // Response must come before any Depot end tag, since the list it adds to belongs to this
        // object.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new DepotListResponse();
        } else if (localName.equalsIgnoreCase("Depot")) {
            this.current = new Depot();
        }
    }
}
