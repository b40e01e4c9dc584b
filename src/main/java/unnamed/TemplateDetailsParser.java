/*
 * Turns a DisplayTemplateDetails reply into a list of SellingUnitItem, in document order. Each
 * Item start tag opens a new item, the leaf end tags inside it copy their text into the matching
 * field, and the Item end tag appends the item and clears it. The buffer is replaced at every
 * start tag, so a leaf's value is just its own text. Tags that match no field are ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayTemplateDetails: one SellingUnitItem per Item element; CODE is the
 * template line id.
 */
public class TemplateDetailsParser extends DefaultHandler {
    /**
     * Starts empty and is never replaced, so getResult returns an empty list, not null, for a
     * reply with no Item elements.
     */
    public ArrayList<SellingUnitItem> items = new ArrayList<>();
    public SellingUnitItem currentSellingUnitItem = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SellingUnitItem> getResult() {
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
        // Acts only inside an Item. With no open item, leaf tags such as CODE or NAME found
        // elsewhere in the reply are skipped rather than written anywhere.
        if (this.currentSellingUnitItem != null) {
            // Each branch returns after its match, so at most one field is set per end tag. Names
            // are compared whole and case-insensitively. Values stay strings: for
            // <QUANTITY>12</QUANTITY>, setQuantity receives "12".
            if (localName.equalsIgnoreCase("CODE")) {
                this.currentSellingUnitItem.setCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ID")) {
                this.currentSellingUnitItem.setId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentSellingUnitItem.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SKU")) {
                this.currentSellingUnitItem.setSku(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("QUANTITY")) {
                this.currentSellingUnitItem.setQuantity(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SELLING_UNIT")) {
                this.currentSellingUnitItem.setSellingUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("UNITS")) {
                this.currentSellingUnitItem.setUnits(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("STOCK")) {
                this.currentSellingUnitItem.setStock(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("IMAGE_URL")) {
                this.currentSellingUnitItem.setImageUrl(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BASKET_COUNT")) {
                this.currentSellingUnitItem.setBasketCount(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("FEATURES")) {
                this.currentSellingUnitItem.setFeatures(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Item")) {
                this.items.add(this.currentSellingUnitItem);
                // Clearing the item closes it, so leaf tags after this Item and before the next
                // one are ignored by the null check above.
                this.currentSellingUnitItem = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The reset happens at the start tag, so whitespace between elements never reaches a
        // leaf's value.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Item")) {
            this.currentSellingUnitItem = new SellingUnitItem();
        }
    }
}
