/*
 * Builds a MessageListResponse from a SAX stream of the NotifyUser reply. startElement creates the
 * response on Response and a new NotificationItem on each Notification, and resets the shared text
 * buffer at every opening tag; characters appends text to it. endElement copies the buffer into
 * the field whose tag closed, or adds the finished item to the response's list. Response must open
 * before any of its values close, and Notification must open before its child tags close.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the user's new messages (NotifyUser): RETURN_STATUS and COUNT, then Notifications
 * holding one Notification element per message.
 */
public class NotifyUserParser extends DefaultHandler {
    /**
     * Null until Response opens, so getResult returns null for a document without it.
     */
    public MessageListResponse response = null;
    public NotificationItem current = null;
    public StringBuilder textBuffer = null;

    public MessageListResponse getResult() {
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
        // RETURN_STATUS and COUNT go to the response; ID, TITLE, MESSAGE and DATE_TIME go to the
        // Notification opened most recently.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COUNT")) {
            this.response.setCount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ID")) {
            this.current.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE")) {
            this.current.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.current.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DATE_TIME")) {
            this.current.setDateTime(this.textBuffer.toString());
            return;
        }
        // Added when its closing tag arrives, after its child fields are set, so the list keeps
        // document order.
        if (localName.equalsIgnoreCase("Notification")) {
            this.response.getMessages().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting the buffer at each opening tag leaves only the current leaf's text in it when
        // that leaf closes.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new MessageListResponse();
        } else if (localName.equalsIgnoreCase("Notification")) {
            this.current = new NotificationItem();
        }
    }
}
