/*
 * Collects VideoItem objects from a help-video reply. Response starts the list, each Video start
 * makes a new item, and TITLE, DESCRIPTION and URL fill it. The item joins the list when Video
 * closes. Videos gets no handling of its own; it only wraps the Video elements.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the help videos (ShowHelpVideo): Response, then Videos holding one Video element
 * (TITLE, DESCRIPTION, URL) per video.
 */
public class HelpVideoParser extends DefaultHandler {
    public ArrayList<VideoItem> items = null;
    public VideoItem current = null;
    public StringBuilder textBuffer = null;

    public ArrayList<VideoItem> getResult() {
        return this.items;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several pieces, so they are appended.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // These leaf tags write to the item that is open, so they must sit inside a Video, and a
        // repeated tag keeps its last text.
        if (localName.equalsIgnoreCase("TITLE")) {
            this.current.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DESCRIPTION")) {
            this.current.setDescription(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("URL")) {
            this.current.setUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Video")) {
            this.items.add(this.current);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // The buffer restarts at every tag, so each leaf's value is only its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.items = new ArrayList<VideoItem>();
        } else if (localName.equalsIgnoreCase("Video")) {
            this.current = new VideoItem();
        }
    }
}
