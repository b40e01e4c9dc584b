/*
 * Holds one delivery record of an invoiced line as eight strings, read and written only through
 * plain accessors with no checks.
 */
package unnamed;

/**
 * The delivery of an invoiced line (InvoiceHistoryDetails): carrier, tracking and what was delivered.
 */
public class DeliveryInfo {
    public String title;
    /**
     * invoiceNumber and deliveryNumber are independent strings; nothing here ties a delivery to
     * its invoice beyond holding both.
     */
    public String invoiceNumber;
    public String deliveryNumber;
    public String carrierName;
    public String trackingCode;
    public String status;
    /**
     * Kept as the text it was given; nothing here parses it, so its format is whatever the caller
     * supplies.
     */
    public String deliveryDate;
    /**
     * A string, not a number, so '' or '2.5' is stored unchanged, and any arithmetic must parse it
     * first.
     */
    public String deliveryQuantity;

    public String getTitle() {
        return this.title;
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public String getDeliveryNumber() {
        return this.deliveryNumber;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getTrackingCode() {
        return this.trackingCode;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }

    public String getDeliveryQuantity() {
        return this.deliveryQuantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setDeliveryNumber(String deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryQuantity(String deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }
}
