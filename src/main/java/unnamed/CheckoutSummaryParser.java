/*
 * Works as a SAX handler that builds a CheckoutSummaryResponse holding a list of BasketItem
 * objects from checkout-summary XML. startElement starts a fresh text buffer for every opening tag
 * and creates the response, the list or the current item for Response, Checkout and Details.
 * characters appends text to the buffer, and endElement copies it into the setter matching the
 * closing tag. Closing Details adds the current item to the list, and closing Checkout attaches
 * the list to the response, so those elements must open before their fields appear. Tags are
 * matched case-insensitively on localName, which SAX fills when the parser is namespace aware.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CheckoutSummaryParser extends DefaultHandler {
    /**
     * Created when a Response element opens. Until then both getters return null.
     */
    public CheckoutSummaryResponse response;
    /**
     * Created when a Checkout element opens. A second Checkout replaces the list.
     */
    public ArrayList<BasketItem> details = null;
    /**
     * Replaced at each Details start tag. Field setters write to whichever item opened last.
     */
    public BasketItem currentDetail = null;
    /**
     * Reset at every start tag. It collects all text since the most recently opened element.
     */
    public StringBuilder textBuffer = null;

    /**
     * Returns the same object as getResult.
     */
    public CheckoutSummaryResponse getResponse() {
        return this.response;
    }

    public CheckoutSummaryResponse getResult() {
        return this.response;
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.textBuffer.append(new String(ch, start, length));
    }

    /**
     * Compares the closing tag against each known name in order. The first match stores the
     * buffered text and returns. A leaf field's buffer holds exactly its own text. After a child
     * element ends, the parent's buffer holds only that child's text plus anything after it.
     * Unknown tags are ignored.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // These first four tags set top-level response fields, so a Response element must have
        // opened before them.
        if (localName.equalsIgnoreCase("RETURN_STATUS")) {
            this.response.setReturnStatus(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE")) {
            this.response.setMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MESSAGE_TITLE")) {
            this.response.setMessageTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("BUTTON_1_LABEL")) {
            this.response.setButton1Label(this.textBuffer.toString());
            return;
        }
        // From here on, tags write to currentDetail. It is null before any Details opens, so these
        // tags need an enclosing Details element.
        if (localName.equalsIgnoreCase("SUPP_ID")) {
            this.currentDetail.setSuppId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_NAME")) {
            this.currentDetail.setSupplierName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("USR_ID")) {
            this.currentDetail.setUsrId(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONTACT_NAME")) {
            this.currentDetail.setContactName(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONTACT_PHONE")) {
            this.currentDetail.setContactPhone(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_DATE")) {
            this.currentDetail.setDeliveryDate(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPPLIER_LOGO")) {
            this.currentDetail.setSupplierLogo(this.textBuffer.toString());
            return;
        }
        // equalsIgnoreCase compares whole names. SUPP_ADDRESS_LINE_3 and the later ADDRESS_LINE_3
        // never match each other.
        if (localName.equalsIgnoreCase("SUPP_ADDRESS_LINE_3")) {
            this.currentDetail.setSuppAddressLine3(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CUSTOMER_ADDRESS")) {
            this.currentDetail.setCustomerAddress(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ACCOUNT_REF")) {
            this.currentDetail.setAccountRef(this.textBuffer.toString());
            return;
        }
        // Totals are stored as raw text, including any whitespace; no number parsing happens here.
        if (localName.equalsIgnoreCase("ITEM_TOTAL")) {
            this.currentDetail.setItemTotal(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_TOTAL")) {
            this.currentDetail.setDeliveryTotal(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUPP_TOTAL")) {
            this.currentDetail.setSuppTotal(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_NUMBER")) {
            this.currentDetail.setPoNumber(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("INSTRUCTIONS")) {
            this.currentDetail.setInstructions(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ORDER_SUMMARY_TITLE")) {
            this.currentDetail.setOrderSummaryTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_INSTRUCTIONS_TITLE")) {
            this.currentDetail.setDeliveryInstructionsTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_ADDRESS_TITLE")) {
            this.currentDetail.setDeliveryAddressTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("OPTION_CODE")) {
            this.currentDetail.setOptionCode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_DATE_FLG")) {
            this.currentDetail.setDeliveryDateFlg(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_1")) {
            this.currentDetail.setAddressLine1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_2")) {
            this.currentDetail.setAddressLine2(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_3")) {
            this.currentDetail.setAddressLine3(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ADDRESS_LINE_4")) {
            this.currentDetail.setAddressLine4(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("POSTCODE")) {
            this.currentDetail.setPostcode(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("USER_ADDRESS_ENTRY")) {
            this.currentDetail.setUserAddressEntry(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("ENABLE_INSTRUCTIONS")) {
            this.currentDetail.setEnableInstructions(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DATE_MESSAGE")) {
            this.currentDetail.setDateMessage(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONTACT_DETAILS_TITLE")) {
            this.currentDetail.setContactDetailsTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("VAT_TITLE")) {
            this.currentDetail.setVatTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("VAT_VALUE")) {
            this.currentDetail.setVatValue(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HIGHLIGHT_ADDRESS")) {
            this.currentDetail.setHighlightAddress(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HIDE_MISC")) {
            this.currentDetail.setHideMisc(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("HIGHLIGHT_ADDR_COLOUR")) {
            this.currentDetail.setHighlightAddrColour(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONSUMER")) {
            this.currentDetail.setConsumer(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CONS_EMAIL")) {
            this.currentDetail.setConsEmail(this.textBuffer.toString());
            return;
        }
        // CONS_EMAIL and CONS_EMAIL_1 are separate whole-name matches, so their check order does
        // not matter.
        if (localName.equalsIgnoreCase("CONS_EMAIL_1")) {
            this.currentDetail.setConsEmail1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SUBMIT_BTN")) {
            this.currentDetail.setSubmitBtn(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NEXT_BTN")) {
            this.currentDetail.setNextBtn(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DEL_SWITCH")) {
            this.currentDetail.setDelSwitch(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_CASH_SWITCH")) {
            this.currentDetail.setShowCashSwitch(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CASH_TITLE")) {
            this.currentDetail.setCashTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PDQ_TITLE")) {
            this.currentDetail.setPdqTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CASH_SWITCH")) {
            this.currentDetail.setCashSwitch(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("D_B_C")) {
            this.currentDetail.setDBC(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_MESSAGE_TEXT")) {
            this.currentDetail.setDeliveryMessageText(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("TITLE_1")) {
            this.currentDetail.setTitle1(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_HEADER")) {
            this.currentDetail.setShowHeader(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DELIVERY_TITLE")) {
            this.currentDetail.setDeliveryTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("NOTES_TITLE")) {
            this.currentDetail.setNotesTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("DEL_CHECKOUT_TITLE")) {
            this.currentDetail.setDelCheckoutTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_ACCT_BTN")) {
            this.currentDetail.setShowAcctBtn(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_PAY_BTN")) {
            this.currentDetail.setShowPayBtn(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_AUTH_BTN")) {
            this.currentDetail.setPoAuthBtn(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_AUTH_TITLE")) {
            this.currentDetail.setPoAuthTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("PO_SCR_TITLE")) {
            this.currentDetail.setPoScrTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_PROMO")) {
            this.currentDetail.setShowPromo(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("H_VAT")) {
            this.currentDetail.setHVat(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_PACK")) {
            this.currentDetail.setShowPack(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_SMS")) {
            this.currentDetail.setShowSms(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CDEF1_LABEL")) {
            this.currentDetail.setCdef1Label(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("CDEF2_LABEL")) {
            this.currentDetail.setCdef2Label(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("RADIO_C_TITLE")) {
            this.currentDetail.setRadioCTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("RADIO_D_TITLE")) {
            this.currentDetail.setRadioDTitle(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("GATEWAY")) {
            this.currentDetail.setGateway(this.textBuffer.toString());
            return;
        }
        // Stored as the raw element text, like every other field.
        if (localName.equalsIgnoreCase("CLIENTKEY")) {
            this.currentDetail.setClientKey(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("MERCHANTACCOUNT")) {
            this.currentDetail.setMerchantAccount(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("END_POINT_TYPE")) {
            this.currentDetail.setEndPointType(this.textBuffer.toString());
            return;
        }
        if (localName.equalsIgnoreCase("SHOW_COLL_DATES")) {
            this.currentDetail.setShowCollDates(this.textBuffer.toString());
            return;
        }
        // The last cases need no return because nothing follows the chain.
        if (localName.equalsIgnoreCase("COLLECTION_DATE")) {
            this.currentDetail.setCollectionDate(this.textBuffer.toString());
        } else if (localName.equalsIgnoreCase("Details")) {
            this.details.add(this.currentDetail);
        } else if (localName.equalsIgnoreCase("Checkout")) {
            this.response.setDetails(this.details);
        }
    }

    /**
     * Starting a new buffer here drops text between elements, such as indentation, before a
     * child's content is collected.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.textBuffer = new StringBuilder();
        // Only these three structural elements allocate objects. Every other opening tag just
        // resets the buffer.
        if (localName.equalsIgnoreCase("Response")) {
            this.response = new CheckoutSummaryResponse();
        } else if (localName.equalsIgnoreCase("Checkout")) {
            this.details = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("Details")) {
            this.currentDetail = new BasketItem();
        }
    }
}
