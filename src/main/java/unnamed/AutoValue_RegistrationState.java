/*
 * Holds one registration record that cannot change: the seven private final fields are set only by
 * the constructor, which only build calls, and the getters return them. To change a value, call
 * toBuilder, a setter, then build; the original stays as it was. The Builder keeps the two times
 * as boxed Long so that null marks a value never set, which build reports by name.
 */
package unnamed;

/**
 * The value class AutoValue makes for RegistrationState: fields set once, through the Builder.
 */
final class AutoValue_RegistrationState extends RegistrationState {
  private final String fid;
  private final String appId;
  private final InstallationStore.RegistrationStatus status;
  private final long tokenCreationEpochInSecs;
  private final String token;
  private final long reregistrationRetryTime;
  private final String appVersion;

  /**
   * Private, so Builder.build is the only way to create one; it receives the times as primitives
   * unboxed from the Builder.
   */
  private AutoValue_RegistrationState(String fid, String appId, InstallationStore.RegistrationStatus status,
      long tokenCreationEpochInSecs, String token, long reregistrationRetryTime, String appVersion) {
    this.fid = fid;
    this.appId = appId;
    this.status = status;
    this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
    this.token = token;
    this.reregistrationRetryTime = reregistrationRetryTime;
    this.appVersion = appVersion;
  }

  @Override
  public String getFid() {
    return fid;
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public InstallationStore.RegistrationStatus getStatus() {
    return status;
  }

  @Override
  public long getTokenCreationEpochInSecs() {
    return tokenCreationEpochInSecs;
  }

  @Override
  public String getToken() {
    return token;
  }

  @Override
  public long getReregistrationRetryTime() {
    return reregistrationRetryTime;
  }

  @Override
  public String getAppVersion() {
    return appVersion;
  }

  @Override
  public RegistrationState.Builder toBuilder() {
    return new Builder(this);
  }

  static final class Builder extends RegistrationState.Builder {
    private String fid;
    private String appId;
    private InstallationStore.RegistrationStatus status;
    /**
     * Boxed so null can mean unset; a primitive would default to 0 and pass build's check
     * unnoticed.
     */
    private Long tokenCreationEpochInSecs;
    private String token;
    private Long reregistrationRetryTime;
    private String appVersion;

    Builder() {
    }

    /**
     * Copies every getter; the primitive times box to non-null Longs, so build on a copied builder
     * fails only when the source's status is null.
     */
    private Builder(RegistrationState source) {
      this.fid = source.getFid();
      this.appId = source.getAppId();
      this.status = source.getStatus();
      this.tokenCreationEpochInSecs = source.getTokenCreationEpochInSecs();
      this.token = source.getToken();
      this.reregistrationRetryTime = source.getReregistrationRetryTime();
      this.appVersion = source.getAppVersion();
    }

    @Override
    public RegistrationState.Builder setToken(String token) {
      this.token = token;
      return this;
    }

    @Override
    public RegistrationState.Builder setTokenCreationEpochInSecs(long tokenCreationEpochInSecs) {
      this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
      return this;
    }

    @Override
    public RegistrationState.Builder setFid(String fid) {
      this.fid = fid;
      return this;
    }

    @Override
    public RegistrationState.Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    @Override
    public RegistrationState.Builder setAppVersion(String appVersion) {
      this.appVersion = appVersion;
      return this;
    }

    @Override
    public RegistrationState.Builder setStatus(InstallationStore.RegistrationStatus status) {
      this.status = status;
      return this;
    }

    @Override
    public RegistrationState.Builder setReregistrationRetryTime(long reregistrationRetryTime) {
      this.reregistrationRetryTime = reregistrationRetryTime;
      return this;
    }

    /** Status and both times are required; the strings may stay null. */
    @Override
    public RegistrationState build() {
      // Collects every missing name before throwing, e.g. a builder with only setStatus called
      // fails with "Missing required properties: tokenCreationEpochInSecs
      // reregistrationRetryTime".
      String missing = "";
      if (status == null) {
        missing += " status";
      }
      if (tokenCreationEpochInSecs == null) {
        missing += " tokenCreationEpochInSecs";
      }
      if (reregistrationRetryTime == null) {
        missing += " reregistrationRetryTime";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Long fields unbox here and cannot throw, because the checks above rejected null.
      return new AutoValue_RegistrationState(fid, appId, status, tokenCreationEpochInSecs, token,
          reregistrationRetryTime, appVersion);
    }
  }
}
