/*
 * Builds one ExistingSkuResponse while a SAX parser streams the reply. startElement clears the
 * text buffer for each tag and creates the response when Response opens, characters collects the
 * tag's text, and endElement copies that text into the matching field. The response must be opened
 * before any leaf tag closes, because every setter writes into it. Tags with any other name are
 * ignored.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CheckForExistingSku: one ExistingSkuResponse from the leaf tags of Response
 * (RETURN_STATUS, MESSAGE_TITLE and MESSAGE are the status, title and message).
 */
public class ExistingSkuParser extends DefaultHandler {
    public ExistingSkuResponse response;
    /**
     * Replaced at every start tag, so at an end tag it holds only the text seen since the most
     * recent opening tag. For a leaf tag that is its whole content, even when SAX delivers it
     * across several characters calls.
     */
    public StringBuilder textBuffer = null;

    /**
     * Returns null until a Response element has started.
     */
    public ExistingSkuResponse getResult() {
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
        // Names are compared without regard to case, and each branch returns once its field is
        // set. A tag that appears twice keeps the last value: MESSAGE "A" followed by MESSAGE "B"
        // ends with "B".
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
        if (localName.equalsIgnoreCase("CHILD_SKU")) {
            this.response.setChildSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FEATURE_STATUS")) {
            this.response.setFeatureStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_BASE_URL")) {
            this.response.setImageBaseUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_PATH")) {
            this.response.setImagePath(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRODUCT_NAME")) {
            this.response.setProductName(this.textBuffer.toString());
            return;
        }
        // Matches only a tag named SKU (ignoring case); CHILD_SKU has its own branch above.
        if (localName.equalsIgnoreCase("SKU")) {
            this.response.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STOCK")) {
            this.response.setStock(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A second Response element would start a fresh object and drop the fields read so far.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ExistingSkuResponse();
        }
    }
}
