package unnamed;

/**
 * A row of the payment methods list; the view type picks its layout.
 */
public interface PaymentMethodItem {
  /**
   * Must return a view type the list's adapter knows.
   */
  int getViewType();
}
