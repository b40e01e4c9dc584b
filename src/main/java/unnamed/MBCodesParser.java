/*
 * Collects MbCodeOption entries from SAX events. Each MbCode start tag opens a new option, and
 * closing CODE, DESCRIPTION and REFERENCE tags copy the buffered text into it. The MbCode end tag
 * appends the option to codes and clears it. Tags outside an open MbCode are ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for ListMBCodes: one MbCodeOption per MbCode element.
 */
public class MBCodesParser extends DefaultHandler {
    /**
     * Starts empty, so a reply with no MbCode elements gives an empty list rather than null.
     */
    public ArrayList<MbCodeOption> codes = new ArrayList<>();
    public MbCodeOption currentMbCodeOption = null;
    public StringBuilder textBuffer = null;

    public ArrayList<MbCodeOption> getResult() {
        return this.codes;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Guards every field tag: a CODE that closes outside any MbCode is dropped instead of
        // being written to a null option.
        if (this.currentMbCodeOption != null) {
            if (localName.equalsIgnoreCase("CODE")) {
                this.currentMbCodeOption.setCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DESCRIPTION")) {
                this.currentMbCodeOption.setDescription(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("REFERENCE")) {
                this.currentMbCodeOption.setReference(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MbCode")) {
                this.codes.add(this.currentMbCodeOption);
                this.currentMbCodeOption = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on each start tag so one field's text does not leak into the next. For
        // <CODE>A1</CODE><DESCRIPTION>Ale</DESCRIPTION>, the buffer holds "A1" and then "Ale".
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("MbCode")) {
            this.currentMbCodeOption = new MbCodeOption();
        }
    }
}
