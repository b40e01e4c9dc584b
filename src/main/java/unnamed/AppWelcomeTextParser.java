/*
 * Builds one WelcomeTextData from a SAX stream: a Response start tag creates the result, every
 * start tag empties the buffer, characters appends to it, and a closing TEXT or BODY tag (any
 * case) copies the buffer into that field.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the GetAppWelcomeText reply: one WelcomeTextData from TEXT and BODY.
 */
public class AppWelcomeTextParser extends DefaultHandler {
    /**
     * Stays null until a Response element starts, so TEXT and BODY must close inside one.
     */
    public WelcomeTextData response;
    public StringBuilder textBuffer = null;

    public WelcomeTextData getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text run over several calls, so pieces are appended.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("TEXT")) {
            this.response.setText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BODY")) {
            this.response.setBody(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every start tag, so for TEXT holding a child element only text after the
        // child's start tag survives.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new WelcomeTextData();
        }
    }
}
