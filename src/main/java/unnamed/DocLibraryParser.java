/*
 * Turns the DisplayDocLibrary reply into a list of Document. The Response start tag creates the
 * list and each Document start tag opens a new Document. The five field tags copy the buffered
 * text into it, and the Document end tag appends it.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the media library (DisplayDocLibrary): Response, then Documents holding one
 * Document element (NAME, URL, TYPE, CATEGORY, SORT_ORDER) per document.
 */
public class DocLibraryParser extends DefaultHandler {
    /**
     * Null until Response starts, so getResult returns null for a reply that has none.
     */
    public ArrayList<Document> items = null;
    public Document current = null;
    public StringBuilder textBuffer = null;

    public ArrayList<Document> getResult() {
        return this.items;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Joins text split across several calls; a URL containing '&amp;', for example, may arrive
        // in pieces.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("NAME")) {
            this.current.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("URL")) {
            this.current.setUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TYPE")) {
            this.current.setType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CATEGORY")) {
            this.current.setCategory(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SORT_ORDER")) {
            // SORT_ORDER is kept as unparsed text, so a value such as '02' keeps its leading zero.
            this.current.setSortOrder(this.textBuffer.toString());
            return;
        }
        // Whole-name matching means the closing Documents wrapper adds nothing. Only Document end
        // tags append, in document order.
        if (localName.equalsIgnoreCase("Document")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<Document>();
        } else if (localName.equalsIgnoreCase("Document")) {
            this.current = new Document();
        }
    }
}
