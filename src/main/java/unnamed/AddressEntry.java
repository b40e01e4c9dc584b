/*
 * A mutable record for a delivery address of an account. Every field is a public String that
 * starts as null and has a plain getter and setter. AddressListAdapter shows only its label.
 */
package unnamed;

/**
 * One delivery address of an account (ListDeliveryAddresses).
 */
public class AddressEntry {
    /**
     * key identifies the entry, while label is the text shown to the user. The remaining fields
     * hold the postal address parts.
     */
    public String key, label, companyName, line1, line2, town, country, countryCode, postcode;

    /**
     * Any of these getters returns null for a part that was never set.
     */
    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getLine1() {
        return this.line1;
    }

    public String getLine2() {
        return this.line2;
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
     * Setters store values as given, so an empty or null part stays so.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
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
