/*
 * Builds a list of RangeItem from the reply. The Response start tag creates the list and each
 * Range start tag a new current item. The ID and LABEL end tags fill that item, and the Range end
 * tag appends it. Text is gathered per element in a buffer that each start tag replaces.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListProductRange: a list of RangeItem, one per Range element.
 */
public class ProductRangeParser extends DefaultHandler {
    public ArrayList<RangeItem> ranges = null;
    /**
     * Item whose ID and LABEL are being read; it stays set after its Range ends until the next
     * Range starts.
     */
    public RangeItem currentRange = null;
    public StringBuilder textBuffer = null;

    public ArrayList<RangeItem> getResult() {
        return this.ranges;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("ID")) {
            this.currentRange.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LABEL")) {
            this.currentRange.setLabel(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Range")) {
            // An item joins the list only at its closing tag, after its ID and LABEL have been
            // set, so the list keeps the order of the reply.
            this.ranges.add(this.currentRange);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.ranges = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Range")) {
            this.currentRange = new RangeItem();
        }
    }
}
