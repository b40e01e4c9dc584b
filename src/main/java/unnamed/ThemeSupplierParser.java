/*
 * Builds a SupplierThemeResponse from the ChooseThemeSupp reply. A Response start tag creates the
 * response, and the RETURN_STATUS and DEFAULT_LOCATION end tags set its fields. A Locations start
 * tag opens a fresh list, each Location start tag opens a LocationItem that CODE and NAME fill,
 * and the Location end tag appends it. The Locations end tag hands the finished list to the
 * response.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the ChooseThemeSupp reply: RETURN_STATUS, DEFAULT_LOCATION, and a Locations
 * element holding one Location (CODE, NAME) per location.
 */
public class ThemeSupplierParser extends DefaultHandler {
    /**
     * Null until a Response start tag is read.
     */
    public SupplierThemeResponse response;
    public ArrayList<LocationItem> locations = null;
    public LocationItem currentLocation = null;
    public StringBuilder textBuffer = null;

    public SupplierThemeResponse getResult() {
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
        // Matching is whole-name and case-insensitive, so Location and the Locations wrapper are
        // told apart. Response must open before any of its leaf tags end, and a Location start tag
        // must come before CODE or NAME.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("DEFAULT_LOCATION")) {
            this.response.setDefaultLocation(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("CODE")) {
            this.currentLocation.setCode(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("NAME")) {
            this.currentLocation.setName(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Location")) {
            this.locations.add(this.currentLocation);
        } else if (localName.equalsIgnoreCase("Locations")) {
            // The list is attached only here, so a reply without a Locations element never calls
            // setLocations.
            this.response.setLocations(this.locations);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new SupplierThemeResponse();
        } else if (localName.equalsIgnoreCase("Locations")) {
            this.locations = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Location")) {
            this.currentLocation = new LocationItem();
        }
    }
}
