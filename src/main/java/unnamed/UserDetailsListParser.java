package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the ListUserDetails reply read as a list: the one UserDetails that
 * UserDetailsParser builds, in a list.
 */
public class UserDetailsListParser extends DefaultHandler {
    public UserDetailsParser detailsParser = new UserDetailsParser();

    /**
     * Always one element: if no Response element was seen, the list holds a single null rather
     * than being empty.
     */
    public ArrayList<UserDetails> getResult() {
        ArrayList<UserDetails> list = new ArrayList<>();
        list.add(this.detailsParser.getResult());
        return list;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Every event is passed on unchanged, so this class keeps no parsing state of its own.
        this.detailsParser.characters(ch, start, length);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.detailsParser.endElement(uri, localName, qName);
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.detailsParser.startElement(uri, localName, qName, attributes);
    }
}
