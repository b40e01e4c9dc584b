/*
 * Plain record for one supplier that stores every value as a string exactly as it was set, with no
 * parsing or checks, so a null or empty value is kept as it is. SupplierSearchParser builds one
 * per Supplier element and calls one setter per tag. Several getters are aliases that read the
 * same field, so the screens can use different names for one stored value. There is one setter for
 * each field and no setter for an alias, so setting a field changes every alias of it at once.
 */
package unnamed;

/**
 * A supplier; in the lists of a company's suppliers also the company's link to it (company id,
 * account ref, date). Screens read the address, numbers, logo and date under several names.
 */
public class Supplier {
    /**
     * Each field is text as received, including the date, which is never turned into a date type.
     * A field that was never set stays null.
     */
    public String supplierId, companyId, name, addressLine1, addressLine2, addressLine3, addressLine4, companyNo, vatNo, telephone, website, logoUrl, sicType, accountRef, date;

    public String getSupplierId() {
        return this.supplierId;
    }

    /**
     * Alias of getSupplierId; both return the same field.
     */
    public String getId() {
        return this.supplierId;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    /**
     * Returns companyId, not a separate customer value, so setCompanyId also changes what this
     * returns.
     */
    public String getCustomerId() {
        return this.companyId;
    }

    public String getName() {
        return this.name;
    }

    public String getCompanyName() {
        return this.name;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddress1() {
        return this.addressLine1;
    }

    /**
     * getDetailLine1 to getDetailLine4 return addressLine1 to addressLine4, the same fields as
     * getAddressLineN and getAddressN.
     */
    public String getDetailLine1() {
        return this.addressLine1;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getAddress2() {
        return this.addressLine2;
    }

    public String getDetailLine2() {
        return this.addressLine2;
    }

    public String getAddressLine3() {
        return this.addressLine3;
    }

    public String getAddress3() {
        return this.addressLine3;
    }

    public String getDetailLine3() {
        return this.addressLine3;
    }

    public String getAddressLine4() {
        return this.addressLine4;
    }

    public String getAddress4() {
        return this.addressLine4;
    }

    public String getDetailLine4() {
        return this.addressLine4;
    }

    public String getCompanyNo() {
        return this.companyNo;
    }

    public String getCompanyNumber() {
        return this.companyNo;
    }

    public String getVatNo() {
        return this.vatNo;
    }

    public String getVatNumber() {
        return this.vatNo;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getWebsite() {
        return this.website;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    /**
     * getImageUrl and getImagePath both return logoUrl, so setLogoUrl changes all three.
     */
    public String getImageUrl() {
        return this.logoUrl;
    }

    public String getImagePath() {
        return this.logoUrl;
    }

    public String getSicType() {
        return this.sicType;
    }

    public String getAccountRef() {
        return this.accountRef;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * getActiveSince and getRequestDate both return date. The value is the same string whatever
     * name a screen reads it under.
     */
    public String getActiveSince() {
        return this.date;
    }

    public String getRequestDate() {
        return this.date;
    }

    /**
     * Setters only assign. For example, setDate("x") makes getDate, getActiveSince and
     * getRequestDate all return "x".
     */
    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public void setVatNo(String vatNo) {
        this.vatNo = vatNo;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSicType(String sicType) {
        this.sicType = sicType;
    }

    public void setAccountRef(String accountRef) {
        this.accountRef = accountRef;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
