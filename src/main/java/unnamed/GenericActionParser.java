/*
 * Builds one ServerResponse from a status reply. startElement creates it when Response opens and
 * resets the text buffer at every tag, characters collects the text, and endElement copies a
 * finished leaf's text into the field its tag names. Tags not listed are ignored, and a tag that
 * repeats keeps its last text. getResult returns null if no Response element came.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the status reply of the generic actions: one ServerResponse from the leaf tags
 * of Response. RETURN_STATUS is the status, MESSAGE_TITLE the title, MESSAGE the message,
 * BUTTON_1_LABEL and BUTTON_2_LABEL the positive and negative button labels, ACTION the next
 * step; the other tags carry the values single actions add.
 */
public class GenericActionParser extends DefaultHandler {
    /**
     * Stays null until the Response tag opens, so every listed leaf tag must sit inside Response.
     */
    public ServerResponse response;
    public StringBuilder textBuffer = null;

    /**
     * Returns the object the parser filled; parsing a second document with this handler replaces
     * it.
     */
    public ServerResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may hand one text node over in several pieces, so they are appended to build the
        // whole value.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each tag name is compared in full without regard to case, so MESSAGE and MESSAGE_TITLE
        // never match each other, and neither do URL, URL_PREFIX and URL_SUFFIX. Only the first
        // matching branch runs.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setPositiveText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BUTTON_2_LABEL")) {
            this.response.setNegativeText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACTION")) {
            this.response.setAction(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SESSION_ID")) {
            // These values come only in replies to certain actions; when a tag is absent, its
            // field keeps the value ServerResponse starts it with.
            this.response.setSessionId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CART_TOKEN")) {
            this.response.setCartToken(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BASKET_COUNT")) {
            this.response.setBasketCount(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COMPANY_STATUS")) {
            this.response.setCompanyStatus(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGO_FILE_NAME")) {
            this.response.setLogoFileName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PROGRAMMER_KEY")) {
            this.response.setProgrammerKey(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("REFERENCE")) {
            this.response.setReference(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("RESEND")) {
            this.response.setResend(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FOOTER")) {
            this.response.setFooter(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USER_NAME")) {
            this.response.setUserName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("RESULT")) {
            this.response.setResult(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("URL")) {
            this.response.setUrl(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("URL_PREFIX")) {
            this.response.setUrlPrefix(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("URL_SUFFIX")) {
            this.response.setUrlSuffix(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ERROR_CODE")) {
            this.response.errorCode = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("TYPE")) {
            this.response.type = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("SUBTITLE")) {
            this.response.subtitle = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("DETAIL")) {
            // DETAIL and DETAILS are separate tags with separate fields, and matching is exact, so
            // one never fills the other.
            this.response.detail = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("DETAILS")) {
            this.response.details = this.textBuffer.toString();
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A new buffer at every start tag means a leaf's value holds only the text between its own
        // tags.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new ServerResponse();
        }
    }
}
