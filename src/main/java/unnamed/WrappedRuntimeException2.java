package unnamed;

/**
 * Runtime exception with a message and an optional cause.
 */
public class WrappedRuntimeException2 extends RuntimeException {

    /**
     * Creates an instance of this class with the specified message.
     *
     * @param message the exception message
     */
    public WrappedRuntimeException2(String message) {
        // Unchecked, so callers need not declare it; the two-argument form keeps the cause
        // available through getCause().
        super(message);
    }

    /**
     * Creates an instance of this class with the specified message and cause.
     *
     * @param message the exception message
     * @param cause the exception cause
     */
    public WrappedRuntimeException2(String message, Throwable cause) {
        super(message, cause);
    }
}
