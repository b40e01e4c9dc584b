/*
 * Builds a SupplierGroupList from SAX events. Response creates the result, Suppliers starts a
 * fresh item list, and each Supplier starts a new SupplierItem. The leaf tags fill that item, and
 * Supplier's end tag appends it to the list. The list is attached to the result only when
 * Suppliers closes. Every start tag clears the text buffer, and characters appends to it.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the DisplaySupplierGroupList reply: a Suppliers element holding one Supplier
 * (ID, NAME, DETAILS, LOGO_URL, BASKET_ID) per supplier the user can pick.
 */
public class SupplierGroupListParser extends DefaultHandler {
    /**
     * Null until Response opens, so getResult returns null for a reply without Response.
     */
    public SupplierGroupList response;
    /**
     * Attached to response only at Suppliers' end. If there is no Suppliers element, getItems on
     * the result stays null.
     */
    public ArrayList<SupplierItem> items = null;
    /**
     * The item opened by the latest Supplier start tag. The leaf tags below write into it.
     */
    public SupplierItem currentItem = null;
    public StringBuilder textBuffer = null;

    public SupplierGroupList getResult() {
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
        // Matching is case-insensitive. An unlisted tag inside Supplier is ignored, so its field
        // stays null.
        if (localName.equalsIgnoreCase("ID")) {
            this.currentItem.setId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentItem.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DETAILS")) {
            this.currentItem.setDetails(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.currentItem.setLogoUrl(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BASKET_ID")) {
            this.currentItem.setBasketId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Supplier")) {
            // Appends the finished item. The next Supplier start creates a new object, so items in
            // the list are never overwritten.
            this.items.add(this.currentItem);
        } else if (localName.equalsIgnoreCase("Suppliers")) {
            this.response.setItems(this.items);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Clears the buffer so a leaf's text holds only its own content.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new SupplierGroupList();
        } else if (localName.equalsIgnoreCase("Suppliers")) {
            this.items = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Supplier")) {
            this.currentItem = new SupplierItem();
        }
    }
}
