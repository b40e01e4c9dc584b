/*
 * Collects the GetDefaultDelivery XML into a list of DefaultDelivery objects. startElement resets
 * the text buffer on every opening tag and starts a new DefaultDelivery when Delivery opens.
 * characters appends text to the buffer. endElement works only while a delivery is open: it copies
 * the buffer into the field named by the closing tag, and when Delivery closes it adds the
 * delivery to the list and clears it. Tags outside a Delivery element are therefore ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for GetDefaultDelivery: one DefaultDelivery per Delivery element.
 */
public class DefaultDeliveryParser extends DefaultHandler {
    /**
     * Created up front, so getResult gives an empty list rather than null when the reply holds no
     * Delivery elements.
     */
    public ArrayList<DefaultDelivery> deliveries = new ArrayList<>();
    /**
     * Non-null only between a Delivery start tag and its end tag.
     */
    public DefaultDelivery currentDefaultDelivery = null;
    public StringBuilder textBuffer = null;

    public ArrayList<DefaultDelivery> getResult() {
        return this.deliveries;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends, because one element's text may arrive in several calls.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // With no open delivery the closing tag is skipped instead of stored; a CITY tag placed
        // outside any Delivery is one example.
        if (this.currentDefaultDelivery != null) {
            // Names are compared ignoring case, and each branch returns, so one closing tag sets
            // at most one field. A repeated tag within one delivery overwrites the earlier value.
            if (localName.equalsIgnoreCase("DELIVERY_NAME")) {
                this.currentDefaultDelivery.setDeliveryName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_CONTACT")) {
                this.currentDefaultDelivery.setDeliveryContact(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_PHONE")) {
                this.currentDefaultDelivery.setDeliveryPhone(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
                this.currentDefaultDelivery.setDeliveryDate(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_SLOT")) {
                this.currentDefaultDelivery.setDeliverySlot(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_1")) {
                this.currentDefaultDelivery.setAddress1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_2")) {
                this.currentDefaultDelivery.setAddress2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_3")) {
                this.currentDefaultDelivery.setAddress3(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_4")) {
                this.currentDefaultDelivery.setAddress4(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_POSTCODE")) {
                this.currentDefaultDelivery.setAddressPostcode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CITY")) {
                this.currentDefaultDelivery.setCity(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNTRY")) {
                this.currentDefaultDelivery.setCountry(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MOBILE")) {
                this.currentDefaultDelivery.setMobile(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TELEPHONE")) {
                this.currentDefaultDelivery.setTelephone(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NOTES")) {
                this.currentDefaultDelivery.setNotes(this.textBuffer.toString());
                return;
            }
            // Checked last. After adding, the field is cleared, so tags between this Delivery and
            // the next are ignored, and two Delivery elements give two list entries.
            if (localName.equalsIgnoreCase("Delivery")) {
                this.deliveries.add(this.currentDefaultDelivery);
                this.currentDefaultDelivery = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting here means a leaf's buffer holds only its own text. For Delivery itself the
        // buffer then holds only the text after its last child, which is never read.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Delivery")) {
            this.currentDefaultDelivery = new DefaultDelivery();
        }
    }
}
