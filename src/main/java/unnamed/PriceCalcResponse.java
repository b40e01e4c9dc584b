/*
 * Holds what PrePlus1Parser reads from a PrePlus1 reply: the status and error dialog texts, the
 * feature type, value and flags, and the list of features. Every field is kept as the received
 * string; only isSelectFirst turns one into a boolean.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A product's features as PrePlus1 returns them. The feature value is also read as the calculated
 * price and the items as the features.
 */
public class PriceCalcResponse {
    public String status, errorTitle, errorMessage, buttonText, featureType, featureValue, multiple;
    public String freePrice, selectFirst;
    public ArrayList<BasketItem3> items;

    public String getStatus() {
        return this.status;
    }

    public String getErrorTitle() {
        return this.errorTitle;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getFeatureType() {
        return this.featureType;
    }

    public String getFeatureValue() {
        return this.featureValue;
    }

    public String getMultiple() {
        return this.multiple;
    }

    public String getFreePrice() {
        return this.freePrice;
    }

    public ArrayList<BasketItem3> getItems() {
        return this.items;
    }

    /**
     * Second name for featureValue; this and getFeatureValue always return the same string.
     */
    public String getCalculatedPrice() {
        return this.featureValue;
    }

    /**
     * Returns the same list object as getItems, so changes made through one show through the
     * other.
     */
    public ArrayList<BasketItem3> getFeatures() {
        return this.items;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
    }

    public void setSelectFirst(String selectFirst) {
        // selectFirst has no plain getter; it is read only through isSelectFirst.
        this.selectFirst = selectFirst;
    }

    public void setItems(ArrayList<BasketItem3> items) {
        this.items = items;
    }

    public boolean isSelectFirst() {
        // Only "Y" in either case counts as true; "N", an empty string or an unset null value give
        // false, since the literal is the receiver and cannot throw.
        return "Y".equalsIgnoreCase(this.selectFirst);
    }
}
