/*
 * Builds a ChildSkuResponse with SAX. startElement resets the text buffer at every tag and creates
 * the response at Response, characters appends text, and endElement copies the buffered text into
 * the field whose tag name matches, ignoring case. Tags with other names are skipped. A Response
 * element must open before any of the leaf tags, or those setters run on a null response.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for FetchChildSKu: one ChildSkuResponse from the leaf tags of Response.
 */
public class ChildSkuParser extends DefaultHandler {
    public ChildSkuResponse response;
    public StringBuilder textBuffer = null;

    /**
     * Null until a Response tag is parsed; a second Response replaces the first.
     */
    public ChildSkuResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several chunks, so they are appended rather than
        // assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each branch returns after its match; <sku>12</sku> and <SKU>12</SKU> both set the sku to
        // "12".
        if (localName.equalsIgnoreCase("SKU")) {
            this.response.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SKU_NAME")) {
            this.response.setSkuName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRODUCT_NAME")) {
            this.response.setProductName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASE_PRICE")) {
            this.response.setBasePrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASE_UNIT")) {
            this.response.setBaseUnit(this.textBuffer.toString());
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
        // The reset at every start tag means a leaf's endElement sees only that leaf's own text,
        // not the whitespace before it.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ChildSkuResponse();
        }
    }
}
