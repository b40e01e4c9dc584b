/*
 * Builds one CountResponse from a CountFilters reply. startElement creates it when Response opens,
 * characters gathers the text, and endElement copies SHOW_FILTERS into it. getResult is null if no
 * Response element was seen.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CountFilters: one CountResponse from the Response's leaf fields.
 */
public class FiltersCountParser extends DefaultHandler {
    public CountResponse response = null;
    public StringBuilder textBuffer = null;

    public CountResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node over several calls, so the pieces are appended rather than
        // assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Only SHOW_FILTERS is kept, and every other closing tag is ignored. Tag names match
        // without regard to case.
        if (localName.equalsIgnoreCase("SHOW_FILTERS")) {
            this.response.setShowFilters(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A fresh buffer at each start tag means a leaf's text is only what arrives between its
        // own two tags.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new CountResponse();
        }
    }
}
