/*
 * Builds a CompanyBasketInfo from the DisplayDefaultCompany XML. The object is created when
 * Response opens, and characters gathers each element's text into the buffer. endElement copies
 * that text into the matching setter for company id, name, language, group id, price display,
 * account name or basket count. Every value is kept as a string; the basket count is not parsed
 * into a number here. Response must open before any of these tags closes.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the DisplayDefaultCompany reply: the user's default company and account.
 * COMPANY_ID is the company id, LANGUAGE the supplier id and GROUP_ID the account ref that
 * the app then sends as G_CMP_ID, G_SUPP_ID and G_ACCOUNT_REF.
 */
public class DefaultCompanyParser extends DefaultHandler {
    public CompanyBasketInfo company;
    public StringBuilder textBuffer = null;

    /**
     * Null if no Response element was seen.
     */
    public CompanyBasketInfo getResult() {
        return this.company;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Appends, since one element's text may arrive in several chunks.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("COMPANY_ID")) {
            this.company.setCompanyId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.company.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LANGUAGE")) {
            this.company.setLanguage(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("GROUP_ID")) {
            this.company.setGroupId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PRICE_DISPLAY")) {
            this.company.setPriceDisplay(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACCOUNT_NAME")) {
            this.company.setAccountName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("BASKET_COUNT")) {
            this.company.setBasketCount(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Cleared on each opening tag, so a leaf's buffer holds only its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.company = new CompanyBasketInfo();
        }
    }
}
