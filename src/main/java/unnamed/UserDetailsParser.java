/*
 * Fills one UserDetails from the ListUserDetails reply. The Response start tag creates the object,
 * and every start tag resets the text buffer. At each end tag whose name is one of the known leaf
 * tags, the collected text goes to the matching setter, including the user name, telephone and
 * mobile setters inherited from UserProfile. Unknown tags are skipped. UserDetailsListParser
 * forwards its events here and wraps the result in a list.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the ListUserDetails reply: one UserDetails from the leaf tags of Response.
 */
public class UserDetailsParser extends DefaultHandler {
    /**
     * Null until a Response start tag is read. A second Response tag starts a new object and drops
     * the first.
     */
    public UserDetails userDetails;
    public StringBuilder textBuffer = null;

    public UserDetails getResult() {
        return this.userDetails;
    }

    /**
     * Alias of getResult, returning the same object.
     */
    public UserDetails getUserDetails() {
        return this.userDetails;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tags compare whole and case-insensitively, and the first match wins. Response must open
        // before any leaf ends. Each value is the raw text: <FIRST_NAME>Ann</FIRST_NAME> sets
        // firstName to "Ann", and an empty tag sets an empty string.
        if (localName.equalsIgnoreCase("FIRST_NAME")) {
            this.userDetails.setFirstName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SECOND_NAME")) {
            this.userDetails.setSecondName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("EMAIL")) {
            this.userDetails.setEmail(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ANSWER")) {
            this.userDetails.setAnswer(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TELEPHONE")) {
            this.userDetails.setTelephone(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("MOBILE")) {
            this.userDetails.setMobile(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("FAX")) {
            this.userDetails.setFax(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("QUESTION")) {
            this.userDetails.setQuestion(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("PUSH_FLAG")) {
            this.userDetails.setPushFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ORDER_PDF_FLAG")) {
            this.userDetails.setOrderPdfFlag(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TERMS_ACCEPTED")) {
            this.userDetails.setTermsAccepted(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ALLOW_OVERRIDE_PRICE")) {
            this.userDetails.setAllowOverridePrice(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USER_NAME")) {
            this.userDetails.setUserName(this.textBuffer.toString());
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.userDetails = new UserDetails();
        }
    }
}
