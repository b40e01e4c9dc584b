package unnamed;

/**
 * The CheckDeliverySet reply: whether the user has set delivery or collection (Y or N).
 */
public class DeliverySetResponse {
    /**
     * Raw text, expected to be Y or N. It is not checked here.
     */
    public String deliverySet;

    public String getDeliverySet() {
        return this.deliverySet;
    }

    public void setDeliverySet(String deliverySet) {
        this.deliverySet = deliverySet;
    }
}
