/*
 * Turns a DeliveryDates XML reply into one DeliveryDatesResponse as SAX events arrive.
 * startElement clears the shared text buffer and opens the Response or an Option, characters
 * appends text, and endElement copies the buffer into whichever object the closing tag names.
 * While an Option is open, its four field tags go to that option, and any other tag falls through
 * to the response-level names. Tags are compared by local name, ignoring case, so the SAX parser
 * must report local names.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DeliveryDates: RETURN_STATUS, DELIVERY_TYPE ("Delivery Dates" or "Delivery
 * Options") and DATE_FLAG; one DATE or ALTERNATIVE_DATE tag per offered day; one DeliveryOption
 * per Option element.
 */
public class DeliveryDatesParser extends DefaultHandler {
    /**
     * Null until a Response start tag arrives, and replaced by a new object with empty lists at
     * each one. Response-level tags must therefore come inside Response.
     */
    public DeliveryDatesResponse response;
    /**
     * Non-null only between an Option start tag and its end tag; endElement uses this to decide
     * where option fields go.
     */
    public DeliveryOption currentOption = null;
    public StringBuilder textBuffer = null;

    public DeliveryDatesResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several chunks, for example 'Next ' then 'Day', so
        // the chunks are joined here.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (this.currentOption != null) {
            if (localName.equalsIgnoreCase("LABEL")) {
                this.currentOption.setLabel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OPTION_CODE")) {
                this.currentOption.setOptionCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ALTERNATE_CODE")) {
                this.currentOption.setAlternateCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("POSTCODE_REQUIRED")) {
                this.currentOption.setPostcodeRequired(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Option")) {
                this.response.getOptions().add(this.currentOption);
                // Cleared so that tags after this Option are treated as response fields again.
                this.currentOption = null;
                return;
            }
        }
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_TYPE")) {
            this.response.setDeliveryType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DATE_FLAG")) {
            this.response.setDateFlag(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DATE")) {
            // Each DATE end tag adds one entry in document order, so three DATE tags give a list
            // of three. DATE and DATE_FLAG stay apart because the whole name is compared.
            this.response.getDates().add(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ALTERNATIVE_DATE")) {
            this.response.getAlternativeDates().add(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Option")) {
            this.currentOption = new DeliveryOption();
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new DeliveryDatesResponse();
            this.response.setDates(new ArrayList<String>());
            this.response.setAlternativeDates(new ArrayList<String>());
            this.response.setOptions(new ArrayList<DeliveryOption>());
        }
    }
}
