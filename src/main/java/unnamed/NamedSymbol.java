package unnamed;

/**
 * A marker object compared by identity.
 */
public final class NamedSymbol {
  /**
   * Only a label. Two symbols with the same text are still different, because equals is not
   * overridden.
   */
  public final String symbol;

  public NamedSymbol(String symbol) {
    this.symbol = symbol;
  }
}
