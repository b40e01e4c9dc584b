/*
 * Abstract result holding a token, its expiry timestamp and a ResponseCode. Subclasses supply the
 * values, and the nested abstract builder sets each one through a chaining setter before build()
 * returns the result.
 */
package unnamed;

/**
 * A token with its expiry and the server's response code.
 */
public abstract class TokenResultBase {

  public abstract String getToken();

  public abstract long getTokenExpirationTimestamp();

  public abstract ResponseCode getResponseCode();

  public abstract static class TokenResultBuilder {

    public abstract TokenResultBuilder setToken(String token);

    public abstract TokenResultBuilder setTokenExpirationTimestamp(long tokenExpirationTimestamp);

    public abstract TokenResultBuilder setResponseCode(ResponseCode responseCode);

    public abstract TokenResultBase build();
  }
}
