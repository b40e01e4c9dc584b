/*
 * Extracts the text of the URL element from a DisplayTc or DisplayPp reply. Every start tag resets
 * the text buffer, and only a URL end tag copies it out.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the DisplayTc and DisplayPp replies: the URL of the page to show.
 */
public class DisplayTextParser extends DefaultHandler {
    /**
     * Null when no URL element is seen; when there are several, the last one wins.
     */
    public String url;
    public StringBuilder textBuffer = null;

    public String getResult() {
        return this.url;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("URL")) {
            this.url = this.textBuffer.toString();
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset here, not at end tags, so it holds only the text since the latest
        // start tag.
        this.textBuffer = new StringBuilder();
    }
}
