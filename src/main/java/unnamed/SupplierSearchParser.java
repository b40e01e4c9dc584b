/*
 * Builds a list of Supplier from SAX events. A Suppliers start tag creates the list, and each
 * Supplier start tag creates a new Supplier. Each leaf tag's text is copied to one Supplier field,
 * and Supplier's end tag appends the record. Every start tag clears the text buffer, and
 * characters appends to it. SuppliersByStatusParser inherits all of this unchanged.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for SearchSupplier (and ListSuppliersByStatus, SuppliersYouMayKnow's list): a list
 * of Supplier, one per Supplier element inside Suppliers.
 */
public class SupplierSearchParser extends DefaultHandler {
    /**
     * Null until a Suppliers start tag. Each Suppliers start makes a new list, so only the last
     * one's suppliers are returned.
     */
    public ArrayList<Supplier> suppliers = null;
    public Supplier currentSupplier = null;
    public StringBuilder textBuffer = null;

    public ArrayList<Supplier> getResult() {
        return this.suppliers;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends rather than assigns, because one text node can arrive in several chunks.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tag names are compared case-insensitively, one tag per field. For example,
        // <VAT_NO>GB1</VAT_NO> leads to setVatNo("GB1"). Unlisted tags are skipped.
        if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
            this.currentSupplier.setSupplierId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_ID")) {
            this.currentSupplier.setCompanyId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentSupplier.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.currentSupplier.setAddressLine1(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.currentSupplier.setAddressLine2(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_3")) {
            this.currentSupplier.setAddressLine3(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_4")) {
            this.currentSupplier.setAddressLine4(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_NO")) {
            this.currentSupplier.setCompanyNo(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("VAT_NO")) {
            this.currentSupplier.setVatNo(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TELEPHONE")) {
            this.currentSupplier.setTelephone(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("WEBSITE")) {
            this.currentSupplier.setWebsite(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.currentSupplier.setLogoUrl(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SIC_TYPE")) {
            this.currentSupplier.setSicType(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACCOUNT_REF")) {
            this.currentSupplier.setAccountRef(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DATE")) {
            this.currentSupplier.setDate(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Supplier")) {
            // Appends the finished record. The next Supplier start replaces currentSupplier with a
            // new object, so records added earlier are not changed.
            this.suppliers.add(this.currentSupplier);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A Suppliers start tag begins a new list, and a Supplier start tag begins a new record.
        if (localName.equalsIgnoreCase("Suppliers")) {
            this.suppliers = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Supplier")) {
            this.currentSupplier = new Supplier();
        }
    }
}
