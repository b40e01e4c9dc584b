/*
 * Builds an ItemsResponse from a SAX event stream. startElement resets the shared text buffer,
 * creates the response on a Response element and creates a fresh BasketItem2 on each Item.
 * characters gathers the text, and endElement copies it into the current item by tag name; when
 * Item closes, endElement appends the item to the response list. A Response element must open
 * before any Item or MESSAGE end tag, because both write into response.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CloudFinalize: the basket's MESSAGE and one BasketItem2 per Item element.
 */
public class CloudFinalizeParser extends DefaultHandler {
    public Activity activity;
    /**
     * Created when a Response start tag is seen; getResult returns null if the document never
     * opens one.
     */
    public ItemsResponse response;
    /**
     * This is the item being filled. It is non-null only between an Item start tag and its end
     * tag, and that is what gates every per-field branch in endElement.
     */
    public BasketItem2 currentItem = null;
    /**
     * Holds the text of the element opened most recently. It is null until the first start tag and
     * replaced on every start tag.
     */
    public StringBuilder textBuffer = null;

    public CloudFinalizeParser(Activity activity) {
        this.activity = activity;
    }

    public ItemsResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text across several characters calls, so chunks are appended
        // rather than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Field tags count only inside an Item. Tags are matched on localName ignoring case, and
        // SAX fills localName only when namespace processing is on.
        if (this.currentItem != null) {
            // Each branch returns after setting its one field, so at most one setter runs per end
            // tag.
            if (localName.equalsIgnoreCase("ACC_REF")) {
                this.currentItem.setAccRef(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BASKET_ID")) {
                this.currentItem.setBasketId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COMPANY")) {
                this.currentItem.setCompany(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CURRENCY_CODE")) {
                this.currentItem.setCurrencyCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
                this.currentItem.setDeliveryDate(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_INFO")) {
                this.currentItem.setDeliveryInfo(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DISPLAY_CODE")) {
                this.currentItem.setDisplayCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("EDIT_FLAG")) {
                this.currentItem.setEditFlag(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("FREE_STOCK")) {
                this.currentItem.setFreeStock(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("FTV_1_DESCRIPTION")) {
                this.currentItem.setFtv1Description(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("IMAGE_URL")) {
                this.currentItem.setImageUrl(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LINE_TOTAL")) {
                this.currentItem.setLineTotal(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MB_CODE")) {
                this.currentItem.setMbCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentItem.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NOTES")) {
                this.currentItem.setNotes(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OFFER_TEXT")) {
                this.currentItem.setOfferText(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OPTIONS_LABEL")) {
                this.currentItem.setOptionsLabel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ORDER_INFO")) {
                this.currentItem.setOrderInfo(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PRICE")) {
                this.currentItem.setPrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("QUANTITY")) {
                this.currentItem.setQuantity(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SELLING_UNIT")) {
                this.currentItem.setSellingUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SKU")) {
                this.currentItem.setSku(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("STOCK_STATUS")) {
                this.currentItem.setStockStatus(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUPPLIER_CODE")) {
                this.currentItem.setSupplierCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUPPLIER_DETAILS")) {
                this.currentItem.setSupplierDetails(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
                this.currentItem.setSupplierName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PRODUCT_ID")) {
                this.currentItem.setProductId(this.textBuffer.toString());
                return;
            }
            // Closing Item files the finished item and clears currentItem, so field tags seen
            // before the next Item opens are ignored.
            if (localName.equalsIgnoreCase("Item")) {
                this.response.getItems().add(this.currentItem);
                this.currentItem = null;
                return;
            }
        }
        // This check sits after the item block and no item branch matches MESSAGE, so a MESSAGE
        // tag sets the response message both at top level and inside an Item.
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A fresh buffer on every start tag means each leaf's end tag sees only its own text, not
        // the text of earlier siblings.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Item")) {
            this.currentItem = new BasketItem2();
        } else if (localName.equalsIgnoreCase("Response")) {
            // A second Response element would replace the response and drop the items already
            // collected.
            this.response = new ItemsResponse();
            this.response.setItems(new ArrayList<BasketItem2>());
        }
    }
}
