/*
 * Collects the Option elements of a ListDeliveryOptionsText reply into a list of DeliveryOption
 * and ignores every tag outside an Option. startElement resets the text buffer and opens an
 * option. characters gathers its text, and endElement stores that text by tag name, then appends
 * the option when it closes.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListDeliveryOptionsText: one DeliveryOption per Option element.
 */
public class DeliveryOptionsTextParser extends DefaultHandler {
    /**
     * Created with the handler rather than at a Response tag. getResult therefore gives an empty
     * list when no Option appears, and reusing one handler for two documents appends to the same
     * list.
     */
    public ArrayList<DeliveryOption> options = new ArrayList<>();
    public DeliveryOption currentDeliveryOption = null;
    public StringBuilder textBuffer = null;

    public ArrayList<DeliveryOption> getResult() {
        return this.options;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive split over several calls, so chunks are appended until the next start
        // tag resets the buffer.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (this.currentDeliveryOption != null) {
            if (localName.equalsIgnoreCase("LABEL")) {
                this.currentDeliveryOption.setLabel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OPTION_CODE")) {
                this.currentDeliveryOption.setOptionCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ALTERNATE_CODE")) {
                this.currentDeliveryOption.setAlternateCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("POSTCODE_REQUIRED")) {
                this.currentDeliveryOption.setPostcodeRequired(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Option")) {
                this.options.add(this.currentDeliveryOption);
                // Reset so that later field tags outside an Option are dropped instead of
                // overwriting the option just stored.
                this.currentDeliveryOption = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Option")) {
            this.currentDeliveryOption = new DeliveryOption();
        }
    }
}
