/*
 * Collects CollectionDate objects from a SAX stream. startElement resets the shared text buffer
 * and opens a new date on each CollectionDate tag, and characters accumulates the text. endElement
 * stores DATE and DATE_ID into the open date, then appends the date to the list when its
 * CollectionDate tag closes.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListCollectionDates: one CollectionDate (DATE, DATE_ID) per CollectionDate
 * element.
 */
public class CollectionDatesParser extends DefaultHandler {
    /**
     * Created eagerly, so getResult returns an empty list rather than null when the reply holds no
     * dates.
     */
    public ArrayList<CollectionDate> dates = new ArrayList<>();
    public CollectionDate currentCollectionDate = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CollectionDate> getResult() {
        return this.dates;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks for one element, so chunks are appended; the buffer is
        // first created by startElement.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // DATE and DATE_ID tags outside a CollectionDate are ignored, because
        // currentCollectionDate is null there.
        if (this.currentCollectionDate != null) {
            if (localName.equalsIgnoreCase("DATE")) {
                this.currentCollectionDate.setDate(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DATE_ID")) {
                this.currentCollectionDate.setDateId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CollectionDate")) {
                this.dates.add(this.currentCollectionDate);
                // Clearing the field after adding keeps later stray DATE tags from overwriting an
                // entry already in the list.
                this.currentCollectionDate = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("CollectionDate")) {
            this.currentCollectionDate = new CollectionDate();
        }
    }
}
