/*
 * Parses an EditBasket reply into a list of BasketData, each holding its OrderItem lines.
 * startElement clears the shared text buffer and opens a Basket or an Item, and characters
 * collects text. endElement copies the buffer into the open item by exact, case-insensitive tag
 * name. It adds the item to the open basket when the Item closes and adds the basket to the result
 * when the Basket closes. Field tags count only while an Item is open; outside one, every tag but
 * Basket is ignored. All values stay as received, untrimmed and unparsed.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for EditBasket: one BasketData per Basket element, holding one OrderItem per Item
 * element; OPTION and SELECTED_OPTION tags add to the line's options and selected options.
 */
public class EditBasketParser extends DefaultHandler {
    /**
     * Created with the handler, so getResult gives an empty list when no Basket appears, and a
     * reused handler keeps earlier baskets.
     */
    public ArrayList<BasketData> baskets = new ArrayList<>();
    /**
     * The basket opened by the latest Basket start tag. Item end tags add to it, so an Item must
     * sit inside a Basket.
     */
    public BasketData currentBasket = null;
    /**
     * Non-null only between an Item's start and end tags; this is what makes field names count
     * only inside an item.
     */
    public OrderItem currentItem = null;
    public StringBuilder textBuffer = null;

    public ArrayList<BasketData> getResult() {
        return this.baskets;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may split one value over several calls, for example 'Fish &amp; Chips' as 'Fish ',
        // '&' and ' Chips', so chunks are appended rather than assigned.
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Each branch below returns once it matches, so one end tag sets at most one field.
        if (this.currentItem != null) {
            // ACC_REF and ACCOUNT_REF are distinct tags stored in distinct fields; the whole-name
            // comparison keeps them apart.
            if (localName.equalsIgnoreCase("ACC_REF")) {
                this.currentItem.setAccRef(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ACCOUNT_REF")) {
                this.currentItem.setAccountRef(this.textBuffer.toString());
                return;
            }
            // The address arrives as four numbered lines plus ADDRESS_POSTCODE, each stored in its
            // own field. A missing tag leaves that field untouched.
            if (localName.equalsIgnoreCase("ADDRESS_1")) {
                this.currentItem.setAddress1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_2")) {
                this.currentItem.setAddress2(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_3")) {
                this.currentItem.setAddress3(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_4")) {
                this.currentItem.setAddress4(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("ADDRESS_POSTCODE")) {
                this.currentItem.setAddressPostcode(this.textBuffer.toString());
                return;
            }
            // BASE_PRICE and BASE_UNIT fill a pair of separate fields; neither is converted to a
            // number here.
            if (localName.equalsIgnoreCase("BASE_PRICE")) {
                this.currentItem.setBasePrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BASE_UNIT")) {
                this.currentItem.setBaseUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BASKET_ID")) {
                this.currentItem.setBasketId(this.textBuffer.toString());
                return;
            }
            // The three BATCH_ tags fill separate batch fields as given; BATCH_EXPIRY is not
            // parsed as a date.
            if (localName.equalsIgnoreCase("BATCH_EXPIRY")) {
                this.currentItem.setBatchExpiry(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BATCH_NO")) {
                this.currentItem.setBatchNo(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BATCH_NOTES")) {
                this.currentItem.setBatchNotes(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("BULK_UNIT_PRICE")) {
                this.currentItem.setBulkUnitPrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CAMPAIGN_ID")) {
                this.currentItem.setCampaignId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CITY")) {
                this.currentItem.setCity(this.textBuffer.toString());
                return;
            }
            // COMPANY and COMPANY_NAME are separate tags. COMPANY is tested first but cannot match
            // COMPANY_NAME, because the whole name is compared.
            if (localName.equalsIgnoreCase("COMPANY")) {
                this.currentItem.setCompany(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COMPANY_NAME")) {
                this.currentItem.setCompanyName(this.textBuffer.toString());
                return;
            }
            // The four COUNT_ tags fill four separate fields with their raw text, so '3' stays the
            // string '3'.
            if (localName.equalsIgnoreCase("COUNT_DOWN")) {
                this.currentItem.setCountDown(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNT_EXTRA")) {
                this.currentItem.setCountExtra(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNT_PRE_PLUS")) {
                this.currentItem.setCountPrePlus(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNT_UP")) {
                this.currentItem.setCountUp(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("COUNTRY")) {
                this.currentItem.setCountry(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CURRENCY_CODE")) {
                this.currentItem.setCurrencyCode(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("CUSTOMER_REF")) {
                this.currentItem.setCustomerRef(this.textBuffer.toString());
                return;
            }
            // The DELIVERY_ tags fill delivery fields on the line, so each Item carries its own
            // contact, date, instructions, phone and slot.
            if (localName.equalsIgnoreCase("DELIVERY_CONTACT")) {
                this.currentItem.setDeliveryContact(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
                this.currentItem.setDeliveryDate(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_INSTRUCTIONS")) {
                this.currentItem.setDeliveryInstructions(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_PHONE")) {
                this.currentItem.setDeliveryPhone(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DELIVERY_SLOT")) {
                this.currentItem.setDeliverySlot(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("DISCOUNT_PERCENT")) {
                this.currentItem.setDiscountPercent(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("EXTRA_INFO_1")) {
                this.currentItem.setExtraInfo1(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("EXTRA_INFO_2")) {
                this.currentItem.setExtraInfo2(this.textBuffer.toString());
                return;
            }
            // EXTRA_INFO_1, EXTRA_INFO_2 and EXTRA_VALUE are separate fields, each kept as raw
            // text.
            if (localName.equalsIgnoreCase("EXTRA_VALUE")) {
                this.currentItem.setExtraValue(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("FULFILMENT_TYPE")) {
                this.currentItem.setFulfilmentType(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("GIFT_MESSAGE")) {
                this.currentItem.setGiftMessage(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("IMAGE_URL")) {
                this.currentItem.setImageUrl(this.textBuffer.toString());
                return;
            }
            // JSON_SKU, META_SKU and SKU are separate fields. The order of these checks does not
            // matter, since no two names match the same tag.
            if (localName.equalsIgnoreCase("JSON_SKU")) {
                this.currentItem.setJsonSku(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("LINE_PRICE")) {
                this.currentItem.setLinePrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("META_SKU")) {
                this.currentItem.setMetaSku(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MIN_SELL_PRICE_OVERRIDE")) {
                this.currentItem.setMinSellPriceOverride(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("MOBILE")) {
                this.currentItem.setMobile(this.textBuffer.toString());
                return;
            }
            // NO_UPDATE_TAX keeps its text as given; no flag is derived from it here.
            if (localName.equalsIgnoreCase("NO_UPDATE_TAX")) {
                this.currentItem.setNoUpdateTax(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("NOTES")) {
                this.currentItem.setNotes(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("OVERRIDE_PRICE")) {
                this.currentItem.setOverridePrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PARAMS")) {
                this.currentItem.setParams(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PRE_PLUS_VALUE")) {
                this.currentItem.setPrePlusValue(this.textBuffer.toString());
                return;
            }
            // Because whole names are matched, PRICE fills only this field, even though
            // BASE_PRICE, BULK_UNIT_PRICE and LINE_PRICE contain it.
            if (localName.equalsIgnoreCase("PRICE")) {
                this.currentItem.setPrice(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PRODUCT_NAME")) {
                this.currentItem.setProductName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("PROMO_CODE")) {
                this.currentItem.setPromoCode(this.textBuffer.toString());
                return;
            }
            // QUANTITY is text, so '2' and '2.0' are stored as written; QUANTITY_UNIT, checked
            // next, is its own tag.
            if (localName.equalsIgnoreCase("QUANTITY")) {
                this.currentItem.setQuantity(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("QUANTITY_UNIT")) {
                this.currentItem.setQuantityUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SELLING_UNIT_ID")) {
                this.currentItem.setSellingUnitId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SKU")) {
                this.currentItem.setSku(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("STOCK")) {
                this.currentItem.setStock(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUM_STR")) {
                this.currentItem.setSumStr(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUPPLIER_ID")) {
                this.currentItem.setSupplierId(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
                this.currentItem.setSupplierName(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("TELEPHONE")) {
                this.currentItem.setTelephone(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("UNIT")) {
                this.currentItem.setUnit(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("VAT_AMOUNT")) {
                this.currentItem.setVatAmount(this.textBuffer.toString());
                return;
            }
            // Each OPTION adds one entry, in document order, to the list set at Item start: OPTION
            // tags 'Red' and 'Blue' give [Red, Blue]. SELECTED_OPTION does not match here.
            if (localName.equalsIgnoreCase("OPTION")) {
                this.currentItem.getOptions().add(this.textBuffer.toString());
                return;
            }
            // Works like OPTION but adds to the selected list. A value can appear in both lists,
            // and duplicates are kept.
            if (localName.equalsIgnoreCase("SELECTED_OPTION")) {
                this.currentItem.getSelectedOptions().add(this.textBuffer.toString());
                return;
            }
            if (localName.equalsIgnoreCase("Item")) {
                // Adds the finished line to the open basket, so lines keep document order within
                // their basket.
                this.currentBasket.getOrderItems().add(this.currentItem);
                // Cleared so that later tags outside an Item are not written into this line, and
                // Basket end tags reach the check below.
                this.currentItem = null;
                return;
            }
        }
        // Reached when no Item is open or the tag matched no item field; the open basket is
        // appended in document order.
        if (localName.equalsIgnoreCase("Basket")) {
            this.baskets.add(this.currentBasket);
            return;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Reset on every start tag, so at an end tag the buffer holds only the text since the
        // latest start tag; for a leaf element that is its own text.
        this.textBuffer = new StringBuilder();
        if (localName.equalsIgnoreCase("Item")) {
            this.currentItem = new OrderItem();
            // New empty lists for each Item, so the OPTION and SELECTED_OPTION tags of one line
            // start from empty lists.
            this.currentItem.setOptions(new ArrayList<String>());
            this.currentItem.setSelectedOptions(new ArrayList<String>());
        } else if (localName.equalsIgnoreCase("Basket")) {
            this.currentBasket = new BasketData();
            // The basket's line list is created here, before any Item of the basket closes and
            // adds to it.
            this.currentBasket.setOrderItems(new ArrayList<OrderItem>());
        }
    }
}
