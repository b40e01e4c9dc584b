package unnamed;

/**
 * Unchecked failure to read or encode a source; keeps the cause.
 */
public class DataSourceException extends RuntimeException {

  /**
   * Unchecked, so callers need not declare it; getCause() returns the original failure.
   */
  public DataSourceException(String message, Throwable cause) {
    super(message, cause);
  }
}
