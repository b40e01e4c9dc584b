/*
 * A mutable record for one address. Every field is a public String that starts as null and is set
 * field by field, for example by AddressListParser from the matching tags.
 */
package unnamed;

/**
 * A delivery address of the user or a company (ListUserAddresses, ListCompanyAddress); EditAddress
 * edits the one chosen.
 */
public class AddressData {
    /**
     * addressId identifies the address. The other fields are the display parts, and countryCode is
     * kept beside the country's name.
     */
    public String addressId, addressLine1, addressLine2, town, country, countryCode, postcode;

    public String getAddressId() {
        return this.addressId;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getTown() {
        return this.town;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getPostcode() {
        return this.postcode;
    }

    /**
     * Each setter stores its value as given, including null or "", with no trimming.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
