/*
 * Plain holder for one company's details as parsed from CompanySearch and CompanyDetails replies,
 * plus an account name and a basket count. Its setters store values unchanged. Many getters are
 * aliases over the same few fields, so one object answers under several names, and none of them
 * computes or converts anything.
 */
package unnamed;

/**
 * A company.
 */
public class CompanyInfo {
    /**
     * All values are raw strings. CompanySearchParser fills none of language, groupId,
     * priceDisplay, accountName or basketCount, so through that parser these stay null.
     */
    public String companyId, name, language, groupId, email, priceDisplay;
    public String registrationNumber, vatNumber, telephone, mobile, fax, addressLine1, addressLine2, town, country, postcode, website, logoUrl;
    public String accountName, basketCount;

    public String getCompanyId() {
        return this.companyId;
    }

    /**
     * Returns companyId, not a separate token. getCustomerCode, getCustomerId, getCompanyKey and
     * getCampaignId do the same, so setting companyId changes all five.
     */
    public String getPushToken() {
        return this.companyId;
    }

    public String getCustomerCode() {
        return this.companyId;
    }

    public String getCustomerId() {
        return this.companyId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the same value as getName.
     */
    public String getCompanyName() {
        return this.name;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getPriceDisplay() {
        return this.priceDisplay;
    }

    /**
     * getPriceDisplay, getPriceDisplayMode and getPriceSetting all return priceDisplay.
     */
    public String getPriceDisplayMode() {
        return this.priceDisplay;
    }

    public String getPriceSetting() {
        return this.priceDisplay;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getCompanyKey() {
        return this.companyId;
    }

    public String getCampaignId() {
        return this.companyId;
    }

    public String getAddress1() {
        return this.addressLine1;
    }

    public String getAddressLine1() {
        return this.addressLine1;
    }

    public String getAddress2() {
        return this.addressLine2;
    }

    public String getAddressLine2() {
        return this.addressLine2;
    }

    public String getAddress3() {
        return this.town;
    }

    public String getTown() {
        return this.town;
    }

    public String getAddressLine3() {
        return this.town;
    }

    public String getAddress4() {
        return this.country;
    }

    public String getCountry() {
        return this.country;
    }

    public String getAddressLine4() {
        return this.country;
    }

    /**
     * Another alias for country, so setCountry updates it too.
     */
    public String getSelectedCountry() {
        return this.country;
    }

    /**
     * getCompanyNumber and getRegistrationNumber share the registrationNumber field.
     */
    public String getCompanyNumber() {
        return this.registrationNumber;
    }

    public String getRegistrationNumber() {
        return this.registrationNumber;
    }

    public String getVatNumber() {
        return this.vatNumber;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getFax() {
        return this.fax;
    }

    public String getPostcode() {
        return this.postcode;
    }

    /**
     * The PDF email is the company email field written by setEmail; there is no getEmail.
     */
    public String getPdfEmail() {
        return this.email;
    }

    public String getWebsite() {
        return this.website;
    }

    /**
     * getImageUrl and getLogoUrl both return logoUrl.
     */
    public String getImageUrl() {
        return this.logoUrl;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFax(String fax) {
        this.fax = fax;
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

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getBasketCount() {
        return this.basketCount;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBasketCount(String basketCount) {
        this.basketCount = basketCount;
    }
}
