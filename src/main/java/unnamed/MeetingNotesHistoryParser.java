/*
 * Builds a list of Item entries from SAX events. The Response start tag creates the list, and each
 * Note start tag creates the current Item. TITLE and DESCRIPTION end tags fill that Item from the
 * text buffer, and the Note end tag adds it to the list. getResult returns null until a Response
 * start tag has been seen.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the meeting notes history (DisplayMeetingNotesHist): Response, then Notes
 * holding one Note element (TITLE, DESCRIPTION) per note.
 */
public class MeetingNotesHistoryParser extends DefaultHandler {
    public ArrayList<Item> items = null;
    public Item current = null;
    public StringBuilder textBuffer = null;

    public ArrayList<Item> getResult() {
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
        // Field tags assume a Note has already opened; before the first Note, current is null.
        if (localName.equalsIgnoreCase("TITLE")) {
            this.current.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DESCRIPTION")) {
            this.current.setDescription(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Note")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A second Response tag would start a new list and drop the notes gathered so far.
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<Item>();
        } else if (localName.equalsIgnoreCase("Note")) {
            this.current = new Item();
        }
    }
}
