/*
 * Builds a list of CompanyItem2 from a SAX stream. An Accounts start tag creates the list and each
 * Account start tag creates a new item. endElement copies the COMPANY_ID, NAME, ACCOUNT_REF and
 * SUPPLIER_REF text into the current item and adds the item to the list when Account closes.
 * getResult stays null until an Accounts element has opened.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListCompanyAccountSearch: the user's companies with their supplier accounts, one
 * CompanyItem2 per Account element inside Accounts.
 */
public class CompanyAccountSearchParser extends DefaultHandler {
    /**
     * Stays null when the reply has no Accounts element, so callers must check for null as well as
     * for an empty list.
     */
    public ArrayList<CompanyItem2> accounts = null;
    public CompanyItem2 currentAccount = null;
    public StringBuilder textBuffer = null;

    public ArrayList<CompanyItem2> getResult() {
        return this.accounts;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // There is no null check on currentAccount. Each field tag must sit inside an Account, and
        // each Account inside Accounts, so the setter or the add has an object to act on.
        if (localName.equalsIgnoreCase("COMPANY_ID")) {
            this.currentAccount.setCompanyId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentAccount.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACCOUNT_REF")) {
            this.currentAccount.setAccountRef(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SUPPLIER_REF")) {
            this.currentAccount.setSupplierRef(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Account")) {
            // currentAccount is kept after it is added. The next Account start tag replaces it
            // with a new object, so list entries are separate instances.
            this.accounts.add(this.currentAccount);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // A fresh buffer on every start tag means each leaf's end tag reads only its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Accounts")) {
            this.accounts = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Account")) {
            this.currentAccount = new CompanyItem2();
        }
    }
}
