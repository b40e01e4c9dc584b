/*
 * Holds one basket line as plain mutable state: the server's values kept as strings exactly as
 * given, the selling-unit list, and booleans that track how the row is shown and edited. Nothing
 * is parsed or checked, and every getter returns its field as stored, null included, until a
 * setter or a direct write to the public field changes it. Two accessors are aliases over other
 * fields: the limit status reads the stock status, and marking the selling units shown sets the
 * same flag as opening the spinner.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One basket line as CloudFinalize lists it. The stock status is also read as the limit status;
 * showing the loaded selling units opens the spinner.
 */
public class BasketItem2 implements Serializable {
    /**
     * Values that look numeric, such as price, quantity, lineTotal and freeStock, stay strings, so
     * any sum or comparison needs the caller to parse them and handle blank or malformed text.
     */
    public String accRef, basketId, company, currencyCode, deliveryDate, deliveryInfo, displayCode;
    public String editFlag, freeStock, ftv1Description, imageUrl, lineTotal, mbCode, name, notes;
    public String offerText, optionsLabel, orderInfo, price, quantity, sellingUnit, sku, stockStatus;
    public String supplierCode, supplierDetails, supplierName, productId, formattedTotal;
    public String editedQuantity;
    /**
     * Serializing this item also writes this list, so each SellingUnit in it must be Serializable
     * or writeObject throws NotSerializableException.
     */
    public ArrayList<SellingUnit> sellingUnits;
    /**
     * Every flag starts false when the item is constructed.
     */
    public boolean checked;
    public boolean editQuantity;
    public boolean hideSpinner;
    public boolean openSpinner;
    /**
     * No method here ties sellingUnitsLoaded to sellingUnitsRequested, so setting one leaves the
     * other as it was.
     */
    public boolean sellingUnitsLoaded;
    public boolean sellingUnitsRequested;
    public boolean editPending;

    public String getAccRef() {
        return this.accRef;
    }

    public String getBasketId() {
        return this.basketId;
    }

    public String getCompany() {
        return this.company;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getDeliveryInfo() {
        return this.deliveryInfo;
    }

    public String getDisplayCode() {
        return this.displayCode;
    }

    public String getEditFlag() {
        return this.editFlag;
    }

    public String getFreeStock() {
        return this.freeStock;
    }

    public String getFtv1Description() {
        return this.ftv1Description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getLineTotal() {
        return this.lineTotal;
    }

    public String getMbCode() {
        return this.mbCode;
    }

    public String getName() {
        return this.name;
    }

    public String getNotes() {
        return this.notes;
    }

    public String getOfferText() {
        return this.offerText;
    }

    public String getOptionsLabel() {
        return this.optionsLabel;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public String getPrice() {
        return this.price;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getSellingUnit() {
        return this.sellingUnit;
    }

    public String getSku() {
        return this.sku;
    }

    public String getStockStatus() {
        return this.stockStatus;
    }

    public String getSupplierCode() {
        return this.supplierCode;
    }

    public String getSupplierDetails() {
        return this.supplierDetails;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public String getProductId() {
        return this.productId;
    }

    /**
     * Reads the stockStatus field, so setStockStatus also changes what this returns; there is no
     * separate limit field.
     */
    public String getLimitStatus() {
        return this.stockStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this item; null until
     * setSellingUnits is called.
     */
    public ArrayList<SellingUnit> getSellingUnits() {
        return this.sellingUnits;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEditQuantity() {
        return this.editQuantity;
    }

    public void setEditQuantity(boolean editQuantity) {
        this.editQuantity = editQuantity;
    }

    public boolean isHideSpinner() {
        return this.hideSpinner;
    }

    public void setHideSpinner(boolean hideSpinner) {
        this.hideSpinner = hideSpinner;
    }

    public boolean isOpenSpinner() {
        return this.openSpinner;
    }

    public void setOpenSpinner(boolean openSpinner) {
        this.openSpinner = openSpinner;
    }

    public boolean isSellingUnitsLoaded() {
        return this.sellingUnitsLoaded;
    }

    public void setSellingUnitsLoaded(boolean sellingUnitsLoaded) {
        this.sellingUnitsLoaded = sellingUnitsLoaded;
    }

    /**
     * No getter reads this flag back here; only the public field exposes it, as with editPending
     * below.
     */
    public void setSellingUnitsRequested(boolean sellingUnitsRequested) {
        this.sellingUnitsRequested = sellingUnitsRequested;
    }

    public void setEditPending(boolean editPending) {
        this.editPending = editPending;
    }

    public void setAccRef(String accRef) {
        this.accRef = accRef;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryInfo(String deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public void setFreeStock(String freeStock) {
        this.freeStock = freeStock;
    }

    public void setFtv1Description(String ftv1Description) {
        this.ftv1Description = ftv1Description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLineTotal(String lineTotal) {
        this.lineTotal = lineTotal;
    }

    public void setMbCode(String mbCode) {
        this.mbCode = mbCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setOptionsLabel(String optionsLabel) {
        this.optionsLabel = optionsLabel;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSellingUnit(String sellingUnit) {
        this.sellingUnit = sellingUnit;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierDetails(String supplierDetails) {
        this.supplierDetails = supplierDetails;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * formattedTotal, like editedQuantity, has a setter but no getter in this class; only the
     * public field exposes it.
     */
    public void setFormattedTotal(String formattedTotal) {
        this.formattedTotal = formattedTotal;
    }

    public void setEditedQuantity(String editedQuantity) {
        this.editedQuantity = editedQuantity;
    }

    /**
     * The list is kept by reference, not copied, so later changes by the caller show through
     * getSellingUnits.
     */
    public void setSellingUnits(ArrayList<SellingUnit> sellingUnits) {
        this.sellingUnits = sellingUnits;
    }

    /**
     * Writes openSpinner, the same field as setOpenSpinner, so the last call of either wins and
     * isOpenSpinner reports it.
     */
    public void setSellingUnitsShown(boolean openSpinner) {
        this.openSpinner = openSpinner;
    }
}
