/*
 * Pairs the reply's RETURN_STATUS text with the PaymentData read from Data, and either stays null
 * when the reply lacks it.
 */
package unnamed;

/**
 * The card payment form data of PaymentAPI.
 */
public class PaymentResponse {
    public String status;
    public PaymentData data;

    public String getStatus() {
        return this.status;
    }

    public PaymentData getData() {
        return this.data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Setting data replaces the reference, and getData returns the same object.
     */
    public void setData(PaymentData data) {
        this.data = data;
    }
}
