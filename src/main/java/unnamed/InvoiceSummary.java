package unnamed;

/**
 * A row of the invoice history. OrderHistorySummaryParser makes these for both histories, so the
 * order history's OrderSummary casts hold too.
 */
public class InvoiceSummary extends OrderSummary {

    /**
     * An invoice row's header shows its order date, inherited from OrderSummary.
     */
    public String getHeaderText() {
        return this.orderDate;
    }
}
