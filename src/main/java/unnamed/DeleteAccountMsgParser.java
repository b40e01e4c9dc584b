/*
 * Collects the MESSAGE text of a reply into a MessageResponse. Each element start clears the
 * buffer and a Response start creates the result; characters accumulates text; the end of MESSAGE
 * stores that text.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the DeleteAccountMsg reply: one MessageResponse from MESSAGE.
 */
public class DeleteAccountMsgParser extends DefaultHandler {
    /**
     * Null until Response starts, so a MESSAGE outside Response finds no object to set.
     */
    public MessageResponse response;
    public StringBuilder textBuffer = null;

    public MessageResponse getResult() {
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
        // Whole, case-insensitive match on localName. An empty MESSAGE stores "", and if MESSAGE
        // is repeated the last one is kept.
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new MessageResponse();
        }
    }
}
