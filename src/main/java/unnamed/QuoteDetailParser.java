/*
 * Reads a quote detail reply into a QuoteDetail made at the Response start tag. The address, date,
 * contact and edit-flag tags set fields on it. Each Item start tag makes a ProductItem that SKU,
 * NAME, QUANTITY and the other line tags fill, and the Item end tag appends it to the quote's
 * items. Text for each element is gathered in a buffer that every start tag replaces.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for one quote (DisplayQuoteDetail): the delivery details as leaf tags of Response,
 * then Items holding one Item element per quoted product.
 */
public class QuoteDetailParser extends DefaultHandler {
    public QuoteDetail response = null;
    /**
     * Line being filled; null before the first Item start tag, so line tags must follow one.
     */
    public ProductItem current = null;
    public StringBuilder textBuffer = null;

    public QuoteDetail getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    /**
     * Each branch compares the closing tag's name to one tag, ignoring case, and stores the
     * buffered text. Example:
     * <Item><QUANTITY>3</QUANTITY><QUANTITY_UNIT>EACH</QUANTITY_UNIT></Item> sets quantity "3" and
     * unit "EACH"; the two stay apart because the whole name is compared.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.response.setAddressLine1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.response.setAddressLine2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_3")) {
            this.response.setAddressLine3(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_4")) {
            this.response.setAddressLine4(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("POST_CODE")) {
            this.response.setPostCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
            this.response.setDeliveryDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONTACT_NAME")) {
            this.response.setContactName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("EDIT_FLAG")) {
            this.response.setEditFlag(this.textBuffer.toString());
            return;
        }
        // Line tags from here on write to current, not to the quote.
        if (localName.equalsIgnoreCase("SKU")) {
            this.current.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.current.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUANTITY")) {
            this.current.setQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUANTITY_UNIT")) {
            this.current.setQuantityUnit(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRICE")) {
            this.current.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADD_ITEM_FLAG")) {
            this.current.setAddItemFlag(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.current.setLogoUrl(this.textBuffer.toString());
            return;
        }
        // The line is added only when its Item closes, after all its tags have set it, so lines
        // keep the order of the reply.
        if (localName.equalsIgnoreCase("Item")) {
            this.response.getItems().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every start tag, so at a leaf's end tag the buffer holds only that leaf's text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new QuoteDetail();
        } else if (localName.equalsIgnoreCase("Item")) {
            this.current = new ProductItem();
        }
    }
}
