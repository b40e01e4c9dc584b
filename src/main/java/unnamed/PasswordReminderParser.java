/*
 * Collects the text of every QUESTION element into a list of Strings during a SAX parse. The list
 * is created when Response starts, so getResult returns null if the reply had no Response element.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the PasswordReminder reply: the reminder questions, one QUESTION each.
 */
public class PasswordReminderParser extends DefaultHandler {
    /**
     * A second Response start tag replaces the list, which drops any questions already read.
     */
    public ArrayList<String> questions = null;
    public StringBuilder textBuffer = null;

    public ArrayList<String> getResult() {
        return this.questions;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text can arrive in several chunks per element, so each chunk is appended to the buffer.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("QUESTION")) {
            // Questions are kept in document order, and duplicates are kept as separate entries.
            this.questions.add(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting at each start tag keeps a QUESTION's text free of text from earlier elements.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.questions = new ArrayList<>();
        }
    }
}
