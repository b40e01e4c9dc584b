/*
 * Turns a ListReason XML reply into a list of RejectionReason objects through SAX callbacks.
 * startElement resets the shared text buffer, then opens the list at Reasons or a new reason at
 * RejectionReason. characters fills the buffer. endElement copies the buffer into the current
 * reason at REASON or DATE, and appends that reason to the list when RejectionReason closes.
 * getResult is read after parsing and stays null if no Reasons element was seen.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListReason: a list of RejectionReason, one per RejectionReason element inside
 * Reasons.
 */
public class ReasonListParser extends DefaultHandler {
    public ArrayList<RejectionReason> reasons = null;
    public RejectionReason currentReason = null;
    public StringBuilder textBuffer = null;

    public ArrayList<RejectionReason> getResult() {
        return this.reasons;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends rather than assigns because the parser may split one element's text over several
        // calls.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("REASON")) {
            this.currentReason.setReason(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DATE")) {
            this.currentReason.setDate(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("RejectionReason")) {
            this.reasons.add(this.currentReason);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Reasons")) {
            this.reasons = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("RejectionReason")) {
            this.currentReason = new RejectionReason();
        }
    }
}
