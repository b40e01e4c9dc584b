/*
 * Collects the template names of a DisplayTemplateList reply. Each Template start tag opens a
 * TemplateItem, the NAME end tag inside it stores the collected text, and the Template end tag
 * appends the item to the list and clears it. The buffer is replaced at every start tag, so NAME
 * holds only its own text.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayTemplateList: one TemplateItem (NAME) per Template element.
 */
public class TemplateListParser extends DefaultHandler {
    /**
     * Never replaced, so a reply without Template elements yields an empty list.
     */
    public ArrayList<TemplateItem> templates = new ArrayList<>();
    public TemplateItem currentTemplateItem = null;
    public StringBuilder textBuffer = null;

    public ArrayList<TemplateItem> getResult() {
        return this.templates;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // NAME tags outside an open Template are ignored, since the item is null then. Matching is
        // whole-name and case-insensitive.
        if (this.currentTemplateItem != null) {
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentTemplateItem.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Template")) {
                this.templates.add(this.currentTemplateItem);
                // Clearing closes the item, so a later stray NAME cannot overwrite an item already
                // in the list.
                this.currentTemplateItem = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Template")) {
            this.currentTemplateItem = new TemplateItem();
        }
    }
}
