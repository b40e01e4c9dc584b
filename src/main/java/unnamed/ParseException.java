/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package unnamed;

public class ParseException extends RuntimeException {

    public ParseException( String message) {
        super(message);
    }
}
