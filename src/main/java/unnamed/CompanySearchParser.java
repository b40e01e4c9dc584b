/*
 * Turns a SAX stream into a list of CompanyInfo. A Companies start tag creates the list and each
 * Company start tag creates a fresh CompanyInfo, while characters appends text to the shared
 * buffer. endElement maps each known field tag to its setter and adds the company to the list when
 * Company closes. CompanyDetailsParser inherits all of this unchanged, so the same tag names apply
 * to both replies.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CompanySearch (and CompanyDetails): a list of CompanyInfo, one per Company
 * element inside Companies. Null when the reply has no Companies element.
 */
public class CompanySearchParser extends DefaultHandler {
    /**
     * Null until a Companies tag opens. A second Companies tag would start a new list and drop the
     * companies collected before it.
     */
    public ArrayList<CompanyInfo> companies = null;
    public CompanyInfo currentCompany = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CompanyInfo> getResult() {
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
        // There is no null check on currentCompany, so every field tag must sit inside a Company
        // and every Company inside Companies. The else-if chain runs at most one setter per end
        // tag. Unlisted tags are ignored, so language, groupId and priceDisplay stay null.
        if (localName.equalsIgnoreCase("COMPANY_ID")) {
            this.currentCompany.setCompanyId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentCompany.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("REGISTRATION_NUMBER")) {
            this.currentCompany.setRegistrationNumber(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("VAT_NUMBER")) {
            this.currentCompany.setVatNumber(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TELEPHONE")) {
            this.currentCompany.setTelephone(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MOBILE")) {
            this.currentCompany.setMobile(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FAX")) {
            this.currentCompany.setFax(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.currentCompany.setAddressLine1(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.currentCompany.setAddressLine2(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TOWN")) {
            this.currentCompany.setTown(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("COUNTRY")) {
            this.currentCompany.setCountry(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("POSTCODE")) {
            this.currentCompany.setPostcode(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("EMAIL")) {
            this.currentCompany.setEmail(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("WEBSITE")) {
            this.currentCompany.setWebsite(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LOGO_URL")) {
            this.currentCompany.setLogoUrl(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Company")) {
            // currentCompany is not cleared here. The next Company start tag replaces it, so each
            // list entry is its own object.
            this.companies.add(this.currentCompany);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A fresh buffer on each start tag means a leaf's end tag reads only its own text, even
        // when SAX delivers that text over several characters calls.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Companies")) {
            this.companies = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Company")) {
            this.currentCompany = new CompanyInfo();
        }
    }
}
