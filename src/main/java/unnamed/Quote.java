/*
 * Holds the five text fields shown for one quote in the list; QuoteHeaderParser fills them as each
 * tag closes, and QuotesAdapter reads them to draw a row.
 */
package unnamed;

/**
 * One quote of the quote list (DisplayQuoteHeader).
 */
public class Quote {
    /**
     * Identifies the quote in the detail, submit and reject actions started from its list row.
     */
    public String quoteRef;
    /**
     * Date and value stay exactly as received, with no parsing or formatting.
     */
    public String quoteDate;
    public String quoteValue;
    public String status;
    public String supplierName;

    public String getQuoteRef() {
        return this.quoteRef;
    }

    public String getQuoteDate() {
        return this.quoteDate;
    }

    public String getQuoteValue() {
        return this.quoteValue;
    }

    public String getStatus() {
        return this.status;
    }

    public String getSupplierName() {
        return this.supplierName;
    }

    public void setQuoteRef(String quoteRef) {
        this.quoteRef = quoteRef;
    }

    public void setQuoteDate(String quoteDate) {
        this.quoteDate = quoteDate;
    }

    public void setQuoteValue(String quoteValue) {
        this.quoteValue = quoteValue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }
}
