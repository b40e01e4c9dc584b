package unnamed;

/**
 * Checked failure of a request, with or without a wrapped cause.
 */
public class ChainedException extends Exception {

  public ChainedException() {
    super();
  }

  /**
   * getCause returns the wrapped failure. With the no-argument form it is null.
   */
  public ChainedException(Throwable cause) {
    super(cause);
  }
}
