/*
 * Turns a sub-category list reply into a list of SubCategoryItem objects through SAX callbacks.
 * The list opens at Response, and a new item opens at each SubCategory element. NAME text goes to
 * the item's first value and ID text to its second, and the item joins the list when SubCategory
 * closes. All elements share one text buffer, which is cleared at each element start.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for SubProductCategoryList, SubProductCategoryList2 and SubProductCategoryList3: a list of
 * SubCategoryItem (name first, id second), one per SubCategory element.
 */
public class SubProductCategoryParser extends DefaultHandler {
    public ArrayList<SubCategoryItem> subCategories = null;
    public SubCategoryItem currentSubCategory = null;
    public StringBuilder textBuffer = null;

    public ArrayList<SubCategoryItem> getResult() {
        // Null until a Response element has been parsed; otherwise holds the items in document
        // order.
        return this.subCategories;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tag names are compared ignoring case, so NAME, Name and name all count. The early
        // returns make each end tag set at most one field.
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentSubCategory.setFirst(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ID")) {
            this.currentSubCategory.setSecond(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SubCategory")) {
            this.subCategories.add(this.currentSubCategory);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.subCategories = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("SubCategory")) {
            this.currentSubCategory = new SubCategoryItem();
        }
    }
}
