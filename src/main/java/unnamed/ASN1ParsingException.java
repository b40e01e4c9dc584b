package unnamed;

/**
 * Unchecked failure while parsing an ASN.1 stream; keeps the cause.
 */
public class ASN1ParsingException extends IllegalStateException {

  /**
   * Being unchecked, it can be thrown from methods that do not declare IOException.
   */
  public ASN1ParsingException(String message, Throwable cause) {
    super(message, cause);
  }
}
