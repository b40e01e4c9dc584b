/*
 * Turns a filter reply into a list of FilterGroup. An opening Response starts the list, and each
 * Filter opens a group with empty options and selections. The leaf tags then fill whichever group
 * is open. A group joins the list only when its Filter tag closes, so groups keep document order.
 * getResult stays null without a Response element.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayFilters and ListFilterVariants: a list of FilterGroup, one per Filter element,
 * each OPTION inside it adding one option; nothing is selected yet.
 */
public class FiltersParser extends DefaultHandler {
    public ArrayList<FilterGroup> filters = null;
    public FilterGroup currentFilter = null;
    public StringBuilder textBuffer = null;

    public ArrayList<FilterGroup> getResult() {
        return this.filters;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // NAME, TITLE and SELECTED_TEXT go to the open group, so they must sit inside a Filter. A
        // repeated tag overwrites the earlier text.
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentFilter.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE")) {
            this.currentFilter.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SELECTED_TEXT")) {
            this.currentFilter.setSelectedText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OPTION")) {
            // Options are appended in document order, so two OPTION tags with the same text give
            // two equal entries.
            this.currentFilter.getOptions().add(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Filter")) {
            this.filters.add(this.currentFilter);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.filters = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Filter")) {
            // Both lists start empty here, and this parser never adds to selectedValues.
            this.currentFilter = new FilterGroup();
            this.currentFilter.setOptions(new ArrayList<String>());
            this.currentFilter.setSelectedValues(new ArrayList<String>());
        }
    }
}
