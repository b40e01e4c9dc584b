/*
 * Holds one supplier's checkout row as plain strings: setters store each value as given, and
 * getters hand it back with no conversion, trimming or check, so a field starts null and stays so
 * until set. Many getters are extra names over one stored field, which means writing one field
 * changes every getter that reads it. Flags such as showPayBtn or delSwitch are kept as text, so
 * each reader decides how to compare them. Status, title, message and button labels come from the
 * inherited ServerResponse fields, which no setter here writes.
 */
package unnamed;

import java.io.Serializable;

/**
 * One supplier's part of the checkout (a Details row of CheckoutSummaryParser), and the reply of
 * UpdateSupplierBasket, whose status, title, message and buttons come from ServerResponse. The
 * screens read several parser fields under other names: the supplier id as the account id, the
 * account ref as the customer or order id, address lines 3 and 4 as town and country, the
 * consumer e-mails as contact and alternate e-mail, the PO number as the order ref, the
 * address-entry flag as the editable and locked flag. OrderApproval sends the stored values back
 * in UpdateSupplierBasket's order under names of its own (supplier code = address line 1, product
 * code = line 2, supplier group = line 3, delivery method = line 4, delivery instructions =
 * postcode, order note = instructions, customer ref = PO number, delivery date value = contact
 * name, delivery type = contact phone, currency code = consumer e-mail).
 */
public class BasketItem extends ServerResponse implements Serializable {
    /**
     * Every field is public, so callers can skip the setters; contactName and contactPhone each
     * back two getters.
     */
    public String suppId, supplierName, usrId, contactName, contactPhone, deliveryDate, supplierLogo;
    /**
     * accountRef is the only store behind getCustomerId and getOrderId, so those two can never
     * differ.
     */
    public String suppAddressLine3, customerAddress, accountRef, itemTotal, deliveryTotal, suppTotal;
    /**
     * poNumber backs getOrderRef and getCustomerRef; instructions backs getInstructions and
     * getOrderNote, so the note sent back is whatever instructions last held.
     */
    public String poNumber, instructions, orderSummaryTitle, deliveryInstructionsTitle;
    /**
     * addressLine1 and addressLine2 double as supplier code and product code, so editing the shown
     * address lines changes those sent values too.
     */
    public String deliveryAddressTitle, optionCode, deliveryDateFlg, addressLine1, addressLine2;
    /**
     * addressLine3, addressLine4 and postcode each answer to several getters; userAddressEntry
     * alone decides getEditableFlag and getLockedFlag, so those always return the same string.
     */
    public String addressLine3, addressLine4, postcode, userAddressEntry, enableInstructions;
    public String dateMessage, contactDetailsTitle, vatTitle, vatValue, highlightAddress, hideMisc;
    /**
     * consEmail backs getContactEmail and getCurrencyCode; consEmail1 backs getAlternateEmail.
     */
    public String highlightAddrColour, consumer, consEmail, consEmail1, submitBtn, nextBtn;
    public String delSwitch, showCashSwitch, cashTitle, pdqTitle, cashSwitch, dBC;
    public String deliveryMessageText, title1, showHeader, deliveryTitle, notesTitle;
    public String delCheckoutTitle, showAcctBtn, showPayBtn, poAuthBtn, poAuthTitle, poScrTitle;
    public String showPromo, hVat, showPack, showSms, cdef1Label, cdef2Label, radioCTitle;
    /**
     * gateway and clientKey have getters; merchantAccount and endPointType are only set here and
     * read through the public fields.
     */
    public String radioDTitle, gateway, clientKey, merchantAccount, endPointType, showCollDates;
    /**
     * companyName, contactDetails and deliveryAddressText have getters but no setter in this
     * class, so they stay null unless a caller assigns the field.
     */
    public String collectionDate, addressSummary, companyName, contactDetails, deliveryAddressText;
    /**
     * These four also have getters only, with no setter here.
     */
    public String deliveryAddressKey, basketLineTotal, deliveryDateLabel, deliveryDateText;
    /**
     * These five are likewise getter-only here.
     */
    public String deliveryOptionText, deliveryOtherText, description, lockerId, requireSmsFlag;
    /**
     * showPackText and smsText are getter-only; name through discount have setters but no getters
     * here, so readers use the public fields.
     */
    public String showPackText, smsText, name, code, price, quantity, unit, total, tax, discount;
    public String note, comment, address, date, remark, extra;

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getSuppTotal() {
        return this.suppTotal;
    }

