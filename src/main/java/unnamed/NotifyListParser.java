/*
 * Builds a NotificationListResponse from a SAX stream of the NotifyList reply. startElement
 * creates the response on Response and a new ChatMessage on each ChatMessage element, and clears
 * the shared text buffer at every opening tag. characters appends text to the buffer. endElement
 * copies the buffer into the field whose tag just closed, or adds the finished message to the
 * response's list. Response must open before RETURN_STATUS or any ChatMessage closes, and
 * ChatMessage must open before its child tags close, because those fields are null until then.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the user's conversation (NotifyList): RETURN_STATUS, then ChatMessages holding
 * one ChatMessage element per message, newest first.
 */
public class NotifyListParser extends DefaultHandler {
    /**
     * Null until Response opens, so getResult returns null for a document without it.
     */
    public NotificationListResponse response = null;
    public ChatMessage current = null;
    public StringBuilder textBuffer = null;

    public NotificationListResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each branch returns once it matches, so a closing tag sets at most one field, tested in
        // this order and ignoring case.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        // These child tags all write to current, the ChatMessage opened most recently.
        if (localName.equalsIgnoreCase("ID")) {
            this.current.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DATE")) {
            this.current.setDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TIME")) {
            this.current.setTime(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE")) {
            this.current.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TEXT")) {
            this.current.setText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("USER_FLAG")) {
            this.current.setUserFlag(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("READ_STATUS")) {
            this.current.setReadStatus(this.textBuffer.toString());
            return;
        }
        // Added on close, after its child fields are set, so messages keep the order they appear
        // in the document.
        if (localName.equalsIgnoreCase("ChatMessage")) {
            this.response.getMessages().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is replaced at every opening tag, so when a leaf closes it holds only that
        // element's text; for example, <TITLE>Hi</TITLE> yields "Hi".
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new NotificationListResponse();
        } else if (localName.equalsIgnoreCase("ChatMessage")) {
            this.current = new ChatMessage();
        }
    }
}
