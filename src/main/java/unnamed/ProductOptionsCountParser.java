/*
 * Collects the text of each OPTION_NAME element into the names list of an OptionListResponse,
 * which is created when the Response element starts. startElement opens a fresh text buffer for
 * every element and characters appends to it. endElement then copies the buffer out, so each name
 * is exactly the text read since its OPTION_NAME tag opened.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CountProductOptions: the option names of a product, one OPTION_NAME tag each.
 */
public class ProductOptionsCountParser extends DefaultHandler {
    public OptionListResponse response;
    /**
     * Text of the element being read, replaced by an empty builder on every start tag.
     */
    public StringBuilder textBuffer = null;

    public OptionListResponse getResult() {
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
        if (localName.equalsIgnoreCase("OPTION_NAME")) {
            // The list exists only after the Response start tag has made it, and a name repeated
            // in the reply is added again.
            this.response.getNames().add(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new OptionListResponse();
            this.response.setNames(new ArrayList<String>());
        }
    }
}
