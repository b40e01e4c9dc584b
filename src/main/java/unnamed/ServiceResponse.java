package unnamed;

/**
 * The status reply as the reorder on the order history reads it (AddOrderHistoryToBasket, a generic
 * action): GenericActionParser's ServerResponse, seen through these getters.
 */
public interface ServiceResponse {
    String getTitle();

    String getMessage();

    /**
     * ServerResponse answers these from positiveText and negativeText.
     */
    String getConfirmText();

    String getCancelText();
}
