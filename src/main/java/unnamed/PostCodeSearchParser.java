/*
 * Builds a list of AddressRecord objects from a PostCodeSearch reply during a SAX parse. The
 * Addresses start tag creates the list, and each Address start tag creates a pending record. The
 * leaf tags then fill that record as they close, and the Address end tag appends it. Leaf tags go
 * to whichever record was started most recently, so they must sit inside an Address element.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for PostCodeSearch: a list of AddressRecord, one per Address element inside
 * Addresses. Null when the reply has no Addresses element (nothing found).
 */
public class PostCodeSearchParser extends DefaultHandler {
    /**
     * This stays null until Addresses starts, so a reply without it gives null rather than an
     * empty list.
     */
    public ArrayList<AddressRecord> addresses = null;
    /**
     * This isn't cleared after each add. A new Address start tag replaces it, so no two list
     * entries share one record.
     */
    public AddressRecord currentAddress = null;
    public StringBuilder textBuffer = null;

    public ArrayList<AddressRecord> getResult() {
        return this.addresses;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text is appended because one element's content can arrive in several calls.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The else-if chain stops at the first matching tag name, and names are compared
        // case-insensitively, so COUNTRY and COUNTY each reach only their own setter.
        if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.currentAddress.setAddressLine1(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.currentAddress.setAddressLine2(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TOWN")) {
            this.currentAddress.setTown(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COUNTY")) {
            this.currentAddress.setCounty(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COUNTRY")) {
            this.currentAddress.setCountry(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("POSTCODE")) {
            this.currentAddress.setPostcode(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_NAME")) {
            this.currentAddress.setCompanyName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Address")) {
            // Records are added in document order, and two identical addresses become two entries.
            this.addresses.add(this.currentAddress);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset at each start tag, so leaf values never pick up text from earlier
        // elements.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Addresses")) {
            this.addresses = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Address")) {
            this.currentAddress = new AddressRecord();
        }
    }
}
