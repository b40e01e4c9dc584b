/*
 * Fills one DeliveryCollectionDefaults from the GetDcDefaults XML. startElement resets the text
 * buffer and creates the result when Response opens. characters collects text. endElement copies
 * the text of each known leaf tag into the matching setter: the two address lines, town, county,
 * postcode, collection address and delivery type. Other tags are ignored, and Response must open
 * before any leaf closes.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for GetDcDefaults: one DeliveryCollectionDefaults from the leaf tags of Response.
 */
public class DcDefaultsParser extends DefaultHandler {
    public DeliveryCollectionDefaults response;
    public StringBuilder textBuffer = null;

    /**
     * Null if the document had no Response element.
     */
    public DeliveryCollectionDefaults getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends because one element's text can arrive in several calls.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each branch returns after its setter because a closing tag matches at most one name.
        // Names are compared ignoring case, so address_line_1 also matches.
        if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.response.setAddressLine1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.response.setAddressLine2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TOWN")) {
            this.response.setTown(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COUNTY")) {
            this.response.setCounty(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("POSTCODE")) {
            this.response.setPostcode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COLLECTION_ADDRESS")) {
            this.response.setCollectionAddress(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_TYPE")) {
            this.response.setDeliveryType(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting on every opening tag means a leaf's buffer holds only its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new DeliveryCollectionDefaults();
        }
    }
}
