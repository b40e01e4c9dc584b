/*
 * Builds a list of SpinnerItem from a SAX stream. startElement clears the shared text buffer at
 * every opening tag, and characters appends to it, so the buffer holds only the text read since
 * the last tag opened. endElement copies that text into the item being built, or appends the
 * finished item to the list. Response must open before any MeetingStatus closes, because the list
 * is created only then.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the meeting statuses (ListMeetingStatus): Response, then MeetingStatuses holding
 * one MeetingStatus element (ID, NAME) per status.
 */
public class MeetingStatusParser extends DefaultHandler {
    /**
     * Null until a Response element opens, so getResult returns null for a document without one.
     */
    public ArrayList<SpinnerItem> items = null;
    public SpinnerItem current = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SpinnerItem> getResult() {
        return this.items;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Matching uses localName, which SAX fills only when the parser is namespace-aware. ID and
        // NAME write to the item opened by the latest MeetingStatus.
        if (localName.equalsIgnoreCase("ID")) {
            this.current.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.current.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MeetingStatus")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A new buffer at each opening tag means that when a leaf such as NAME closes, the buffer
        // holds only that leaf's text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<SpinnerItem>();
        } else if (localName.equalsIgnoreCase("MeetingStatus")) {
            this.current = new SpinnerItem();
        }
    }
}
