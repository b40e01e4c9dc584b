/*
 * Turns the ListCurrencyCodes XML into a CurrencyListResponse. startElement resets the text buffer
 * and creates the response when Response opens, or a new Currency when Currency opens. characters
 * collects text. endElement stores the CODE and NAME text on the current currency and, when
 * Currency closes, adds it to the response's list. Response has to open before the first Currency
 * closes.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the currencies (ListCurrencyCodes): Response, then Currencies holding one
 * Currency element (CODE, NAME) per currency.
 */
public class CurrencyCodesParser extends DefaultHandler {
    public CurrencyListResponse response = null;
    public Currency current = null;
    public StringBuilder textBuffer = null;

    /**
     * Null until a Response element has started.
     */
    public CurrencyListResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends, since one element's text can come in several chunks.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("CODE")) {
            this.current.setCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.current.setName(this.textBuffer.toString());
            return;
        }
        // Compared in full, ignoring case, so closing the Currencies wrapper adds nothing.
        if (localName.equalsIgnoreCase("Currency")) {
            this.response.getCurrencies().add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new CurrencyListResponse();
        } else if (localName.equalsIgnoreCase("Currency")) {
            this.current = new Currency();
        }
    }
}
