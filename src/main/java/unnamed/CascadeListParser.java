package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CascadeList: the Cascade element gives the LEVEL of the feature list to refill,
 * its PROMPT and its codes, one CODE tag each. The result is a CascadeResponse, which the screens
 * also read as a CascadeListResponse.
 */
public class CascadeListParser extends DefaultHandler {
    public CascadeResponse response;
    /**
     * Replaced at every start tag. It then holds only the text seen since the last start tag,
     * which for a leaf element is its whole content.
     */
    public StringBuilder textBuffer = null;

    /**
     * Null if the document had no Response element.
     */
    public CascadeResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // A parser may deliver one element's text in several chunks, so each chunk is appended
        // rather than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // End tags are ignored until a Cascade element has started.
        if (this.response.getData() != null) {
            if (localName.equalsIgnoreCase("LEVEL")) {
                this.response.getData().setLevel(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PROMPT")) {
                this.response.getData().setPrompt(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CODE")) {
                // Each CODE is appended, so the codes keep document order and duplicates are kept.
                this.response.getData().getCodes().add(this.textBuffer.toString());
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A second Cascade replaces the data and drops the codes read so far. A later Response
        // start likewise replaces the whole response.
        if (localName.equalsIgnoreCase("Cascade")) {
            this.response.setData(new CascadeData());
            this.response.getData().setCodes(new ArrayList<String>());
        } else if (localName.equalsIgnoreCase("Response")) {
            this.response = new CascadeResponse();
        }
    }
}
