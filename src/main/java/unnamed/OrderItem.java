/*
 * Carries one basket order line as plain text fields plus two string lists, with a getter and
 * setter for each. Nothing is parsed, checked or derived: every accessor reads or writes one field
 * directly. Because every field is a String or an ArrayList of String, the whole object can go
 * through Java serialization, which Serializable allows.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order line of an EditBasket reply, with its product, price, delivery and option values.
 */
public class OrderItem implements Serializable {
    /**
     * All held as the text received. Prices, quantities, percentages and counts stay strings, so a
     * caller doing arithmetic must parse them and deal with empty or non-numeric text. A field
     * that was never set is null.
     */
    public String accRef, accountRef, address1, address2, address3, address4, addressPostcode;
    public String basePrice, baseUnit, basketId, batchExpiry, batchNo, batchNotes, bulkUnitPrice;
    public String campaignId, city, company, companyName, countDown, countExtra, countPrePlus;
    public String countUp, country, currencyCode, customerRef, deliveryContact, deliveryDate;
    public String deliveryInstructions, deliveryPhone, deliverySlot, discountPercent, extraInfo1;
    public String extraInfo2, extraValue, fulfilmentType, giftMessage, imageUrl, jsonSku, linePrice;
    public String metaSku, minSellPriceOverride, mobile, noUpdateTax, notes, overridePrice, params;
    public String prePlusValue, price, productName, promoCode, quantity, quantityUnit, sellingUnitId;
    public String sku, stock, sumStr, supplierId, supplierName, telephone, unit, vatAmount;
    /**
     * Both lists are null until set, and the class never creates them.
     */
    public ArrayList<String> options;
    public ArrayList<String> selectedOptions;

    /**
     * Each getter returns its field unchanged: null if unset, and an empty string stays empty.
     */
    public String getAccRef() {
        return this.accRef;
    }

    public String getAccountRef() {
        return this.accountRef;
    }

    /**
     * The address parts are separate fields; nothing joins them into one address.
     */
    public String getAddress1() {
        return this.address1;
    }

    public String getAddress2() {
        return this.address2;
    }

    public String getAddress3() {
        return this.address3;
    }

    public String getAddress4() {
        return this.address4;
    }

    public String getAddressPostcode() {
        return this.addressPostcode;
    }

    /**
     * Price-related values come back exactly as stored, with no currency or rounding applied.
     */
    public String getBasePrice() {
        return this.basePrice;
    }

    public String getBaseUnit() {
        return this.baseUnit;
    }

    public String getBasketId() {
        return this.basketId;
    }

