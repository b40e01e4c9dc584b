/*
 * Holds one history row as the strings the reply carries, pairing each shown value with a separate
 * caption text. The fields are public and the getters and setters only read and write them, so
 * either path changes the same state. getHeaderTitle reads the same field as getOrderDate.
 */
package unnamed;

/**
 * One row of the order or invoice history (OrderHistorySummary, InvoiceHistorySummary).
 * The sticky list header shows the order date.
 */
public class OrderHistoryItem {
    /**
     * Values are kept as received text; orderValue and noOfItems are not parsed into numbers here.
     */
    public String orderNo;
    public String orderDate;
    public String noOfItems;
    public String orderValue;
    public String poNo;
    public String orderStatus;
    /**
     * Caption texts, stored apart from the values they go with.
     */
    public String orderNoLabel;
    public String noOfItemsLabel;
    public String orderValueLabel;
    public String poNoLabel;

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderDate() {
        return this.orderDate;
    }

    public String getNoOfItems() {
        return this.noOfItems;
    }

    public String getOrderValue() {
        return this.orderValue;
    }

    public String getPoNo() {
        return this.poNo;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderNoLabel() {
        return this.orderNoLabel;
    }

    public String getNoOfItemsLabel() {
        return this.noOfItemsLabel;
    }

    public String getOrderValueLabel() {
        return this.orderValueLabel;
    }

    public String getPoNoLabel() {
        return this.poNoLabel;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setNoOfItems(String noOfItems) {
        this.noOfItems = noOfItems;
    }

    public void setOrderValue(String orderValue) {
        this.orderValue = orderValue;
    }

    public void setPoNo(String poNo) {
        this.poNo = poNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderNoLabel(String orderNoLabel) {
        this.orderNoLabel = orderNoLabel;
    }

    public void setNoOfItemsLabel(String noOfItemsLabel) {
        this.noOfItemsLabel = noOfItemsLabel;
    }

    public void setOrderValueLabel(String orderValueLabel) {
        this.orderValueLabel = orderValueLabel;
    }

    public void setPoNoLabel(String poNoLabel) {
        this.poNoLabel = poNoLabel;
    }

    /**
     * Returns orderDate unchanged, so setOrderDate also changes the header title, and rows with
     * equal dates share a header text.
     */
    public String getHeaderTitle() {
        return this.orderDate;
    }
}
