/*
 * Immutable value of a token, its expiration timestamp and a response code, built only through the
 * nested Builder because the constructor is private. build requires the timestamp and leaves the
 * token and response code nullable. equals, hashCode and toString cover all three fields.
 */
package unnamed;

public final class TokenResult extends TokenResultBase {

  private final String token;
  private final long tokenExpirationTimestamp;
  private final ResponseCode responseCode;

  @Override
  public ResponseCode getResponseCode() {
    return responseCode;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public long getTokenExpirationTimestamp() {
    return tokenExpirationTimestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;

    // Equality accepts any TokenResultBase and compares through its getters, null-safely for token
    // and response code.
    if (!(o instanceof TokenResultBase)) return false;

    TokenResultBase other = (TokenResultBase) o;
    return ((token == null) ? (other.getToken() == null) : (token.equals(other.getToken())))
            && (tokenExpirationTimestamp == other.getTokenExpirationTimestamp())
            && ((responseCode == null) ? (other.getResponseCode() == null) : (responseCode.equals(other.getResponseCode())));
  }

  @Override
  public int hashCode() {
    int h = 1000003 ^ (token == null ? 0 : token.hashCode());
    h *= 1000003;
    // The long is folded into an int by XORing its high and low halves; for example, 0x100000002
    // gives 1 ^ 2 = 3.
    h ^= (int) ((tokenExpirationTimestamp >>> 32) ^ tokenExpirationTimestamp);
    h *= 1000003;
    h ^= (responseCode == null) ? 0 : responseCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "TokenResult{"
            + "token=" + token + ", "
            + "tokenExpirationTimestamp=" + tokenExpirationTimestamp + ", "
            + "responseCode=" + responseCode
            + "}";
  }

  private TokenResult(String token, long tokenExpirationTimestamp, ResponseCode responseCode) {
    this.token = token;
    this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    this.responseCode = responseCode;
  }

  /**
   * Builder of {@link TokenResult}
   */
  public static final class Builder extends TokenResultBase.TokenResultBuilder {
    private String token;
    /**
     * Boxed so that null means never set, which lets build detect and reject that case.
     */
    private Long tokenExpirationTimestamp;
    private ResponseCode responseCode;

    @Override
    public TokenResultBase.TokenResultBuilder setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public TokenResultBase.TokenResultBuilder setTokenExpirationTimestamp(long tokenExpirationTimestamp) {
      this.tokenExpirationTimestamp = tokenExpirationTimestamp;
      return this;
    }

    @Override
    public TokenResultBase.TokenResultBuilder setResponseCode(ResponseCode responseCode) {
      this.responseCode = responseCode;
      return this;
    }

    @Override
    public TokenResultBase build() {
      // Names of missing properties are collected into one message. Only the timestamp is checked,
      // so a builder with just the timestamp set still builds, with a null token and response
      // code.
      String missing = "";
      if (tokenExpirationTimestamp == null) {
        missing += " tokenExpirationTimestamp";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The boxed timestamp is unboxed here, which is safe because the check above has ruled out
      // null.
      return new TokenResult(
              token,
              tokenExpirationTimestamp,
              responseCode);
    }
  }

}
