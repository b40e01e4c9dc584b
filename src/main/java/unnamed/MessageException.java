package unnamed;

/**
 * Exception with a detail message that must not be empty.
 */
public class MessageException extends Exception {

  /**
   * Creates an instance of this class without a message.
   */
  @Deprecated
  public MessageException() {
    // Leaves the detail message null, which the other constructor refuses.
    super();
  }

  /**
   * Creates an instance of this class with the specified message.
   * 
   * @param message the message, which must not be empty
   */
  public MessageException(@RecentlyNonNull String message) {
    super(message);
    // The check runs after super(message) because super must be called first.
    ArgumentChecks.checkNotEmpty(message, "Detail message must not be empty");
  }

}
