/*
 * Builds the CountryList as an ArrayList of countries through SAX callbacks. startElement resets
 * the text buffer and creates the list when Countries opens, or a new CountryItem when Country
 * opens. characters gathers text. endElement stores the CODE and NAME text on the current country
 * and adds the country to the list when Country closes.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CountryList: a list of countries, one per Country element inside Countries.
 * It makes CountryItem, so the list reads as Country or as CountryItem.
 */
public class CountryListParser extends DefaultHandler {
    public ArrayList<Country> countries = null;
    public Country currentCountry = null;
    public StringBuilder textBuffer = null;

    /**
     * Null if no Countries element appeared in the document.
     */
    public ArrayList<Country> getResult() {
        return this.countries;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // An element's text may come in several chunks, and appending keeps them together. The
        // reset in startElement keeps one element's text apart from the next.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("CODE")) {
            this.currentCountry.setCode(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentCountry.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Country")) {
            this.countries.add(this.currentCountry);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Countries")) {
            this.countries = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Country")) {
            this.currentCountry = new CountryItem();
        }
    }
}
