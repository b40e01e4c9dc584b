/*
 * Builds a list of OfferCategory from a SAX stream. startElement creates the list on Response and
 * a new category on each Category, resetting the shared text buffer at every opening tag;
 * characters appends the text. endElement stores the buffer into sid, pct or name as those tags
 * close, and adds the category to the list when Category closes. Response must open before any
 * Category closes, because the list is null until then.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for OffersCategory: a list of OfferCategory, one per Category element.
 */
public class OffersCategoryParser extends DefaultHandler {
    /**
     * Null until a Response opens, so getResult returns null for a document without one.
     */
    public ArrayList<OfferCategory> categories = null;
    public OfferCategory currentCategory = null;
    public StringBuilder textBuffer = null;

    public ArrayList<OfferCategory> getResult() {
        return this.categories;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tags match by local name, ignoring case; SID, PCT and NAME write to the category opened
        // most recently.
        if (localName.equalsIgnoreCase("SID")) {
            this.currentCategory.setSid(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PCT")) {
            this.currentCategory.setPct(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentCategory.setName(this.textBuffer.toString());
            return;
        }
        // Added on close, after its fields are set; the list keeps document order, and repeated
        // categories stay as separate entries.
        if (localName.equalsIgnoreCase("Category")) {
            this.categories.add(this.currentCategory);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A fresh buffer per opening tag means a closing leaf sees only its own text; for example,
        // <NAME>Beer</NAME> yields "Beer".
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.categories = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Category")) {
            this.currentCategory = new OfferCategory();
        }
    }
}
