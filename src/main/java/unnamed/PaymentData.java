/*
 * Holds the six values PaymentApiParser reads from the Data element as public Strings, each with a
 * getter and setter, and each null until set.
 */
package unnamed;

/**
 * What the card payment form is posted with: URL, vendor, crypt and key.
 */
public class PaymentData {
    /**
     * All six fields are declared on one line and share the String type and public access.
     */
    public String apiUrl, crypt, encKey, protocol, txType, vendorName;

    public String getApiUrl() {
        return this.apiUrl;
    }

    public String getCrypt() {
        return this.crypt;
    }

    public String getEncKey() {
        return this.encKey;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getTxType() {
        return this.txType;
    }

    public String getVendorName() {
        return this.vendorName;
    }

    /**
     * The setters store values as given, with no check on the URL or the other strings.
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setCrypt(String crypt) {
        this.crypt = crypt;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTxType(String txType) {
        this.txType = txType;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
