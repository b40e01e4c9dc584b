/*
 * Reads one extra-spinner reply into an ExtraRowResponse. The object and its empty value list are
 * made when Response opens, the PROMPT text sets the prompt, and each VALUE end tag appends its
 * text. Values keep document order and duplicates: PROMPT Size, VALUE S, VALUE M gives prompt
 * "Size" and values [S, M].
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListExtra1, ListExtra2 ...: the PROMPT of one extra spinner and its values, one
 * VALUE tag each.
 */
public class ExtraListParser extends DefaultHandler {
    public ExtraRowResponse response;
    public StringBuilder textBuffer = null;

    public ExtraRowResponse getResult() {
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
        if (localName.equalsIgnoreCase("PROMPT")) {
            this.response.setPrompt(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("VALUE")) {
            // Appends rather than replaces. The list exists only if Response opened first, because
            // it is created there.
            this.response.getValues().add(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ExtraRowResponse();
            // Starting with an empty list means a reply with no VALUE tags gives an empty list
            // rather than null.
            this.response.setValues(new ArrayList<String>());
        }
    }
}
