/*
 * Builds a UserAccountsBean while a SAX parser walks the reply. startElement starts a fresh text
 * buffer for every element and creates the bean, the list or an account when their elements open.
 * characters collects text, and endElement stores the buffer into the field named by the closing
 * tag. The objects are filled in document order, so Response must open before the user fields,
 * Accounts before any Account, and each Account before its children. Otherwise the target is still
 * null. getResult returns the bean after parsing ends.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the AccountChangeMenu1 reply: USER_NAME, USER_EMAIL, PROMPT_TEXT, and an Accounts
 * element holding one Account (ACCOUNT_NAME, PUSH_TOKEN = company id, LANGUAGE = supplier id,
 * GROUP_ID = account ref, DESCRIPTION) per account.
 */
public class AccountChangeMenuParser extends DefaultHandler {
    /**
     * This is null until a Response element opens, so it is also the result when the reply has
     * none.
     */
    public UserAccountsBean response;
    public ArrayList<UserAccount> accounts = null;
    public UserAccount currentAccount = null;
    /**
     * The buffer is replaced at each start tag, so at an end tag it holds only the text that
     * followed the most recent opening tag.
     */
    public StringBuilder textBuffer = null;

    public UserAccountsBean getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text in several calls, so the pieces are appended rather
        // than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tag names are compared without regard to case. A tag that matches none of the names is
        // ignored.
        if (localName.equalsIgnoreCase("USER_NAME")) {
            this.response.setUserName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USER_EMAIL")) {
            this.response.setUserEmail(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PROMPT_TEXT")) {
            this.response.setPromptText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ACCOUNT_NAME")) {
            this.currentAccount.setAccountName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PUSH_TOKEN")) {
            this.currentAccount.setPushToken(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LANGUAGE")) {
            this.currentAccount.setLanguage(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("GROUP_ID")) {
            this.currentAccount.setGroupId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DESCRIPTION")) {
            this.currentAccount.setDescription(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Account")) {
            // An account is added at its own end tag, after its child elements have filled it. A
            // new Account start then replaces currentAccount.
            this.accounts.add(this.currentAccount);
        } else if (localName.equalsIgnoreCase("Accounts")) {
            // The list is attached only when Accounts closes. A reply without that element leaves
            // the bean's account list unset.
            this.response.setUserAccounts(this.accounts);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // This runs for every element, so a parent's text is discarded once a child opens.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new UserAccountsBean();
        } else if (localName.equalsIgnoreCase("Accounts")) {
            this.accounts = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Account")) {
            this.currentAccount = new UserAccount();
        }
    }
}
