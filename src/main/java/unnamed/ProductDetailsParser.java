/*
 * Reads a product details reply with SAX into one ProductDetailsResponse, the only item of the
 * result list. The Response start tag builds that object with an empty related list. SKU and TITLE
 * go to the current RelatedItem, while RETURN_STATUS, DESCRIPTION, the three pictures and
 * TECH_SHEET_COUNT go to the response itself. Each Related end tag appends the finished
 * RelatedItem.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for DisplayProductDetails: a list holding one ProductDetailsResponse from the Response's
 * leaf fields, with a RelatedItem per Related element.
 */
public class ProductDetailsParser extends DefaultHandler {
    public ArrayList<ProductDetailsResponse> details = null;
    public ProductDetailsResponse response = null;
    public RelatedItem currentRelated = null;
    public StringBuilder textBuffer = null;

    public ArrayList<ProductDetailsResponse> getResult() {
        return this.details;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // SKU and TITLE always land on the related item opened last, since the response object has
        // no such fields. A Related element must have opened before either tag.
        if (localName.equalsIgnoreCase("SKU")) {
            this.currentRelated.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE")) {
            this.currentRelated.setTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DESCRIPTION")) {
            this.response.setDescription(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PICTURE_1")) {
            this.response.setPicture1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PICTURE_2")) {
            this.response.setPicture2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PICTURE_3")) {
            this.response.setPicture3(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TECH_SHEET_COUNT")) {
            this.response.setTechSheetCount(this.textBuffer.toString());
            return;
        }
        // Example: <Related><SKU>A1</SKU><TITLE>Tap</TITLE></Related> adds one RelatedItem, with
        // sku "A1" and title "Tap", to the response's list.
        if (localName.equalsIgnoreCase("Related")) {
            this.response.getRelatedItems().add(this.currentRelated);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // The list is created with the response already in it, so getResult returns one element
        // once Response opens. Fields set later show through that same object.
        if (localName.equalsIgnoreCase("Response")) {
            this.details = new ArrayList<>();
            this.response = new ProductDetailsResponse();
            // Set here because endElement adds to getRelatedItems, which would otherwise still be
            // null at the first Related end tag.
            this.response.setRelatedItems(new ArrayList<RelatedItem>());
            this.details.add(this.response);
        } else if (localName.equalsIgnoreCase("Related")) {
            this.currentRelated = new RelatedItem();
        }
    }
}
