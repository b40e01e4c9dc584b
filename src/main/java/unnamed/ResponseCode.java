package unnamed;

/**
 * The server's answer to a token request.
 */
public enum ResponseCode {
}
