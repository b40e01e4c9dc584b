/*
 * Builds one BasketItem from the SAX events of an UpdateSupplierBasket reply. startElement clears
 * the text buffer before each element and creates the item when Response opens. characters appends
 * the element's text to the buffer. endElement copies that text into the item field chosen by the
 * tag name. The leaf tags write into the item, so they are expected after Response has opened.
 * getResult is null until then.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for UpdateSupplierBasket: one BasketItem from the leaf tags of Response:
 * RETURN_STATUS, MESSAGE_TITLE, MESSAGE, BUTTON_1_LABEL and BUTTON_2_LABEL as in a ServerResponse,
 * and the ADDRESS_SUMMARY of the updated delivery.
 */
public class SupplierBasketParser extends DefaultHandler {
    /**
     * Created when Response opens, and replaced if another Response opens later.
     */
    public BasketItem response;
    public StringBuilder textBuffer = null;

    public BasketItem getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node over several characters calls, so the chunks are appended
        // rather than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tags are matched case-insensitively, and each branch returns after the first match.
        // Response and any unlisted tag leave the item unchanged. For example,
        // <MESSAGE>Saved</MESSAGE> clears the buffer at start, buffers "Saved" and then calls
        // setMessage("Saved").
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setPositiveText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_2_LABEL")) {
            this.response.setNegativeText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_SUMMARY")) {
            this.response.setAddressSummary(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting the buffer at each start means a leaf's text holds only what came after its
        // own start tag.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new BasketItem();
        }
    }
}
