/*
 * Builds the company list for the ListUserCompanies replies. A Companies start tag creates the
 * list and each Company start tag creates a CompanyItem. The ID, NAME and DEFAULT_FLAG end tags
 * fill it from the collected text, and the Company end tag appends it. The buffer is replaced at
 * every start tag, so a leaf's value is only its own text.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListUserCompanies, ListUserCompaniesBrowse and ListUserCompaniesAdmin: a list of
 * CompanyItem, one per Company element inside Companies.
 */
public class UserCompaniesParser extends DefaultHandler {
    /**
     * Stays null until a Companies start tag is read, so getResult returns null, not an empty
     * list, for a reply without one.
     */
    public ArrayList<CompanyItem> companies = null;
    public CompanyItem currentCompany = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CompanyItem> getResult() {
        return this.companies;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Names match whole and case-insensitively. Companies must open before the first Company
        // closes, and a Company must open before its leaves end. For
        // <Company><ID>7</ID><NAME>North</NAME></Company>, the list gains one item with id "7" and
        // name "North".
        if (localName.equalsIgnoreCase("ID")) {
            this.currentCompany.setId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentCompany.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DEFAULT_FLAG")) {
            this.currentCompany.setDefaultFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Company")) {
            this.companies.add(this.currentCompany);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Companies")) {
            this.companies = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Company")) {
            this.currentCompany = new CompanyItem();
        }
    }
}
