/*
 * Reads the quote list reply. The Response start tag makes a QuoteHeader and each Quote start tag
 * a new Quote, whose fields the five leaf tags set. The Quote end tag appends it to the header's
 * list. Text is buffered per element, and the buffer is replaced on each start tag.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the quote list (DisplayQuoteHeader): Response, then Quotes holding one Quote
 * element of leaf tags per quote.
 */
public class QuoteHeaderParser extends DefaultHandler {
    public QuoteHeader response = null;
    /**
     * Quote being filled; it is null until the first Quote element starts, so the leaf tags must
     * come inside one.
     */
    public Quote current = null;
    public StringBuilder textBuffer = null;

    public QuoteHeader getResult() {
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
        if (localName.equalsIgnoreCase("QUOTE_REF")) {
            this.current.setQuoteRef(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUOTE_DATE")) {
            this.current.setQuoteDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUOTE_VALUE")) {
            this.current.setQuoteValue(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STATUS")) {
            this.current.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.current.setSupplierName(this.textBuffer.toString());
            return;
        }
        // Quotes end up in reply order, each added once at its closing tag.
        if (localName.equalsIgnoreCase("Quote")) {
            this.response.getQuotes().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A reply with no Quote elements yields a header with an empty list, while one with no
        // Response tag leaves getResult returning null.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new QuoteHeader();
        } else if (localName.equalsIgnoreCase("Quote")) {
            this.current = new Quote();
        }
    }
}
