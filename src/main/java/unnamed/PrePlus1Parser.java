/*
 * Turns a PrePlus1 XML reply into a PriceCalcResponse through SAX callbacks. startElement creates
 * the response with an empty item list at Response, and a BasketItem3 with an empty value list at
 * each Feature. characters gathers text, and endElement routes it either to the open feature or to
 * the response. currentFeature is the switch: while it is set, feature tags go to it. It is
 * cleared when the Feature closes, so response-level tags after that land on the response.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for PrePlus1: a product's feature type and value (RETURN_STATUS, MESSAGE_TITLE,
 * MESSAGE and BUTTON_1_LABEL are the status and the error dialog), and one BasketItem3 per Feature
 * element, whose VALUE tags are its list values.
 */
public class PrePlus1Parser extends DefaultHandler {
    public PriceCalcResponse response;
    /**
     * Non-null only between a Feature start and end tag; its value list is created at the start
     * tag so VALUE tags can append at once.
     */
    public BasketItem3 currentFeature = null;
    public StringBuilder textBuffer = null;

    public PriceCalcResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks, so they are appended and read whole at the end tag.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // A tag not listed in this block falls through to the response-level checks even inside a
        // Feature, so a MESSAGE inside a Feature still sets the response's error message. A TYPE
        // outside any Feature matches nothing and is dropped.
        if (this.currentFeature != null) {
            if (localName.equalsIgnoreCase("TYPE")) {
                this.currentFeature.setType(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LABEL")) {
                this.currentFeature.setLabel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("HINT")) {
                this.currentFeature.setHint(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PLACEHOLDER")) {
                this.currentFeature.setPlaceholder(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DEFAULT_VALUE")) {
                this.currentFeature.setDefaultValue(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MANDATORY")) {
                this.currentFeature.setMandatory(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CLEAR_FOCUS")) {
                this.currentFeature.setClearFocus(this.textBuffer.toString());
                return;
            }
            // Each VALUE tag adds one more FeatureValue; three VALUE tags in a Feature give a list
            // of three, in document order.
            if (localName.equalsIgnoreCase("VALUE")) {
                FeatureValue value = new FeatureValue();
                value.setValue(this.textBuffer.toString());
                this.currentFeature.getValues().add(value);
                return;
            }
            if (localName.equalsIgnoreCase("Feature")) {
                // Needs a Response start before the first Feature end, since response and its item
                // list come from there; nulling currentFeature ends feature routing.
                this.response.getItems().add(this.currentFeature);
                this.currentFeature = null;
                return;
            }
        }
        // Response-level fields are stored as the received strings; no status value is interpreted
        // here.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setErrorTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setErrorMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setButtonText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FEATURE_TYPE")) {
            this.response.setFeatureType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FEATURE_VALUE")) {
            this.response.setFeatureValue(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MULTIPLE")) {
            this.response.setMultiple(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FREE_PRICE")) {
            this.response.setFreePrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SELECT_FIRST")) {
            this.response.setSelectFirst(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Feature")) {
            this.currentFeature = new BasketItem3();
            this.currentFeature.setValues(new ArrayList<FeatureValue>());
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new PriceCalcResponse();
            // The empty list lets endElement add features directly, and a reply with no Feature
            // yields an empty list rather than null.
            this.response.setItems(new ArrayList<BasketItem3>());
        }
    }
}
