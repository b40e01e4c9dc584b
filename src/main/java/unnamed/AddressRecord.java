/*
 * A mutable record for an address returned by a postcode search, held as public String fields that
 * start as null. Line one, line two and the postcode each have two getters that return the same
 * field.
 */
package unnamed;

/**
 * An address found by a postcode search (PostCodeSearch).
 */
public class AddressRecord {
    /**
     * county and companyName are held here, while AddressPickerDialog builds its text only from
     * the two lines, the town and the postcode.
     */
    public String addressLine1, addressLine2, town, county, country, postcode, companyName;

    public String getAddressLine1() {
        return this.addressLine1;
    }

    /**
     * getLine1 returns the same field as getAddressLine1.
     */
    public String getLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    /**
     * getLine2 returns the same field as getAddressLine2.
     */
    public String getLine2() {
        return this.addressLine2;
    }

    public String getTown() {
        return this.town;
    }

    public String getCounty() {
        return this.county;
    }

    public String getCountry() {
        return this.country;
    }

    public String getPostcode() {
        return this.postcode;
    }

    /**
     * getPostCode returns the same field as getPostcode.
     */
    public String getPostCode() {
        return this.postcode;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    /**
     * Setters store values unchanged, so blank parts stay blank and the picker skips them.
     */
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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
