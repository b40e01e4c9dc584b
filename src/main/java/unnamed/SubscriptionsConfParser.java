/*
 * Builds one SubscriptionConf from a DisplaySubscriptionsConf reply. The Response element creates
 * the result with an empty item list, and each Subscription element starts a SubscriptionItem.
 * endElement routes the buffered text either to the open item or to the result's title, tbc and
 * next date. Items are added to the result's own list through getItems, so the list keeps the
 * order of the elements in the document.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplaySubscriptionsConf: the TITLE, TBC and NEXT_DATE of the settings and one
 * SubscriptionItem (STATUS) per Subscription element.
 */
public class SubscriptionsConfParser extends DefaultHandler {
    public SubscriptionConf response;
    public SubscriptionItem currentItem = null;
    public StringBuilder textBuffer = null;

    public SubscriptionConf getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // While an item is open, only STATUS and the closing Subscription are taken by it. Any
        // other tag falls through, so a TITLE inside a Subscription still sets the result's title.
        if (this.currentItem != null) {
            if (localName.equalsIgnoreCase("STATUS")) {
                this.currentItem.setStatus(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Subscription")) {
                this.response.getItems().add(this.currentItem);
                this.currentItem = null;
                return;
            }
        }
        // These top-level fields need response to exist, which holds once a Response element has
        // opened.
        if (localName.equalsIgnoreCase("TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TBC")) {
            this.response.setTbc(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NEXT_DATE")) {
            this.response.setNextDate(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Subscription")) {
            this.currentItem = new SubscriptionItem();
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new SubscriptionConf();
            this.response.setItems(new ArrayList<SubscriptionItem>());
        }
    }
}
