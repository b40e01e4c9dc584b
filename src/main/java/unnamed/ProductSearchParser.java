/*
 * Reads a search reply into one NoticeMessage. The Response start tag creates the message along
 * with an empty product list handed to it, and each Product start tag creates a ProductItem2 that
 * the leaf tags after it fill. Tags such as MESSAGE_TITLE, SEARCH_TERM and TOTAL_COUNT go to the
 * message, while SKU, PRICE, STOCK and the other product tags go to the current product. A product
 * joins the list when its Product end tag is read. Every value, counts and flags included, is
 * stored as the raw text between the tags.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ProductSearch and ProductSearchNoLogin: one NoticeMessage (title, message, button,
 * search term and total count of the Response) holding a ProductItem2 per Product element.
 */
public class ProductSearchParser extends DefaultHandler {
    public NoticeMessage response = null;
    /**
     * Handed to the message by setProducts when Response starts; endElement appends each finished
     * product to this reference.
     */
    public ArrayList<ProductItem2> products = null;
    /**
     * Product being filled; null until the first Product start tag.
     */
    public ProductItem2 currentProduct = null;
    /**
     * Text since the last start tag; because each startElement replaces it, a leaf's value never
     * includes text of earlier siblings.
     */
    public StringBuilder textBuffer = null;

    public NoticeMessage getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    /**
     * Compares the closing tag's local name, ignoring case, against each known tag and stores the
     * buffered text, returning after the first match. Example: <Product><SKU>A1</SKU></Product>
     * sets the SKU to "A1" at </SKU> and adds the product at </Product>.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        // The whole name is compared, so MESSAGE and MESSAGE_TITLE never match each other.
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setButtonText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SEARCH_TERM")) {
            this.response.setSearchTerm(this.textBuffer.toString());
            return;
        }
        // The total stays the tag's text, such as "42", with no number parsing here, so a
        // non-numeric value passes through unchanged.
        if (localName.equalsIgnoreCase("TOTAL_COUNT")) {
            this.response.setTotalCount(this.textBuffer.toString());
            return;
        }
        // Product tags from here on write to currentProduct, so they must sit inside a Product
        // element whose start tag has already been read.
        if (localName.equalsIgnoreCase("SKU")) {
            this.currentProduct.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DISPLAY_SKU")) {
            this.currentProduct.setDisplaySku(this.textBuffer.toString());
            return;
        }
        // Matches only the exact name NAME, so DISPLAY_NAME, SUPPLIER_NAME and COMPANY_NAME reach
        // their own branches.
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentProduct.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DISPLAY_NAME")) {
            this.currentProduct.setDisplayName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
            this.currentProduct.setSupplierId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.currentProduct.setSupplierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COMPANY_NAME")) {
            this.currentProduct.setCompanyName(this.textBuffer.toString());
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
        if (localName.equalsIgnoreCase("PRICE")) {
            this.currentProduct.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASE_PRICE")) {
            this.currentProduct.setBasePrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASE_UNIT")) {
            this.currentProduct.setBaseUnit(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STOCK")) {
            this.currentProduct.setStock(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STOCK_CLICKABLE")) {
            this.currentProduct.setStockClickable(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HAS_PRICE_BREAKS")) {
            this.currentProduct.setHasPriceBreaks(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HAS_VARIANTS")) {
            this.currentProduct.setHasVariants(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_VARIANT_TEXT")) {
            this.currentProduct.setShowVariantText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PROMO_TEXT")) {
            this.currentProduct.setPromoText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_URL")) {
            this.currentProduct.setImageUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASKET_QUANTITY")) {
            this.currentProduct.setBasketQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HIDE_PLUS")) {
            this.currentProduct.setHidePlus(this.textBuffer.toString());
            return;
        }
        // An HTML fragment sent as escaped text or CDATA arrives through characters as plain text;
        // raw child markup would instead start new elements and reset the buffer.
        if (localName.equalsIgnoreCase("HTML")) {
            this.currentProduct.setHtml(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LOGIN_TEXT")) {
            this.currentProduct.setLoginText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("EXTRA_COUNT")) {
            this.currentProduct.setExtraCount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRE_PLUS_COUNT")) {
            this.currentProduct.setPrePlusCount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_SUBSCRIPTIONS")) {
            this.currentProduct.setShowSubscriptions(this.textBuffer.toString());
            return;
        }
        // Added at its end tag, after all of its leaf tags have filled it.
        if (localName.equalsIgnoreCase("Product")) {
            this.products.add(this.currentProduct);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Every start tag, container or leaf, begins an empty buffer.
        this.textBuffer = new StringBuilder();
        // A second Response start tag would create a fresh message and list, leaving earlier
        // products out of the result.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new NoticeMessage();
            this.products = new ArrayList<>();
            this.response.setProducts(this.products);
        } else if (localName.equalsIgnoreCase("Product")) {
            this.currentProduct = new ProductItem2();
        }
    }
}
