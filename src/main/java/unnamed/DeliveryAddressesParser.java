/*
 * Turns a reply into a list of AddressEntry objects, one per Address element, in document order.
 * startElement resets the text buffer and opens a new entry at each Address start. characters
 * accumulates text. endElement copies leaf text into the open entry and, when Address ends,
 * appends the entry to the list and closes it. Leaf tags seen while no entry is open are ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListDeliveryAddresses: one AddressEntry per Address element.
 */
public class DeliveryAddressesParser extends DefaultHandler {
    /**
     * Created with the handler and never cleared, so reusing one handler for a second parse
     * appends to the first result.
     */
    public ArrayList<AddressEntry> addresses = new ArrayList<>();
    /**
     * The entry being filled; it is non-null only between an Address start and that Address's end.
     */
    public AddressEntry currentAddressEntry = null;
    public StringBuilder textBuffer = null;

    /**
     * Returns the list itself, which is empty if the reply had no Address elements.
     */
    public ArrayList<AddressEntry> getResult() {
        return this.addresses;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Guards every branch, so tags such as KEY outside an Address do nothing instead of
        // failing on a null entry.
        if (this.currentAddressEntry != null) {
            // Each branch returns after its setter because a tag matches at most one name. For
            // example, <LABEL>Home</LABEL> inside an Address stores "Home".
            if (localName.equalsIgnoreCase("KEY")) {
                this.currentAddressEntry.setKey(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LABEL")) {
                this.currentAddressEntry.setLabel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COMPANY_NAME")) {
                this.currentAddressEntry.setCompanyName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LINE_1")) {
                this.currentAddressEntry.setLine1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LINE_2")) {
                this.currentAddressEntry.setLine2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TOWN")) {
                this.currentAddressEntry.setTown(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNTRY")) {
                this.currentAddressEntry.setCountry(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNTRY_CODE")) {
                this.currentAddressEntry.setCountryCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("POSTCODE")) {
                this.currentAddressEntry.setPostcode(this.textBuffer.toString());
                return;
            }
            // Only the end of Address reaches here. Adding the entry and then nulling it means the
            // next Address starts from a fresh object and no entry is added twice.
            if (localName.equalsIgnoreCase("Address")) {
                this.addresses.add(this.currentAddressEntry);
                this.currentAddressEntry = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A new Address start replaces any entry still open, so Address elements are expected not
        // to nest.
        if (localName.equalsIgnoreCase("Address")) {
            this.currentAddressEntry = new AddressEntry();
        }
    }
}
