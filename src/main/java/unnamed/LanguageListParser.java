/*
 * Builds a LanguageList from SAX events. startElement resets the text buffer and creates the
 * response, the languages list or the current Language. characters appends text, and endElement
 * stores the buffered text into whichever object the closing tag names. The list is attached to
 * the response only when Languages closes, and tag names compare on localName without regard to
 * case.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the LangList reply: SELECT_LABEL, and a Languages element holding one
 * Language (ID, NAME) per language.
 */
public class LanguageListParser extends DefaultHandler {
    public LanguageList response;
    public ArrayList<Language> languages = null;
    public Language currentLanguage = null;
    public StringBuilder textBuffer = null;

    public LanguageList getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may call characters several times for one element, so the text accumulates until
        // that element closes.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("SELECT_LABEL")) {
            this.response.setSelectLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ID")) {
            this.currentLanguage.setId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentLanguage.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Language")) {
            this.languages.add(this.currentLanguage);
        } else if (localName.equalsIgnoreCase("Languages")) {
            this.response.setLanguages(this.languages);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset at every start tag, so a closing tag sees only the text after the
        // last opening tag; for <NAME>English</NAME> that is "English".
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            // Response has to open first: a SELECT_LABEL or Languages end tag seen before it would
            // find response null.
            this.response = new LanguageList();
        } else if (localName.equalsIgnoreCase("Languages")) {
            this.languages = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Language")) {
            this.currentLanguage = new Language();
        }
    }
}
