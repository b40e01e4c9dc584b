/*
 * Builds a PriceMatrix reply into a list that holds one PriceMatrixItem. The Response start tag
 * creates the list, the item and its empty entry list together. Each Break start makes a
 * PriceMatrixEntry, QUANTITY, PRICE and UNIT fill it, and the Break end appends it to the item.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for PriceMatrix: a list holding one PriceMatrixItem with a PriceMatrixEntry per Break element.
 */
public class PriceMatrixParser extends DefaultHandler {
    /**
     * Null until a Response starts, so getResult returns null for a reply without one.
     */
    public ArrayList<PriceMatrixItem> matrix = null;
    public PriceMatrixItem response = null;
    public PriceMatrixEntry currentEntry = null;
    public StringBuilder textBuffer = null;

    public ArrayList<PriceMatrixItem> getResult() {
        return this.matrix;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text chunks of one element are appended so the end tag sees the whole value.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // These tags need an open Break, since currentEntry is only created at a Break start.
        if (localName.equalsIgnoreCase("QUANTITY")) {
            this.currentEntry.setQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRICE")) {
            this.currentEntry.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("UNIT")) {
            this.currentEntry.setUnit(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Break")) {
            this.response.getEntries().add(this.currentEntry);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.matrix = new ArrayList<>();
            this.response = new PriceMatrixItem();
            this.response.setEntries(new ArrayList<PriceMatrixEntry>());
            // The item is added before any Break is read; entries appended later still reach it
            // because the list holds a reference to the same object. A second Response replaces
            // the whole list.
            this.matrix.add(this.response);
        } else if (localName.equalsIgnoreCase("Break")) {
            this.currentEntry = new PriceMatrixEntry();
        }
    }
}
