/*
 * Collects the prices of a CalculatePrice reply as a list of PriceResult, one per Price element,
 * in document order. startElement opens a fresh PriceResult at each Price and resets the text
 * buffer, and characters gathers the text. endElement copies that text into the open result by tag
 * name and, at the Price end tag, appends the result and closes it. Tags count only while a Price
 * is open, so anything outside a Price element is ignored.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for CalculatePrice: one PriceResult per Price element.
 */
public class PriceCalculationParser extends DefaultHandler {
    /**
     * Created with the parser, so getResult gives an empty list, not null, when the reply has no
     * Price element; one instance keeps adding if it parses again.
     */
    public ArrayList<PriceResult> prices = new ArrayList<>();
    /**
     * Non-null only between a Price start and end tag; this gates every field assignment in
     * endElement.
     */
    public PriceResult currentPriceResult = null;
    /**
     * Reset at each start tag, so at an end tag it holds only the text read since then.
     */
    public StringBuilder textBuffer = null;

    public ArrayList<PriceResult> getResult() {
        return this.prices;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // One text node may come in several calls; appending joins them before the end tag reads
        // the buffer.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Outside a Price element every end tag is skipped, including any status or error tags at
        // reply level.
        if (this.currentPriceResult != null) {
            // Names match whole and case-insensitively, so TOTAL and DISCOUNT_TOTAL stay distinct
            // and a lower-case label_1 still fills label1.
            if (localName.equalsIgnoreCase("BASE_PRICE_TEXT")) {
                this.currentPriceResult.setBasePriceText(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BASE_UNIT")) {
                this.currentPriceResult.setBaseUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DISCOUNT_AMOUNT")) {
                this.currentPriceResult.setDiscountAmount(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DISCOUNT_PERCENT")) {
                this.currentPriceResult.setDiscountPercent(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DISCOUNT_TOTAL")) {
                this.currentPriceResult.setDiscountTotal(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ERROR_MESSAGE")) {
                this.currentPriceResult.setErrorMessage(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ERROR_TITLE")) {
                this.currentPriceResult.setErrorTitle(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("FAVOURITE")) {
                this.currentPriceResult.setFavourite(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LABEL_1")) {
                this.currentPriceResult.setLabel1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LABEL_2")) {
                this.currentPriceResult.setLabel2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LABEL_3")) {
                this.currentPriceResult.setLabel3(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LINE_PRICE")) {
                this.currentPriceResult.setLinePrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PRICE_BREAKS")) {
                this.currentPriceResult.setPriceBreaks(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("STATUS")) {
                this.currentPriceResult.setStatus(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TECH_SHEET_COUNT")) {
                this.currentPriceResult.setTechSheetCount(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TOTAL")) {
                this.currentPriceResult.setTotal(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VALUE_1")) {
                this.currentPriceResult.setValue1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VALUE_2")) {
                this.currentPriceResult.setValue2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VALUE_3")) {
                this.currentPriceResult.setValue3(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VAT_AMOUNT")) {
                this.currentPriceResult.setVatAmount(this.textBuffer.toString());
                return;
            }
            // Appending then nulling closes the result; the next Price gets a new object, so
            // earlier entries are not overwritten.
            if (localName.equalsIgnoreCase("Price")) {
                this.prices.add(this.currentPriceResult);
                this.currentPriceResult = null;
                return;
            }
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // A Price nested inside an open Price would replace the open result before it is appended,
        // so only the inner one would reach the list.
        if (localName.equalsIgnoreCase("Price")) {
            this.currentPriceResult = new PriceResult();
        }
    }
}
