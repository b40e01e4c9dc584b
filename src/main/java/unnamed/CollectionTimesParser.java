/*
 * Collects CollectionTime objects from a SAX stream. startElement resets the shared text buffer
 * and opens a new time on each CollectionTime tag, and characters accumulates the text. endElement
 * stores TIME and TIME_ID into the open time, then appends the time to the list when its
 * CollectionTime tag closes.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListCollectionTimes: one CollectionTime (TIME, TIME_ID) per CollectionTime
 * element.
 */
public class CollectionTimesParser extends DefaultHandler {
    /**
     * Created eagerly, so getResult returns an empty list rather than null when the reply holds no
     * times.
     */
    public ArrayList<CollectionTime> times = new ArrayList<>();
    public CollectionTime currentCollectionTime = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CollectionTime> getResult() {
        return this.times;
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
        // TIME and TIME_ID tags outside a CollectionTime are ignored, because
        // currentCollectionTime is null there.
        if (this.currentCollectionTime != null) {
            if (localName.equalsIgnoreCase("TIME")) {
                this.currentCollectionTime.setTime(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TIME_ID")) {
                this.currentCollectionTime.setTimeId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CollectionTime")) {
                this.times.add(this.currentCollectionTime);
                // Clearing the field after adding keeps later stray TIME tags from overwriting an
                // entry already in the list.
                this.currentCollectionTime = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("CollectionTime")) {
            this.currentCollectionTime = new CollectionTime();
        }
    }
}
