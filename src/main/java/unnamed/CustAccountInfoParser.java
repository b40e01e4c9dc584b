/*
 * Reads the DisplayCustAccountInfo XML into an AccountResponse. startElement resets the text
 * buffer and builds the chain Response, Result, AccountInfo as each element opens, linking the new
 * Info into the Result. endElement stores the text of HTML on that Info. The three wrappers must
 * open in that order before HTML closes, because each step writes into the object made by the step
 * before.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the customer's account page (DisplayCustAccountInfo): Response, then Result,
 * then AccountInfo holding the page, escaped, in HTML.
 */
public class CustAccountInfoParser extends DefaultHandler {
    public AccountResponse response = null;
    public AccountResponse.Info currentInfo = null;
    public StringBuilder textBuffer = null;

    /**
     * Null until a Response element has started.
     */
    public AccountResponse getResult() {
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
        // The buffer holds only the HTML element's own text, with any escaped markup already
        // turned back into characters by the SAX parser.
        if (localName.equalsIgnoreCase("HTML")) {
            this.currentInfo.setHtml(this.textBuffer.toString());
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new AccountResponse();
        } else if (localName.equalsIgnoreCase("Result")) {
            this.response.setResult(new AccountResponse.Result());
        } else if (localName.equalsIgnoreCase("AccountInfo")) {
            this.currentInfo = new AccountResponse.Info();
            this.response.getResult().setAccountInfo(this.currentInfo);
        }
    }
}
