/*
 * Parses a product info reply with SAX. Response creates the result, and ProductInfo creates the
 * holder and attaches it at once. The TITLE and HTML end tags then fill the holder with the text
 * read since their start tags.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayProductInfo: one ProductInfoResponse whose ProductInfo element holds the page's title and HTML.
 */
public class ProductInfoParser extends DefaultHandler {
    public ProductInfoResponse response = null;
    public ProductInfo productInfo = null;
    public StringBuilder textBuffer = null;

    public ProductInfoResponse getResult() {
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
        // Both fields need a ProductInfo element opened before them, because productInfo is
        // assigned only at that start tag.
        if (localName.equalsIgnoreCase("TITLE")) {
            this.productInfo.setTitle(this.textBuffer.toString());
            return;
        }
        // Markup in the HTML must arrive escaped or as CDATA to be kept as text. Unescaped tags
        // would start new elements and reset the buffer.
        if (localName.equalsIgnoreCase("HTML")) {
            this.productInfo.setHtml(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ProductInfoResponse();
        } else if (localName.equalsIgnoreCase("ProductInfo")) {
            this.productInfo = new ProductInfo();
            // Attached at the start tag rather than the end tag, so the result already points at
            // this object while TITLE and HTML are still being read.
            this.response.setProductInfo(this.productInfo);
        }
    }
}
