/*
 * Immutable record of an installation's registration: its id, app id, status, auth token with its
 * creation time, retry time and app version. AutoValue generates the implementation and Builder;
 * each with or clear method copies the current state through toBuilder, changes some fields and
 * returns a new instance, leaving the original as it was. The status methods classify the state,
 * and the default state starts at ATTEMPT_MIGRATION with zero times.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class RegistrationState {

    static {
        // Building the default once at class load makes AutoValue check that the defaults set
        // every required property, so a gap fails at first use of the class.
        defaultBuilder().build();
    }

    public static Builder defaultBuilder() {
        return new AutoValue_RegistrationState.Builder().setReregistrationRetryTime(0).setStatus(InstallationStore.RegistrationStatus.ATTEMPT_MIGRATION).setTokenCreationEpochInSecs(0);
    }

    @Nullable
    public abstract String getFid();

    @Nullable
    public abstract String getAppId();

    /**
     * One of the valid states for this object.
     */
    public abstract InstallationStore.RegistrationStatus getStatus();

    public abstract long getTokenCreationEpochInSecs();

    @Nullable
    public abstract String getToken();

    public abstract long getReregistrationRetryTime();

    @Nullable
    public abstract String getAppVersion();

    public boolean isRegisterError() {
        return getStatus() == InstallationStore.RegistrationStatus.REGISTER_ERROR;
    }

    public boolean needsRegistration() {
        // The default status counts as needing registration, so a fresh state goes through
        // registration.
        return getStatus() == InstallationStore.RegistrationStatus.NOT_GENERATED || getStatus() == InstallationStore.RegistrationStatus.ATTEMPT_MIGRATION;
    }

    public boolean isRegistered() {
        return getStatus() == InstallationStore.RegistrationStatus.REGISTERED;
    }

    public boolean isUnregistered() {
        return getStatus() == InstallationStore.RegistrationStatus.UNREGISTERED;
    }

    public boolean isMigrationAttempt() {
        return getStatus() == InstallationStore.RegistrationStatus.ATTEMPT_MIGRATION;
    }

    public abstract Builder toBuilder();

    /**
     * Changes only the token, its creation time and the retry time; status and id stay as they
     * were.
     */
    public RegistrationState withToken(
            String token, long tokenCreatedTime, long nextCheckTime) {
        return this.toBuilder()
                .setToken(token)
                .setTokenCreationEpochInSecs(tokenCreatedTime)
                .setReregistrationRetryTime(nextCheckTime)
                .build();
    }

    /**
     * Keeps every other field, the status included, and only drops the token.
     */
    public RegistrationState clearToken() {
        return this.toBuilder().setToken(null).build();
    }

    public RegistrationState withRegisterError(String appId) {
        return this.toBuilder().setAppId(appId).setStatus(InstallationStore.RegistrationStatus.REGISTER_ERROR).build();
    }

    public RegistrationState withNotGenerated() {
        return this.toBuilder().setStatus(InstallationStore.RegistrationStatus.NOT_GENERATED).build();
    }

    public RegistrationState withRegistered(
            String fid, String refreshToken, long nextCheckTime, String token, long tokenCreationTime) {
        // Sets status REGISTERED together with the id, token and times, and stores refreshToken as
        // the app version.
        return this.toBuilder()
                .setFid(fid)
                .setStatus(InstallationStore.RegistrationStatus.REGISTERED)
                .setToken(token)
                .setAppVersion(refreshToken)
                .setTokenCreationEpochInSecs(tokenCreationTime)
                .setReregistrationRetryTime(nextCheckTime)
                .build();
    }

    public RegistrationState withUnregistered(String fid) {
        // Keeps the token and times; only the id and status change.
        return this.toBuilder()
                .setFid(fid)
                .setStatus(InstallationStore.RegistrationStatus.UNREGISTERED)
                .build();
    }

    /**
     * Builder class for {@link RegistrationState}.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setToken(@Nullable String token);

        public abstract Builder setTokenCreationEpochInSecs(long tokenCreatinoTime);

        public abstract Builder setFid(@Nullable String token);

        public abstract Builder setAppId(@Nullable String token);

        public abstract Builder setAppVersion(@Nullable String appVersion);

        public abstract Builder setStatus(InstallationStore.RegistrationStatus status);

        public abstract Builder setReregistrationRetryTime(long reregistrationRetryTime);

        public abstract RegistrationState build();
    }

}
