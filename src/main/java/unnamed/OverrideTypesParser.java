/*
 * Builds an OverrideTypesResponse while a SAX parser reads the reply. A Response start tag creates
 * the response and its empty list. Each OverrideType start creates a pending type, and its CODE
 * and NAME end tags fill that type. The type's own end tag moves it into the list. The Response
 * tag must come before any OverrideType closes, because that is where the list is made.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for OverrideTypes: one OverrideType (CODE, NAME) per OverrideType element.
 */
public class OverrideTypesParser extends DefaultHandler {
    public OverrideTypesResponse response;
    /**
     * currentType is non-null only between an OverrideType start and end tag, so CODE or NAME
     * elements outside one are ignored.
     */
    public OverrideType currentType = null;
    public StringBuilder textBuffer = null;

    public OverrideTypesResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one element's text across several calls, so the chunks are appended rather
        // than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (this.currentType != null) {
            if (localName.equalsIgnoreCase("CODE")) {
                this.currentType.setCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NAME")) {
                this.currentType.setName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OverrideType")) {
                // After the add, currentType is cleared so that stray CODE or NAME tags before the
                // next OverrideType can't overwrite the stored type.
                this.response.getOverrideTypes().add(this.currentType);
                this.currentType = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer is reset at every start tag, so an end tag sees only the text after the most
        // recent start. For example, in <CODE>A1</CODE> the CODE end tag reads "A1".
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("OverrideType")) {
            this.currentType = new OverrideType();
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new OverrideTypesResponse();
            this.response.setOverrideTypes(new ArrayList<OverrideType>());
        }
    }
}
