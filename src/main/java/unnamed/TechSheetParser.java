/*
 * Builds a TechSheetResponse from SAX events. Response creates the result together with its entry
 * list, and each Sheet start creates a TechSheetEntry. The FILE_NAME and URL tags fill that entry,
 * and the status, title and base URL tags fill the result. Every start tag clears the text buffer,
 * and characters appends to it.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayTechSheet: one TechSheetResponse (status, title, base URL) with a TechSheetEntry per Sheet element.
 */
public class TechSheetParser extends DefaultHandler {
    public TechSheetResponse response = null;
    public ArrayList<TechSheetEntry> entries = null;
    public TechSheetEntry currentSheet = null;
    public StringBuilder textBuffer = null;

    public TechSheetResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tags are matched case-insensitively, and each branch returns after it matches. Unlisted
        // tags are ignored.
        if (localName.equalsIgnoreCase("FILE_NAME")) {
            this.currentSheet.setFileName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("URL")) {
            this.currentSheet.setUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BASE_URL")) {
            this.response.setBaseUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Sheet")) {
            // Appends the finished sheet to the list the result already holds.
            this.entries.add(this.currentSheet);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new TechSheetResponse();
            // The list is attached to the result as soon as it is created. Each Sheet added later
            // shows in the result without a final step.
            this.entries = new ArrayList<>();
            this.response.setEntries(this.entries);
        } else if (localName.equalsIgnoreCase("Sheet")) {
            this.currentSheet = new TechSheetEntry();
        }
    }
}
