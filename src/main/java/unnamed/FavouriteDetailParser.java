/*
 * Collects FavouriteItem objects from a SAX stream. Response creates the list, and each Favourite
 * start creates a new item. Leaf tags such as SKU, NAME and PRICE fill that item from the buffered
 * text, and the Favourite end tag appends it. Two Favourite elements therefore give a list of two
 * items in document order. Leaf tags must sit inside a Favourite, because they write into
 * currentFavourite.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for FavouriteDetail (and FavouriteSummary): a list of FavouriteItem, one per Favourite element.
 */
public class FavouriteDetailParser extends DefaultHandler {
    public ArrayList<FavouriteItem> favourites = null;
    public FavouriteItem currentFavourite = null;
    public StringBuilder textBuffer = null;

    /**
     * Null if no Response element was seen; an empty list if Response held no Favourite.
     */
    public ArrayList<FavouriteItem> getResult() {
        return this.favourites;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each leaf branch returns after setting its field, so the Favourite check below runs only
        // for tags that none of them matched.
        if (localName.equalsIgnoreCase("SKU")) {
            this.currentFavourite.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER")) {
            this.currentFavourite.setSupplier(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentFavourite.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PRICE")) {
            this.currentFavourite.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("UNIT")) {
            this.currentFavourite.setUnit(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_URL")) {
            this.currentFavourite.setImageUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("Favourite")) {
            // The item is added once for each closing tag. The next Favourite start replaces
            // currentFavourite, so items already added are not changed afterwards.
            this.favourites.add(this.currentFavourite);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Response")) {
            this.favourites = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Favourite")) {
            this.currentFavourite = new FavouriteItem();
        }
    }
}
