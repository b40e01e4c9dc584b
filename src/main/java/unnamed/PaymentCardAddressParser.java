/*
 * Fills one AddressEntry from the PaymentCardAddress reply while a SAX parser reads it. The
 * Response start tag creates the entry, and each of the nine known leaf tags copies its text into
 * the matching field when it closes. Tags are matched by local name only, ignoring case, so depth
 * inside Response doesn't matter.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for PaymentCardAddress: the card holder's address as one AddressEntry from the leaf
 * tags of Response.
 */
public class PaymentCardAddressParser extends DefaultHandler {
    /**
     * This stays null until Response starts, and getResult returns null if the reply had none.
     */
    public AddressEntry response;
    public StringBuilder textBuffer = null;

    public AddressEntry getResult() {
        return this.response;
    }

    /**
     * SAX can split one element's text into several calls, so the chunks are appended.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // If a tag appears more than once, the later value overwrites the earlier, because each
        // match simply calls the setter.
        if (localName.equalsIgnoreCase("KEY")) {
            this.response.setKey(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LABEL")) {
            this.response.setLabel(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COMPANY_NAME")) {
            this.response.setCompanyName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LINE_1")) {
            this.response.setLine1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LINE_2")) {
            this.response.setLine2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TOWN")) {
            this.response.setTown(this.textBuffer.toString());
            return;
        }
        // COUNTRY and COUNTRY_CODE don't clash, because equalsIgnoreCase compares the whole name.
        // For example, a COUNTRY_CODE end tag fails the COUNTRY test and reaches setCountryCode.
        if (localName.equalsIgnoreCase("COUNTRY")) {
            this.response.setCountry(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("COUNTRY_CODE")) {
            this.response.setCountryCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("POSTCODE")) {
            this.response.setPostcode(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset at every start tag, so the Response element's own text never leaks
        // into a field.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            // A second Response start tag would replace the entry and discard the fields already
            // read.
            this.response = new AddressEntry();
        }
    }
}