    public String getVatValue() {
        return this.vatValue;
    }

    public String getCustomerAddress() {
        return this.customerAddress;
    }

    public String getShowPayBtn() {
        return this.showPayBtn;
    }

    public String getShowAcctBtn() {
        return this.showAcctBtn;
    }

    public String getPoAuthBtn() {
        return this.poAuthBtn;
    }

    public String getShowPromo() {
        return this.showPromo;
    }

    public String getSubmitBtn() {
        return this.submitBtn;
    }

    public String getGateway() {
        return this.gateway;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public String getShowCashSwitch() {
        return this.showCashSwitch;
    }

    public String getShowCollDates() {
        return this.showCollDates;
    }

    public String getCollectionDate() {
        return this.collectionDate;
    }

    public String getDelSwitch() {
        return this.delSwitch;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactPhone() {
        return this.contactPhone;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public String getOptionCode() {
        return this.optionCode;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getAddressSummary() {
        return this.addressSummary;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getContactDetails() {
        return this.contactDetails;
    }

    public String getDeliveryAddressText() {
        return this.deliveryAddressText;
    }

    public String getDeliveryAddressKey() {
        return this.deliveryAddressKey;
    }

    public String getBasketLineTotal() {
        return this.basketLineTotal;
    }

    public String getDeliveryDateLabel() {
        return this.deliveryDateLabel;
    }

    public String getDeliveryDateText() {
        return this.deliveryDateText;
    }

    public String getDeliveryOptionText() {
        return this.deliveryOptionText;
    }

    public String getDeliveryOtherText() {
        return this.deliveryOtherText;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLockerId() {
        return this.lockerId;
    }

    public String getRequireSmsFlag() {
        return this.requireSmsFlag;
    }

    public String getShowPackText() {
        return this.showPackText;
    }

    public String getSmsText() {
        return this.smsText;
    }

    /**
     * Returns suppId; this class keeps no separate account field.
     */
    public String getAccountId() {
        return this.suppId;
    }

    /**
     * Same field as getOrderId: after setAccountRef("A1") both return "A1".
     */
    public String getCustomerId() {
        return this.accountRef;
    }

    public String getOrderId() {
        return this.accountRef;
    }

    public String getTown() {
        return this.addressLine3;
    }

    public String getCountry() {
        return this.addressLine4;
    }

    public String getContactEmail() {
        return this.consEmail;
    }

    public String getAlternateEmail() {
        return this.consEmail1;
    }

    /**
     * Same field as getCustomerRef, so the two always match.
     */
    public String getOrderRef() {
        return this.poNumber;
    }

    public String getCustomerRef() {
        return this.poNumber;
    }

    /**
     * Same field as getLockedFlag: setUserAddressEntry("Y") makes both return "Y".
     */
    public String getEditableFlag() {
        return this.userAddressEntry;
    }

    public String getLockedFlag() {
        return this.userAddressEntry;
    }

    /**
     * Reads deliveryDateFlg, as setDeliveryDateFlg stored it.
     */
    public String getDeliveryOptionType() {
        return this.deliveryDateFlg;
    }

    /**
     * Reads deliveryInstructionsTitle, the label text, not the instructions themselves.
     */
    public String getInstructionsHint() {
        return this.deliveryInstructionsTitle;
    }

    /**
     * Reads addressLine1, so it always equals getAddressLine1.
     */
    public String getSupplierCode() {
        return this.addressLine1;
    }

    public String getProductCode() {
        return this.addressLine2;
    }

    /**
     * Reads addressLine3, the same value getTown returns.
     */
    public String getSupplierGroup() {
        return this.addressLine3;
    }

    public String getDeliveryMethod() {
        return this.addressLine4;
    }

    /**
     * Reads postcode, so it always equals getPostcode.
     */
    public String getDeliveryInstructions() {
        return this.postcode;
    }

    public String getOrderNote() {
        return this.instructions;
    }

    /**
     * Reads contactName, the same value getContactName returns.
     */
    public String getDeliveryDateValue() {
        return this.contactName;
    }

    public String getDeliveryType() {
        return this.contactPhone;
    }

    /**
     * Reads consEmail, the same value getContactEmail returns.
     */
    public String getCurrencyCode() {
        return this.consEmail;
    }

    /**
     * Reads the inherited title; no setter in this class writes it.
     */
    public String getErrorTitle() {
        return this.title;
    }

    public String getErrorMessage() {
        return this.message;
    }

    /**
     * Reads the inherited positiveText; getSecondaryButton reads negativeText the same way.
     */
    public String getPrimaryButton() {
        return this.positiveText;
    }

    public String getSecondaryButton() {
        return this.negativeText;
    }

    /**
     * Also changes getAccountId.
     */
    public void setSuppId(String suppId) {
        this.suppId = suppId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    /**
     * Also changes getDeliveryDateValue.
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Also changes getDeliveryType.
     */
    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setSupplierLogo(String supplierLogo) {
        this.supplierLogo = supplierLogo;
    }

    public void setSuppAddressLine3(String suppAddressLine3) {
        this.suppAddressLine3 = suppAddressLine3;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    /**
     * Changes getCustomerId and getOrderId together.
     */
    public void setAccountRef(String accountRef) {
        this.accountRef = accountRef;
    }

    public void setItemTotal(String itemTotal) {
        this.itemTotal = itemTotal;
    }

    public void setDeliveryTotal(String deliveryTotal) {
        this.deliveryTotal = deliveryTotal;
    }

    public void setSuppTotal(String suppTotal) {
        this.suppTotal = suppTotal;
    }

    /**
     * Changes getOrderRef and getCustomerRef together.
     */
    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    /**
     * Also changes getOrderNote.
     */
    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setOrderSummaryTitle(String orderSummaryTitle) {
        this.orderSummaryTitle = orderSummaryTitle;
    }

    public void setDeliveryInstructionsTitle(String deliveryInstructionsTitle) {
        this.deliveryInstructionsTitle = deliveryInstructionsTitle;
    }

    public void setDeliveryAddressTitle(String deliveryAddressTitle) {
        this.deliveryAddressTitle = deliveryAddressTitle;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public void setDeliveryDateFlg(String deliveryDateFlg) {
        this.deliveryDateFlg = deliveryDateFlg;
    }

    /**
     * Also changes getSupplierCode.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    /**
     * Also changes getProductCode.
     */
    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    /**
     * Changes getTown and getSupplierGroup together.
     */
    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    /**
     * Changes getCountry and getDeliveryMethod together.
     */
    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    /**
     * Also changes getDeliveryInstructions.
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Sets the one value behind both getEditableFlag and getLockedFlag.
     */
    public void setUserAddressEntry(String userAddressEntry) {
        this.userAddressEntry = userAddressEntry;
    }

    public void setEnableInstructions(String enableInstructions) {
        this.enableInstructions = enableInstructions;
    }

    public void setDateMessage(String dateMessage) {
        this.dateMessage = dateMessage;
    }

    public void setContactDetailsTitle(String contactDetailsTitle) {
        this.contactDetailsTitle = contactDetailsTitle;
    }

    public void setVatTitle(String vatTitle) {
        this.vatTitle = vatTitle;
    }

    public void setVatValue(String vatValue) {
        this.vatValue = vatValue;
    }

    public void setHighlightAddress(String highlightAddress) {
        this.highlightAddress = highlightAddress;
    }

    public void setHideMisc(String hideMisc) {
        this.hideMisc = hideMisc;
    }

    public void setHighlightAddrColour(String highlightAddrColour) {
        this.highlightAddrColour = highlightAddrColour;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    /**
     * Changes getContactEmail and getCurrencyCode together.
     */
    public void setConsEmail(String consEmail) {
        this.consEmail = consEmail;
    }

    /**
     * Changes getAlternateEmail only.
     */
    public void setConsEmail1(String consEmail1) {
        this.consEmail1 = consEmail1;
    }

    public void setSubmitBtn(String submitBtn) {
        this.submitBtn = submitBtn;
    }

    public void setNextBtn(String nextBtn) {
        this.nextBtn = nextBtn;
    }

    public void setDelSwitch(String delSwitch) {
        this.delSwitch = delSwitch;
    }

    public void setShowCashSwitch(String showCashSwitch) {
        this.showCashSwitch = showCashSwitch;
    }

    public void setCashTitle(String cashTitle) {
        this.cashTitle = cashTitle;
    }

    public void setPdqTitle(String pdqTitle) {
        this.pdqTitle = pdqTitle;
    }

    public void setCashSwitch(String cashSwitch) {
        this.cashSwitch = cashSwitch;
    }

    public void setDBC(String dBC) {
        this.dBC = dBC;
    }

    public void setDeliveryMessageText(String deliveryMessageText) {
        this.deliveryMessageText = deliveryMessageText;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setShowHeader(String showHeader) {
        this.showHeader = showHeader;
    }

    public void setDeliveryTitle(String deliveryTitle) {
        this.deliveryTitle = deliveryTitle;
    }

    public void setNotesTitle(String notesTitle) {
        this.notesTitle = notesTitle;
    }

    public void setDelCheckoutTitle(String delCheckoutTitle) {
        this.delCheckoutTitle = delCheckoutTitle;
    }

    public void setShowAcctBtn(String showAcctBtn) {
        this.showAcctBtn = showAcctBtn;
    }

    public void setShowPayBtn(String showPayBtn) {
        this.showPayBtn = showPayBtn;
    }

    public void setPoAuthBtn(String poAuthBtn) {
        this.poAuthBtn = poAuthBtn;
    }

    public void setPoAuthTitle(String poAuthTitle) {
        this.poAuthTitle = poAuthTitle;
    }

    public void setPoScrTitle(String poScrTitle) {
        this.poScrTitle = poScrTitle;
    }

    public void setShowPromo(String showPromo) {
        this.showPromo = showPromo;
    }

    public void setHVat(String hVat) {
        this.hVat = hVat;
    }

    public void setShowPack(String showPack) {
        this.showPack = showPack;
    }

    public void setShowSms(String showSms) {
        this.showSms = showSms;
    }

    public void setCdef1Label(String cdef1Label) {
        this.cdef1Label = cdef1Label;
    }

    public void setCdef2Label(String cdef2Label) {
        this.cdef2Label = cdef2Label;
    }

    public void setRadioCTitle(String radioCTitle) {
        this.radioCTitle = radioCTitle;
    }

    public void setRadioDTitle(String radioDTitle) {
        this.radioDTitle = radioDTitle;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public void setEndPointType(String endPointType) {
        this.endPointType = endPointType;
    }

    public void setShowCollDates(String showCollDates) {
        this.showCollDates = showCollDates;
    }

    public void setCollectionDate(String collectionDate) {
        this.collectionDate = collectionDate;
    }

    public void setAddressSummary(String addressSummary) {
        this.addressSummary = addressSummary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Stores total, separate from suppTotal, itemTotal and deliveryTotal; none is derived from
     * another here, so each must be set on its own.
     */
    public void setTotal(String total) {
        this.total = total;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Stores date, separate from deliveryDate and collectionDate; setting one leaves the others as
     * they were.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the string as given, null or empty included, like every setter here.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
