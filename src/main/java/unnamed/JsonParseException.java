package unnamed;

import java.io.IOException;

/**
 * Failure to read JSON; keeps the cause.
 */
public class JsonParseException extends IOException {

  /**
   * cause must not be null, because its message becomes this exception's message.
   */
  public JsonParseException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
