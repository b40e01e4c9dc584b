/*
 * Holds one product variant as text fields, plus lists of options and selling units. Every field
 * is public, and its getter and setter do no checks; getProductName is a second getter for name.
 * Being Serializable, an item can be passed whole in a Bundle or Intent extra. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
 * field makes earlier serialized copies unreadable.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One variant of a product (showVariantSkus, DisplayRelatedItems), with its options and selling units.
 */
public class ProductItem implements Serializable {

    public String sku;
    public String displaySku;
    public String multiSku;
    public String name;
    public String supplierId;
    /**
     * price, overridePrice, stock, quantity and appliedQuantity are strings stored exactly as
     * given. Nothing here parses them, so an empty string or null passes straight through.
     */
    public String price;
    public String overridePrice;
    public String stock;
    public String quantity;
    public String appliedQuantity;
    public String favourite;
    public String imageUrl;
    public String imageScaleType;
    public String offerText;
    public String purchasable;
    /**
     * Both lists are null until set, and the getters return the live lists. Serializing the item
     * also serializes every OptionItem and ProductUnit in them. Those classes must be Serializable
     * too, or writeObject throws NotSerializableException.
     */
    public ArrayList<OptionItem> options;
    public ArrayList<ProductUnit> units;
    public String quantityUnit;
    public String addItemFlag;
    public String logoUrl;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getDisplaySku() {
        return displaySku;
    }

    public void setDisplaySku(String displaySku) {
        this.displaySku = displaySku;
    }

    public String getMultiSku() {
        return multiSku;
    }

    public void setMultiSku(String multiSku) {
        this.multiSku = multiSku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOverridePrice() {
        return overridePrice;
    }

    public void setOverridePrice(String overridePrice) {
        this.overridePrice = overridePrice;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAppliedQuantity() {
        return appliedQuantity;
    }

    public void setAppliedQuantity(String appliedQuantity) {
        this.appliedQuantity = appliedQuantity;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String favourite) {
        this.favourite = favourite;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageScaleType() {
        return imageScaleType;
    }

    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public String getOfferText() {
        return offerText;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public String getPurchasable() {
        return purchasable;
    }

    public void setPurchasable(String purchasable) {
        this.purchasable = purchasable;
    }

    public ArrayList<OptionItem> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionItem> options) {
        this.options = options;
    }

    public ArrayList<ProductUnit> getUnits() {
        return units;
    }

    public void setUnits(ArrayList<ProductUnit> units) {
        this.units = units;
    }

    /**
     * Same value as getName, so setName changes what both getters return.
     */
    public String getProductName() {
        return name;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public String getAddItemFlag() {
        return addItemFlag;
    }

    public void setAddItemFlag(String addItemFlag) {
        this.addItemFlag = addItemFlag;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
