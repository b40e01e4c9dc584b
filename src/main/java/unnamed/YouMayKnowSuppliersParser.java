/*
 * Builds a list of SupplierCounts records from SAX callbacks. A SupplierCounts start tag creates
 * the list and each Counts start tag a fresh record; count tags copy the buffered text into that
 * record, which joins the list when Counts closes. The container element and the record class
 * share a name, but only the Counts element makes a record. State lives in fields, so an instance
 * serves one document, and getResult is read after the parse.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for SuppliersYouMayKnow when the supplier menu asks: the counts of the reply, one
 * SupplierCounts per Counts element inside SupplierCounts.
 */
public class YouMayKnowSuppliersParser extends DefaultHandler {
    /**
     * Null until a SupplierCounts element starts; getResult gives null for a reply without one.
     */
    public ArrayList<SupplierCounts> counts = null;
    public SupplierCounts currentCounts = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SupplierCounts> getResult() {
        return this.counts;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appended because one text node may arrive in several chunks.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each count is kept as the tag's text, for example "3"; nothing is parsed as a number
        // here.
        if (localName.equalsIgnoreCase("CAMPAIGN_ID")) {
            this.currentCounts.setCampaignId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACTIVE_COUNT")) {
            this.currentCounts.setActiveCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PENDING_COUNT")) {
            this.currentCounts.setPendingCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("REJECTED_COUNT")) {
            this.currentCounts.setRejectedCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUSPENDED_COUNT")) {
            this.currentCounts.setSuspendedCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ON_STOP_COUNT")) {
            this.currentCounts.setOnStopCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("YOU_MAY_KNOW_COUNT")) {
            this.currentCounts.setYouMayKnowCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Counts")) {
            // A record joins the list only when its Counts element closes, after all its counts
            // are set.
            this.counts.add(this.currentCounts);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Cleared at every start tag, so a count holds only the text inside its own element.
        this.textBuffer = new StringBuilder();
        // Names are compared whole, so Counts does not match here and falls to the branch below.
        if (localName.equalsIgnoreCase("SupplierCounts")) {
            this.counts = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Counts")) {
            this.currentCounts = new SupplierCounts();
        }
    }
}
