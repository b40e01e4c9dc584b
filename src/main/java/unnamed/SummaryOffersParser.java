/*
 * Turns a summary offers reply into a list of OfferGroup objects, one per Supplier element, in
 * document order. startElement clears the text buffer, then opens the list at Response or a group
 * at Supplier. endElement copies the buffer into the group for SUPPLIER_ID, SUPPLIER_NAME,
 * ADDRESS, LOGO_URL and OFFER_COUNT, and appends the group when Supplier closes. All values, the
 * offer count included, stay as text.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for Summaryoffers (and DisplayOffersBySupplier): a list of OfferGroup, one per Supplier
 * element; their products come later with DetailOffers.
 */
public class SummaryOffersParser extends DefaultHandler {
    public ArrayList<OfferGroup> groups = null;
    public OfferGroup currentGroup = null;
    public StringBuilder textBuffer = null;

    public ArrayList<OfferGroup> getResult() {
        // Null when the reply had no Response element; an empty list when it had one but no
        // Supplier.
        return this.groups;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each field tag returns once handled, so a closing tag sets at most one field. Field
        // values go to the group opened by the latest Supplier element.
        if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
            this.currentGroup.setSupplierId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.currentGroup.setSupplierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS")) {
            this.currentGroup.setAddress(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.currentGroup.setLogoUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OFFER_COUNT")) {
            this.currentGroup.setOfferCount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Supplier")) {
            this.groups.add(this.currentGroup);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is cleared at element start, not at element end, so each field's value is
        // only the text after its own start tag.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.groups = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Supplier")) {
            this.currentGroup = new OfferGroup();
        }
    }
}
