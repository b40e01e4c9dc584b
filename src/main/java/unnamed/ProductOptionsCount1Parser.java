/*
 * Gathers options from a SAX stream into an OptionListAltResponse. Response creates it with an
 * empty options list, and Option starts a FilterOption. The NAME and VALUE end tags fill that
 * option, and the Option end tag adds it and clears currentOption.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CountProductOptions1: one FilterOption (NAME, VALUE) per Option element.
 */
public class ProductOptionsCount1Parser extends DefaultHandler {
    public OptionListAltResponse response;
    public FilterOption currentOption = null;
    public StringBuilder textBuffer = null;

    public OptionListAltResponse getResult() {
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
        // NAME or VALUE tags outside an Option are ignored because currentOption is null there. A
        // reply-level NAME, for example, never overwrites an option.
        if (this.currentOption != null) {
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentOption.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VALUE")) {
                this.currentOption.setValue(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Option")) {
                this.response.getOptions().add(this.currentOption);
                // Cleared so that NAME or VALUE tags between this Option and the next cannot
                // overwrite the option just added.
                this.currentOption = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Option")) {
            this.currentOption = new FilterOption();
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new OptionListAltResponse();
            // The list must exist before the first Option closes, since endElement adds to
            // getOptions. Response must therefore open before any Option.
            this.response.setOptions(new ArrayList<FilterOption>());
        }
    }
}
