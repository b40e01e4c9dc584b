/*
 * Collects brands from a SAX stream. startElement creates the list at Response and a new BrandItem
 * at each Brand. characters gathers text, and endElement copies ID and NAME into the open brand,
 * appending it to the list when Brand closes. Response must open before any Brand, because the
 * list is created only there, so getResult is null until then.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListProductBrand: a list of BrandItem, one per Brand element.
 */
public class ProductBrandParser extends DefaultHandler {
    public ArrayList<BrandItem> brands = null;
    public BrandItem currentBrand = null;
    public StringBuilder textBuffer = null;

    public ArrayList<BrandItem> getResult() {
        return this.brands;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("ID")) {
            this.currentBrand.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentBrand.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Brand")) {
            this.brands.add(this.currentBrand);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every start tag, so at an end tag the buffer holds only the text since the last
        // start tag. For example, it holds "12" for <ID>12</ID>.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.brands = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Brand")) {
            this.currentBrand = new BrandItem();
        }
    }
}
