/*
 * Builds a list of ProductItem4 from an offers reply. The Response start tag creates the list and
 * each Product start tag opens a new item. The fourteen field tags copy the buffered text into the
 * open item, and the Product end tag appends it. Values are kept as text, whitespace included, so
 * '<PRICE> 4.99</PRICE>' yields ' 4.99'.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DetailOffers (and OffersProduct): a list of ProductItem4, one per Product element.
 */
public class DetailOffersParser extends DefaultHandler {
    /**
     * Null until a Response start tag arrives, so getResult returns null for a reply with no
     * Response, and each Product must sit inside one.
     */
    public ArrayList<ProductItem4> products = null;
    /**
     * The item opened by the latest Product start tag; every field tag writes into it.
     */
    public ProductItem4 currentProduct = null;
    public StringBuilder textBuffer = null;

    public ArrayList<ProductItem4> getResult() {
        return this.products;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Chunks of one element's text are joined here; only the next start tag resets the buffer.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each tag overwrites its field, so a tag repeated inside one Product keeps its last
        // value.
        if (localName.equalsIgnoreCase("SKU")) {
            this.currentProduct.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentProduct.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
            this.currentProduct.setSupplierId(this.textBuffer.toString());
            return;
        }
        // SUPPLIER_NAME and NAME are different tags; the whole name is compared, so NAME fills
        // only the product name.
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.currentProduct.setSupplierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COMPANY")) {
            this.currentProduct.setCompany(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ACCOUNT_REF")) {
            this.currentProduct.setAccountRef(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CAMPAIGN_ID")) {
            this.currentProduct.setCampaignId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_URL")) {
            this.currentProduct.setImageUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OFFER")) {
            this.currentProduct.setOffer(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRICE")) {
            this.currentProduct.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("UNIT")) {
            this.currentProduct.setUnit(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STOCK")) {
            this.currentProduct.setStock(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DISCOUNT_CODE")) {
            this.currentProduct.setDiscountCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DISCOUNT_PERCENT")) {
            this.currentProduct.setDiscountPercent(this.textBuffer.toString());
            return;
        }
        // Appends the finished item in document order, so three Product elements give a list of
        // three.
        if (localName.equalsIgnoreCase("Product")) {
            this.products.add(this.currentProduct);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // Each Response replaces the list, so only products after the last Response start tag are
        // returned.
        if (localName.equalsIgnoreCase("Response")) {
            this.products = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Product")) {
            this.currentProduct = new ProductItem4();
        }
    }
}
