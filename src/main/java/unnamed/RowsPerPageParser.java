/*
 * Collects the text of each ROWS element of a RowsPerPage reply into a list of strings, in
 * document order. The list is created when the Response element opens, so getResult is null for a
 * document without one. Every element start clears the text buffer, so each ROWS value holds only
 * its own text.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for RowsPerPage: the page sizes offered, one per ROWS element.
 */
public class RowsPerPageParser extends DefaultHandler {
    public ArrayList<String> rows = null;
    public StringBuilder textBuffer = null;

    public ArrayList<String> getResult() {
        return this.rows;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("ROWS")) {
            // Values are kept as the text sent, so a reply with ROWS 10, 20 and 50 yields the
            // strings "10", "20" and "50".
            this.rows.add(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.rows = new ArrayList<>();
        }
    }
}
