/*
 * Builds a list of CategoryItem in one SAX pass. Response creates the list, and each Category
 * start creates the item. The ID, NAME, TITLE and SUB_CATEGORY_COUNT end tags fill that item, and
 * the Category end tag appends it. Tag names match case-insensitively, and a second Response start
 * replaces the list gathered so far.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ProductCategoryList, ProductCategoryList1 and SlFilter: a list of CategoryItem,
 * one per Category element of the Response.
 */
public class ProductCategoryListParser extends DefaultHandler {
    public ArrayList<CategoryItem> categories = null;
    public CategoryItem currentCategory = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CategoryItem> getResult() {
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
        if (localName.equalsIgnoreCase("ID")) {
            this.currentCategory.setId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentCategory.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE")) {
            this.currentCategory.setTitle(this.textBuffer.toString());
            return;
        }
        // The count stays a string, e.g. "3" for <SUB_CATEGORY_COUNT>3</SUB_CATEGORY_COUNT>;
        // nothing here turns it into a number.
        if (localName.equalsIgnoreCase("SUB_CATEGORY_COUNT")) {
            this.currentCategory.setSubCategoryCount(this.textBuffer.toString());
            return;
        }
        // A category is added only when its own end tag is read, so the list holds only categories
        // whose element closed.
        if (localName.equalsIgnoreCase("Category")) {
            this.categories.add(this.currentCategory);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Cleared on each start tag, so leaf text never carries over from an earlier element.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.categories = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Category")) {
            this.currentCategory = new CategoryItem();
        }
    }
}
