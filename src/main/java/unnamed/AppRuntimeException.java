/*
 * Unchecked exception carrying a message and, through the second constructor, the Exception that
 * caused it.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }

    public AppRuntimeException(String message, Exception e) {
        super(message, e);
    }
}
