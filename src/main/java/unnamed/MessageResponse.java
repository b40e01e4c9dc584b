package unnamed;

/**
 * A reply that carries one message (DeleteAccountMsg).
 */
public class MessageResponse {
    /**
     * The server's text as given; null until set.
     */
    public String message;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
