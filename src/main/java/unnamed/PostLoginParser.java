/*
 * Builds a LoginResponse from a PostLogin XML reply as a SAX parser walks it. startElement creates
 * the response, the three lists and the current Attribute, SiteMessage or MainMenuItem object.
 * characters collects the element's text, and endElement copies that text into the current object.
 * It also appends each finished item to its list and hands each whole list to the response when
 * its container closes. The Response element must come first, since every other branch writes into
 * response, and getResult is read after parsing ends.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the PostLogin reply: FOOTER_TEXT, OFFERS_HIGHLIGHT, USER_TYPE; an Attributes element
 * holding one Attribute (ID, LABEL, DEFAULT_LABEL, TEXT_COLOR, VISIBLE, TYPE, NAME) per configured
 * label; a SiteMessages element holding one SiteMessage (CODE, TEXT) per message; and a
 * MainMenuItems element holding one MainMenuItem (SCREEN, POSITION) per menu row.
 */
public class PostLoginParser extends DefaultHandler {
    public LoginResponse response;
    /**
     * Gets one entry per Attribute end tag and is attached to the response at the Attributes end
     * tag; null until an Attributes element starts.
     */
    public ArrayList<ProductAttribute> labels = null;
    public ProductAttribute currentLabel = null;
    public ArrayList<SiteMessage> messages = null;
    public SiteMessage currentMessage = null;
    public ArrayList<MainMenuItem> menuItems = null;
    public MainMenuItem currentMenuItem = null;
    /**
     * Reset to empty at every start tag, so at an end tag it holds only the text seen since the
     * last start tag, which for a leaf element is its whole text.
     */
    public StringBuilder textBuffer = null;

    public LoginResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one text node over several calls, so the pieces are appended; e.g. "Sale"
        // then " now" give "Sale now" at the end tag.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("FOOTER_TEXT")) {
            this.response.setFooterText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("OFFERS_HIGHLIGHT")) {
            this.response.setOffersHighlight(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("USER_TYPE")) {
            this.response.setUserType(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ID")) {
            this.currentLabel.setId(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("LABEL")) {
            this.currentLabel.setLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DEFAULT_LABEL")) {
            this.currentLabel.setDefaultLabel(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TEXT_COLOR")) {
            this.currentLabel.setTextColor(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("VISIBLE")) {
            this.currentLabel.setVisible(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TYPE")) {
            this.currentLabel.setType(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentLabel.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CODE")) {
            this.currentMessage.setCode(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("TEXT")) {
            this.currentMessage.setText(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("SCREEN")) {
            this.currentMenuItem.setScreen(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("POSITION")) {
            this.currentMenuItem.setPosition(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Attribute")) {
            this.labels.add(this.currentLabel);
        } else if (localName.equalsIgnoreCase("Attributes")) {
            this.response.setLabels(this.labels);
        } else if (localName.equalsIgnoreCase("SiteMessage")) {
            this.messages.add(this.currentMessage);
        } else if (localName.equalsIgnoreCase("SiteMessages")) {
            this.response.setMessages(this.messages);
        } else if (localName.equalsIgnoreCase("MainMenuItem")) {
            this.menuItems.add(this.currentMenuItem);
        } else if (localName.equalsIgnoreCase("MainMenuItems")) {
            this.response.setMainMenuItems(this.menuItems);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A second Response element would replace the result object and drop everything read so
        // far.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new LoginResponse();
        } else if (localName.equalsIgnoreCase("Attributes")) {
            this.labels = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Attribute")) {
            this.currentLabel = new ProductAttribute();
        } else if (localName.equalsIgnoreCase("SiteMessages")) {
            this.messages = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("SiteMessage")) {
            this.currentMessage = new SiteMessage();
        } else if (localName.equalsIgnoreCase("MainMenuItems")) {
            this.menuItems = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("MainMenuItem")) {
            this.currentMenuItem = new MainMenuItem();
        }
    }
}
