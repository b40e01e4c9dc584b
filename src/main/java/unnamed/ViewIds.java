package unnamed;

import com.mivenex.smallbeer.R;

/**
 * View ids the payment method bindings look up.
 */
public final class ViewIds {
  /**
   * Aliases of R ids, read through this class instead of R.
   */
  public static final int payment_method_header_action = R.id.payment_method_header_action;
  public static final int payment_method_header_title = R.id.payment_method_header_title;
}
