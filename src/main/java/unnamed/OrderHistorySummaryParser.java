/*
 * Builds the list of history rows from a summary reply as InvoiceSummary objects. startElement
 * creates the list at Response and a new row at Order. endElement copies each leaf's buffered text
 * into the matching field of the current row and adds the row to the list when Order closes. Tags
 * are matched case-insensitively by local name alone, and the Orders wrapper is ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the order and invoice history lists (OrderHistorySummary, InvoiceHistorySummary):
 * Response, then Orders holding one Order element of leaf tags per order. It makes InvoiceSummary
 * rows, which the order history reads as OrderSummary and the invoice history as InvoiceSummary.
 */
public class OrderHistorySummaryParser extends DefaultHandler {
    /**
     * Null until Response starts, so getResult returns null for a reply without one.
     */
    public ArrayList<InvoiceSummary> items = null;
    /**
     * The row being filled; it is replaced at each Order start.
     */
    public InvoiceSummary current = null;
    /**
     * Emptied on every start tag, so at a leaf's end it holds only that leaf's text.
     */
    public StringBuilder textBuffer = null;

    public ArrayList<InvoiceSummary> getResult() {
        return this.items;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each name must match exactly apart from case, so ORDER_NO never catches ORDER_NO_LABEL.
        // If a tag repeats, the last text wins. For example,
        // <Order><ORDER_NO>1001</ORDER_NO><ORDER_VALUE>12.50</ORDER_VALUE></Order> gives one row
        // with orderNo "1001" and orderValue "12.50".
        if (localName.equalsIgnoreCase("ORDER_NO")) {
            this.current.setOrderNo(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_DATE")) {
            this.current.setOrderDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NO_OF_ITEMS")) {
            this.current.setNoOfItems(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_VALUE")) {
            this.current.setOrderValue(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_NO")) {
            this.current.setPoNo(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_STATUS")) {
            this.current.setOrderStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_NO_LABEL")) {
            this.current.setOrderNoLabel(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NO_OF_ITEMS_LABEL")) {
            this.current.setNoOfItemsLabel(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_VALUE_LABEL")) {
            this.current.setOrderValueLabel(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_NO_LABEL")) {
            this.current.setPoNoLabel(this.textBuffer.toString());
            return;
        }
        // Reached only when no leaf name matched. Order must sit inside Response, or items is
        // null.
        if (localName.equalsIgnoreCase("Order")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A second Response would start a new list and drop the rows already read.
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<InvoiceSummary>();
        } else if (localName.equalsIgnoreCase("Order")) {
            this.current = new InvoiceSummary();
        }
    }
}