    public String getBatchExpiry() {
        return this.batchExpiry;
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public String getBatchNotes() {
        return this.batchNotes;
    }

    public String getBulkUnitPrice() {
        return this.bulkUnitPrice;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public String getCity() {
        return this.city;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    /**
     * Returned as stored text; nothing relates these count fields to quantity or to each other.
     */
    public String getCountDown() {
        return this.countDown;
    }

    public String getCountExtra() {
        return this.countExtra;
    }

    public String getCountPrePlus() {
        return this.countPrePlus;
    }

    public String getCountUp() {
        return this.countUp;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getCustomerRef() {
        return this.customerRef;
    }

    public String getDeliveryContact() {
        return this.deliveryContact;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getDeliveryInstructions() {
        return this.deliveryInstructions;
    }

    public String getDeliveryPhone() {
        return this.deliveryPhone;
    }

    public String getDeliverySlot() {
        return this.deliverySlot;
    }

    public String getDiscountPercent() {
        return this.discountPercent;
    }

    public String getExtraInfo1() {
        return this.extraInfo1;
    }

    public String getExtraInfo2() {
        return this.extraInfo2;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public String getFulfilmentType() {
        return this.fulfilmentType;
    }

    public String getGiftMessage() {
        return this.giftMessage;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getJsonSku() {
        return this.jsonSku;
    }

    public String getLinePrice() {
        return this.linePrice;
    }

    public String getMetaSku() {
        return this.metaSku;
    }

    public String getMinSellPriceOverride() {
        return this.minSellPriceOverride;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNoUpdateTax() {
        return this.noUpdateTax;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getOverridePrice() {
        return this.overridePrice;
    }

    public String getParams() {
        return this.params;
    }

    public String getPrePlusValue() {
        return this.prePlusValue;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getPromoCode() {
        return this.promoCode;
    }

    /**
     * quantity and quantityUnit are independent fields; neither is checked against the other.
     */
    public String getQuantity() {
        return this.quantity;
    }

    public String getQuantityUnit() {
        return this.quantityUnit;
    }

    public String getSellingUnitId() {
        return this.sellingUnitId;
    }

    public String getSku() {
        return this.sku;
    }

    public String getStock() {
        return this.stock;
    }

    public String getSumStr() {
        return this.sumStr;
    }

    public String getSupplierId() {
        return this.supplierId;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getVatAmount() {
        return this.vatAmount;
    }

    /**
     * Returns the list object itself, so adding to or removing from it changes this item.
     */
    public ArrayList<String> getOptions() {
        return this.options;
    }

    /**
     * Also the live list, or null if setSelectedOptions was never called.
     */
    public ArrayList<String> getSelectedOptions() {
        return this.selectedOptions;
    }

    /**
     * Every setter assigns as given, with no trimming or validation; null is allowed and clears
     * the value.
     */
    public void setAccRef(String accRef) {
        this.accRef = accRef;
    }

    public void setAccountRef(String accountRef) {
        this.accountRef = accountRef;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public void setAddressPostcode(String addressPostcode) {
        this.addressPostcode = addressPostcode;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setBatchExpiry(String batchExpiry) {
        this.batchExpiry = batchExpiry;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchNotes(String batchNotes) {
        this.batchNotes = batchNotes;
    }

    public void setBulkUnitPrice(String bulkUnitPrice) {
        this.bulkUnitPrice = bulkUnitPrice;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setCountExtra(String countExtra) {
        this.countExtra = countExtra;
    }

    public void setCountPrePlus(String countPrePlus) {
        this.countPrePlus = countPrePlus;
    }

    public void setCountUp(String countUp) {
        this.countUp = countUp;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCustomerRef(String customerRef) {
        this.customerRef = customerRef;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryInstructions(String deliveryInstructions) {
        this.deliveryInstructions = deliveryInstructions;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public void setDeliverySlot(String deliverySlot) {
        this.deliverySlot = deliverySlot;
    }

    public void setDiscountPercent(String discountPercent) {
        this.discountPercent = discountPercent;
    }

    public void setExtraInfo1(String extraInfo1) {
        this.extraInfo1 = extraInfo1;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setFulfilmentType(String fulfilmentType) {
        this.fulfilmentType = fulfilmentType;
    }

    public void setGiftMessage(String giftMessage) {
        this.giftMessage = giftMessage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJsonSku(String jsonSku) {
        this.jsonSku = jsonSku;
    }

    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }

    public void setMetaSku(String metaSku) {
        this.metaSku = metaSku;
    }

    public void setMinSellPriceOverride(String minSellPriceOverride) {
        this.minSellPriceOverride = minSellPriceOverride;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNoUpdateTax(String noUpdateTax) {
        this.noUpdateTax = noUpdateTax;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOverridePrice(String overridePrice) {
        this.overridePrice = overridePrice;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPrePlusValue(String prePlusValue) {
        this.prePlusValue = prePlusValue;
    }

    /**
     * Stores the text as given; linePrice, basePrice and the other price fields are not updated
     * from it.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * No check that the text is a number or is positive.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public void setSellingUnitId(String sellingUnitId) {
        this.sellingUnitId = sellingUnitId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setSumStr(String sumStr) {
        this.sumStr = sumStr;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setVatAmount(String vatAmount) {
        this.vatAmount = vatAmount;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up here.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    /**
     * Stores the given list object, so the item and the caller share later edits; passing null
     * clears it.
     */
    public void setSelectedOptions(ArrayList<String> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
