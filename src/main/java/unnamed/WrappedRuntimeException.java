/*
 * Unchecked exception that carries a message and its cause.
 */
package unnamed;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
