package unnamed;

import java.util.ArrayList;

/**
 * The order-entry state of the product being ordered, shared through the application.
 */
public class AccountInfo {

    public ArrayList<BasketItem3> features;
    public boolean hasFeatures;
    // the feature type code (FTT_CODE) of the product's features
    public String featureValue;
    // the override type, sent as SLCODE
    public String overrideType;
    // the price typed in the seller/override price field, sent as OVERRIDE_PRICE
    public String overridePrice;

    public ArrayList<BasketItem3> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<BasketItem3> features) {
        this.features = features;
    }

    public boolean hasFeatures() {
        return hasFeatures;
    }

    public void setHasFeatures(boolean hasFeatures) {
        this.hasFeatures = hasFeatures;
    }

    public String getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(String featureValue) {
        this.featureValue = featureValue;
    }

    public String getOverrideType() {
        return overrideType;
    }

    public void setOverrideType(String overrideType) {
        this.overrideType = overrideType;
    }

    public String getOverridePrice() {
        return overridePrice;
    }

    public void setOverridePrice(String overridePrice) {
        this.overridePrice = overridePrice;
    }

    public void setSellerPrice(String sellerPrice) {
        this.overridePrice = sellerPrice;
    }
}
