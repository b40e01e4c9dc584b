/*
 * Builds a list of SupplierItem from SAX events. Response creates the list, each Supplier start
 * creates an item, and the ID and NAME tags fill that item. Supplier's end tag appends it to the
 * list. Every start tag clears the text buffer, and characters appends the text to it.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for SupplierListBrowse: a list of SupplierItem, one per Supplier element.
 */
public class SupplierListBrowseParser extends DefaultHandler {
    /**
     * Created when Response opens. getResult is null without a Response element, and an empty list
     * if Response has no Supplier.
     */
    public ArrayList<SupplierItem> suppliers = null;
    public SupplierItem currentSupplier = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SupplierItem> getResult() {
        return this.suppliers;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Only ID and NAME are read, so details, logoUrl and basketId stay null on browse items.
        if (localName.equalsIgnoreCase("ID")) {
            this.currentSupplier.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentSupplier.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Supplier")) {
            this.suppliers.add(this.currentSupplier);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Clears the buffer so each leaf gets only its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.suppliers = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Supplier")) {
            this.currentSupplier = new SupplierItem();
        }
    }
}
