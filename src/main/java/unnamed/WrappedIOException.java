package unnamed;

import java.io.IOException;

/**
 * The {@code IOException} and its sub-classes have only constructors taking a
 * {@code String} as a parameter. This class is able to notice about a cause
 */
public class WrappedIOException extends IOException {
    /**
     * The cause.
     */
    public Throwable cause;

    /**
     * Constructs a new {@code WrappedIOException} with the current stack trace,
     * the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public WrappedIOException(String detailMessage, Throwable throwable) {
        super(detailMessage);
        // The cause is kept in this field, not passed to the superclass, and getCause reads it
        // from here.
        cause = throwable;
    }

    /**
     * Constructs a new {@code WrappedIOException} with the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public WrappedIOException(String detailMessage) {
        // This form leaves cause null, so getCause returns null.
        super(detailMessage);
    }

    /**
     * @see java.lang.Throwable#getCause()
     */
    @Override
    public Throwable getCause() {
        // Returns the field, not any cause set through Throwable's own initCause.
        return cause;
    }
}
