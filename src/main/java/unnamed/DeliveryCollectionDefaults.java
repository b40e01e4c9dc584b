/*
 * Carries a user's saved delivery address, collection address and delivery type as plain strings,
 * each null until set. The accessors only read and write the fields, with no checks, trimming or
 * parsing.
 */
package unnamed;

/**
 * The user's stored delivery or collection choice (GetDcDefaults).
 */
public class DeliveryCollectionDefaults {
    /**
     * The delivery address parts and the collection address are separate fields, so both can be
     * held at once; nothing here clears one when the other is set.
     */
    public String addressLine1, addressLine2, town, county, postcode, collectionAddress;
    public String deliveryType;

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getTown() {
        return this.town;
    }

    public String getCounty() {
        return this.county;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getCollectionAddress() {
        return this.collectionAddress;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCollectionAddress(String collectionAddress) {
        this.collectionAddress = collectionAddress;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }
}
