/*
 * Turns a ListLocationAddress reply into a list of DeliveryAddress objects. startElement resets
 * the text buffer on every tag and opens a new DeliveryAddress at each Depot. endElement copies
 * the buffered text into the field that the closing tag names. When Depot closes, it adds the
 * address to depots and clears it. Tags outside a Depot are ignored, and depots starts empty, so
 * getResult never returns null.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListLocationAddress: one DeliveryAddress per Depot element.
 */
public class LocationAddressParser extends DefaultHandler {
    /**
     * Created along with the handler, so a reply with no Depot elements yields an empty list.
     * Reusing one handler for a second parse adds to the same list.
     */
    public ArrayList<DeliveryAddress> depots = new ArrayList<>();
    public DeliveryAddress currentDeliveryAddress = null;
    public StringBuilder textBuffer = null;

    public ArrayList<DeliveryAddress> getResult() {
        return this.depots;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends rather than replaces, because SAX can deliver one element's text in several
        // chunks.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Only tags inside an open Depot are handled; a NAME or DATE that closes outside any Depot
        // is dropped.
        if (this.currentDeliveryAddress != null) {
            // Each branch returns once it matches, so a closing tag updates at most one field.
            // Matching ignores case, so DEPOT_CODE and depot_code both match.
            if (localName.equalsIgnoreCase("DEPOT_CODE")) {
                this.currentDeliveryAddress.setDepotCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentDeliveryAddress.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_1")) {
                this.currentDeliveryAddress.setAddress1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_2")) {
                this.currentDeliveryAddress.setAddress2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_3")) {
                this.currentDeliveryAddress.setAddress3(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_4")) {
                this.currentDeliveryAddress.setAddress4(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("POST_CODE")) {
                this.currentDeliveryAddress.setPostCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TELEPHONE")) {
                this.currentDeliveryAddress.setTelephone(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COLLECTION_TYPE")) {
                this.currentDeliveryAddress.setCollectionType(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("HOUR_TITLE")) {
                this.currentDeliveryAddress.setHourTitle(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DATE")) {
                this.currentDeliveryAddress.setDate(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TIME")) {
                this.currentDeliveryAddress.setTime(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TIME_ID")) {
                this.currentDeliveryAddress.setTimeId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SELECTED_FLAG")) {
                this.currentDeliveryAddress.setSelectedFlag(this.textBuffer.toString());
                return;
            }
            // Depot closes after its child tags, so the address is complete when it is added.
            // Setting it to null stops stray tags that come later from writing into it.
            if (localName.equalsIgnoreCase("Depot")) {
                this.depots.add(this.currentDeliveryAddress);
                this.currentDeliveryAddress = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Resetting here keeps child text out of the parent. For <Depot><NAME>X</NAME></Depot>,
        // the Depot end tag sees an empty buffer, and Depot stores no text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Depot")) {
            this.currentDeliveryAddress = new DeliveryAddress();
        }
    }
}
