/*
 * Builds one OrderAllMessage from a Response element, filling its title, message and two button
 * texts from their leaf tags. A buffer that each start tag empties gathers the text, and the
 * matching end tag hands it to a setter. Tags are matched case-insensitively by local name alone.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the texts of the reorder question (OrderAllMsg): the leaf tags of Response, with
 * MESSAGE_TITLE the title, MESSAGE the question and BUTTON_1_LABEL / BUTTON_2_LABEL the confirm and
 * cancel labels.
 */
public class OrderAllMsgParser extends DefaultHandler {
    public OrderAllMessage response = null;
    /**
     * Reset at every start tag, so at a leaf's end tag it holds just that leaf's text.
     */
    public StringBuilder textBuffer = null;

    public OrderAllMessage getResult() {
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
        // Names must match exactly apart from case, so MESSAGE never catches MESSAGE_TITLE. If a
        // tag repeats, the last text wins; tags with other names are ignored.
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setConfirmText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_2_LABEL")) {
            this.response.setCancelText(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // The message object exists only once Response has opened; getResult stays null otherwise,
        // and a leaf tag before it finds response null.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new OrderAllMessage();
        }
    }
}
