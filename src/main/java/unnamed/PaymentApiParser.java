/*
 * Fills a PaymentResponse from the PaymentAPI reply during a SAX parse. The Response start tag
 * creates the response, and a Data start tag attaches an empty PaymentData to it. Until Data has
 * started, the six form-field tags are ignored. The Response element must open before Data and
 * before any end tag is handled, because every later step works on the response object.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for PaymentAPI: RETURN_STATUS and, in the Data element, what the card payment form
 * is posted with.
 */
public class PaymentApiParser extends DefaultHandler {
    /**
     * This stays null until a Response start tag is read.
     */
    public PaymentResponse response;
    public StringBuilder textBuffer = null;

    public PaymentResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    /**
     * The six Data fields are matched by local name alone, so their depth inside Data doesn't
     * matter.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // With no Data element read yet, getData returns null and the form fields are skipped,
        // while RETURN_STATUS below is still recorded.
        if (this.response.getData() != null) {
            if (localName.equalsIgnoreCase("API_URL")) {
                this.response.getData().setApiUrl(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CRYPT")) {
                this.response.getData().setCrypt(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ENC_KEY")) {
                this.response.getData().setEncKey(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PROTOCOL")) {
                this.response.getData().setProtocol(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TX_TYPE")) {
                this.response.getData().setTxType(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VENDOR_NAME")) {
                this.response.getData().setVendorName(this.textBuffer.toString());
                return;
            }
        }
        // This check sits outside the Data branch, and that branch only returns on its own six
        // tags, so the status is stored whether RETURN_STATUS comes before or after Data.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset at each start tag, so each end tag reads only its own element's
        // text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Data")) {
            // A second Data element replaces the first PaymentData, which drops the fields already
            // read.
            this.response.setData(new PaymentData());
        } else if (localName.equalsIgnoreCase("Response")) {
            // A second Response start tag replaces the whole result, so only the last Response is
            // returned.
            this.response = new PaymentResponse();
        }
    }
}
