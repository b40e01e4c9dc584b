package unnamed;

/**
 * Checks on values the dependency injector hands out.
 */
public final class ProvisionChecks {

  /**
   * Returns the reference unchanged so the check can wrap an expression; null throws
   * NullPointerException carrying the message.
   */
  public static <T> T checkNotNull(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }
}
