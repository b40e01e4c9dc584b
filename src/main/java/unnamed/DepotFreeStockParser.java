/*
 * Parses a showDepotFreeStock reply into a FreeStockList. The Response start tag creates the list
 * object and a new item list, which it hands over via setItems. Each Depot start tag opens a
 * FreeStockItem that DEPOT_NAME and FREE_STOCK fill, and its end tag adds it to items. MESSAGE
 * sets the response message wherever it appears.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for showDepotFreeStock: one FreeStockList (its message) with a FreeStockItem per Depot element.
 */
public class DepotFreeStockParser extends DefaultHandler {
    public FreeStockList response = null;
    /**
     * The same list object passed to setItems; items are added to it afterwards, and setItems is
     * not called again.
     */
    public ArrayList<FreeStockItem> items = null;
    public FreeStockItem currentDepot = null;
    public StringBuilder textBuffer = null;

    public FreeStockList getResult() {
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
        if (localName.equalsIgnoreCase("DEPOT_NAME")) {
            this.currentDepot.setDepotName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FREE_STOCK")) {
            this.currentDepot.setFreeStock(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            // MESSAGE is checked whether or not a depot is open, so it goes to the response rather
            // than the current depot.
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Depot")) {
            this.items.add(this.currentDepot);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new FreeStockList();
            // A fresh list for each Response, so a second Response in the stream starts an empty
            // item list.
            this.items = new ArrayList<>();
            this.response.setItems(this.items);
        } else if (localName.equalsIgnoreCase("Depot")) {
            this.currentDepot = new FreeStockItem();
        }
    }
}
