package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The card networks Google Pay accepts, by their Google Pay names.
 */
public final class CardBrands {
  /**
   * The same unmodifiable list is returned on every call, and any add or remove throws
   * UnsupportedOperationException.
   */
  private static final List<String> NAMES = Collections.unmodifiableList(Arrays.asList("AMEX", "DISCOVER", "INTERAC", "JCB", "MASTERCARD", "VISA"));

  public static List<String> getNames() {
    return NAMES;
  }
}
