package unnamed;

/** Does nothing. */
public class NoOpLogger {

  /**
   * Discards the message; calls have no effect and never throw.
   */
  public void log(String message) {}
}
