/*
 * Turns the line list of an order or invoice reply into OrderItem2 objects, one per Line element.
 * startElement creates the list at Response, a new item at Line and a DeliveryInfo at
 * DeliveryInfo, attaching the delivery to the current item at once. endElement routes each leaf's
 * buffered text by tag name alone, with no check of nesting: eight delivery tags go to
 * currentDelivery and every other known tag to current. The finished item joins the list when Line
 * closes. For example,
 * <Line><SKU>A1</SKU><DeliveryInfo><STATUS>Sent</STATUS></DeliveryInfo></Line> gives one item with
 * sku "A1" whose delivery status is "Sent".
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the lines of one order or invoice (OrderHistoryDetails, InvoiceHistoryDetails):
 * Response, then Lines holding one Line element per line; a Line may hold a DeliveryInfo element
 * with the delivery's leaf tags.
 */
public class OrderHistoryDetailsParser extends DefaultHandler {
    /**
     * Null until Response starts, so a reply without it gives getResult null.
     */
    public ArrayList<OrderItem2> items = null;
    /**
     * The line being filled; it is replaced at each Line start and added to items when that Line
     * ends.
     */
    public OrderItem2 current = null;
    /**
     * The delivery being filled. Because it is attached to current as soon as it is created,
     * setting fields on it later also changes what the item holds.
     */
    public DeliveryInfo currentDelivery = null;
    public StringBuilder textBuffer = null;

    public ArrayList<OrderItem2> getResult() {
        return this.items;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Delivery tags need a DeliveryInfo started first, since currentDelivery is null until
        // then.
        if (localName.equalsIgnoreCase("TITLE")) {
            this.currentDelivery.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("INVOICE_NUMBER")) {
            this.currentDelivery.setInvoiceNumber(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_NUMBER")) {
            this.currentDelivery.setDeliveryNumber(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CARRIER_NAME")) {
            this.currentDelivery.setCarrierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TRACKING_CODE")) {
            this.currentDelivery.setTrackingCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STATUS")) {
            this.currentDelivery.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
            this.currentDelivery.setDeliveryDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_QUANTITY")) {
            this.currentDelivery.setDeliveryQuantity(this.textBuffer.toString());
            return;
        }
        // From here on, the tags fill the current line. ADDRESS and ADDRESS_LINE_1 to
        // ADDRESS_LINE_4 are told apart because each name must match exactly apart from case.
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.current.setSupplierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS")) {
            this.current.setAddress(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.current.setLogoUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SKU")) {
            this.current.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRODUCT_ID")) {
            this.current.setProductId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRODUCT_NAME")) {
            this.current.setProductName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PURCHASER")) {
            this.current.setPurchaser(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUANTITY")) {
            this.current.setQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DEFAULT_QUANTITY")) {
            this.current.setDefaultQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("AMOUNT")) {
            this.current.setAmount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.current.setAddressLine1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.current.setAddressLine2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_3")) {
            this.current.setAddressLine3(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_4")) {
            this.current.setAddressLine4(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("POSTCODE")) {
            this.current.setPostcode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_URL")) {
            this.current.setImageUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_NUMBER")) {
            this.current.setPoNumber(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASKET_DISABLED_FLAG")) {
            this.current.setBasketDisabledFlag(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASKET_TYPE")) {
            this.current.setBasketType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("AVAILABILITY")) {
            this.current.setAvailability(this.textBuffer.toString());
            return;
        }
        // Reached only when no leaf name matched, as each match returns early. Line must sit
        // inside Response, or items is null. End tags of Lines, DeliveryInfo and Response fall
        // through and do nothing.
        if (localName.equalsIgnoreCase("Line")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Emptied on every start tag, so a leaf's end tag sees only that leaf's text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<OrderItem2>();
        } else if (localName.equalsIgnoreCase("Line")) {
            this.current = new OrderItem2();
        } else if (localName.equalsIgnoreCase("DeliveryInfo")) {
            this.currentDelivery = new DeliveryInfo();
            // current must already exist, so DeliveryInfo has to sit inside a Line.
            this.current.setDeliveryInfo(this.currentDelivery);
        }
    }
}
