/*
 * Builds one VariantList from SAX callbacks, tracking the current Variant, Option and Unit as the
 * document nests them. startElement clears the text buffer and creates the object a container tag
 * opens; characters appends text; endElement writes the buffered text into the object owning that
 * tag, then attaches a finished Option or Unit to its Variant and a finished Variant to the list.
 * The result and the items list are linked when Response starts, so each added Variant lands in
 * the result with no copy at the end. All state lives in fields, so an instance serves one
 * document.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for showVariantSkus and DisplayRelatedItems: one VariantList (display type, headings) with a
 * ProductItem per Variant element, each with its Option and Unit elements.
 */
public class VariantSkusParser extends DefaultHandler {
    /**
     * Null until a Response element starts, so getResult gives null when none appeared.
     */
    public VariantList response = null;
    /**
     * The same object as the result's item list, set in startElement.
     */
    public ArrayList<ProductItem> items = null;
    public ProductItem currentItem = null;
    public OptionItem currentOption = null;
    public ProductUnit currentUnit = null;
    public StringBuilder textBuffer = null;

    public VariantList getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text may arrive in several chunks, so it is appended.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each matched tag returns at once, so one end tag sets exactly one field.
        if (localName.equalsIgnoreCase("OPTION_NAME")) {
            this.currentOption.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OPTION_VALUE")) {
            this.currentOption.setValue(this.textBuffer.toString());
            return;
        }
        // Only the unit's code is read; any other child of Unit is ignored.
        if (localName.equalsIgnoreCase("UNIT_CODE")) {
            this.currentUnit.setCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SKU")) {
            this.currentItem.setSku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DISPLAY_SKU")) {
            this.currentItem.setDisplaySku(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MULTI_SKU")) {
            this.currentItem.setMultiSku(this.textBuffer.toString());
            return;
        }
        // Names are matched whole, so OPTION_NAME was taken above and never overwrites the product
        // name here.
        if (localName.equalsIgnoreCase("NAME")) {
            this.currentItem.setName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
            this.currentItem.setSupplierId(this.textBuffer.toString());
            return;
        }
        // Prices, stock and quantities stay as the raw text of the tag; no number is parsed here.
        if (localName.equalsIgnoreCase("PRICE")) {
            this.currentItem.setPrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OVERRIDE_PRICE")) {
            this.currentItem.setOverridePrice(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("STOCK")) {
            this.currentItem.setStock(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("QUANTITY")) {
            this.currentItem.setQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("APPLIED_QUANTITY")) {
            this.currentItem.setAppliedQuantity(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("FAVOURITE")) {
            this.currentItem.setFavourite(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_URL")) {
            this.currentItem.setImageUrl(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("IMAGE_SCALE_TYPE")) {
            this.currentItem.setImageScaleType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OFFER_TEXT")) {
            this.currentItem.setOfferText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PURCHASABLE")) {
            this.currentItem.setPurchasable(this.textBuffer.toString());
            return;
        }
        // These three write into the result, so they need a Response element already started.
        if (localName.equalsIgnoreCase("DISPLAY_TYPE")) {
            this.response.setDisplayType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HEADING")) {
            this.response.setHeading(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUB_HEADING")) {
            this.response.setSubHeading(this.textBuffer.toString());
            return;
        }
        // Options and units are added when they close, into lists created when their Variant
        // started.
        if (localName.equalsIgnoreCase("Option")) {
            this.currentItem.getOptions().add(this.currentOption);
        } else if (localName.equalsIgnoreCase("Unit")) {
            this.currentItem.getUnits().add(this.currentUnit);
        } else if (localName.equalsIgnoreCase("Variant")) {
            // A Variant joins the list only after its own fields, options and units are in.
            this.items.add(this.currentItem);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // The result and its list are created together, so the list is never missing from a
        // started result.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new VariantList();
            this.items = new ArrayList<>();
            this.response.setItems(this.items);
        } else if (localName.equalsIgnoreCase("Variant")) {
            this.currentItem = new ProductItem();
            // Each Variant gets new option and unit lists, so variants never share them.
            this.currentItem.setOptions(new ArrayList<OptionItem>());
            this.currentItem.setUnits(new ArrayList<ProductUnit>());
        } else if (localName.equalsIgnoreCase("Option")) {
            this.currentOption = new OptionItem();
        } else if (localName.equalsIgnoreCase("Unit")) {
            this.currentUnit = new ProductUnit();
        }
    }
}
