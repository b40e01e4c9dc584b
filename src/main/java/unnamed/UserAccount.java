/*
 * Bean with two separate groups of string fields. The five item fields start as empty strings, and
 * all five are compared ignoring case in equals. The account fields start as null and play no part
 * in equals or hashCode. hashCode mixes only sku and brand, each through a case-folding hash.
 */
package unnamed;

/**
 * Bean class holding item name, brand, variant, colour and sku.
 */
public class UserAccount  {

    /**
     * The empty-string defaults let equals and hashCode call methods on these fields before any
     * setter has run.
     */
    public String itemName = "", brand = "", variant = "", colour = "", sku = "";

    /** An account the user can switch to (AccountChangeMenu1): company id, supplier id, account ref. */
    public String accountName, pushToken, language, groupId, description;

    public String getBrand() {
        return this.brand;
    }

    public String getVariant() {
        return this.variant;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getColour() { return this.colour; }

    public String getSku() { return this.sku; }

    public String getAccountName() { return this.accountName; }

    public String getPushToken() { return this.pushToken; }

    public String getLanguage() { return this.language; }

    public String getGroupId() { return this.groupId; }

    public String getDescription() { return this.description; }

    @Override
    public boolean equals(Object obj) {

        if(this == obj) return true;

        // Objects are equal only when all five item fields match ignoring case, for example "ab"
        // and "AB".
        if (obj instanceof UserAccount) {
            UserAccount user = (UserAccount) obj;
            if(this.itemName.equalsIgnoreCase(user.getItemName()) && this.sku.equalsIgnoreCase(user.getSku())
                    && this.brand.equalsIgnoreCase(user.getBrand()) && this.variant.equalsIgnoreCase(user.getVariant()) && this.colour.equalsIgnoreCase(user.getColour()))
                    return true;
        }

        // The class extends Object, and identity was already checked above, so this fallback
        // returns false.
        return super.equals(obj);

    }

    @Override
    public int hashCode() {

        final int prime = 31;

        long bint = caseInsensitiveHash(sku);
        // XOR-ing the sign-extended long with its upper half leaves a non-negative hash unchanged
        // and turns a negative one into its bitwise complement: -5 becomes 4.
        int result = (int)(bint^(bint>>>32));

        bint = caseInsensitiveHash(this.brand);
        // The two parts are combined as 31 times the sku part plus the brand part.
        result = prime * result + (int)(bint^(bint>>>32));

        return result;
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        // Walks the string by code point, so a surrogate pair is folded as one character. Each
        // code point goes through upper case, then lower case, so "AB" and "ab" both give 31 * 97
        // + 98 = 3105.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSku(String sku) { this.sku = sku; }

    public void setColour(String colour) { this.colour = colour; }

    public void setAccountName(String accountName) { this.accountName = accountName; }

    public void setPushToken(String pushToken) { this.pushToken = pushToken; }

    public void setLanguage(String language) { this.language = language; }

    public void setGroupId(String groupId) { this.groupId = groupId; }

    public void setDescription(String description) { this.description = description; }
}
