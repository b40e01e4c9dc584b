package unnamed;

/**
 * Retry policy that grows the timeout by a multiplier after each attempt.
 */
public class BackoffRetryPolicy implements RetryPolicy {
    /**
     * The current timeout in milliseconds.
     */
    public int timeout;

    /**
     * The current retry count.
     */
    public int attempts;

    /**
     * The maximum number of attempts.
     */
    public final int maxRetries;

    /**
     * The backoff multiplier for the policy.
     */
    public final float backoffMultiplier;

    /**
     * Constructs a new retry policy.
     */
    public BackoffRetryPolicy() {
        // Defaults: 2500 ms, one retry, multiplier 1.
        this(2500, 1, 1f);
    }

    /**
     * Constructs a new retry policy using the specified values.
     *
     * @param timeout           The request timeout in milliseconds
     * @param maxRetries        The maximum number of attempts
     * @param backoffMultiplier The backoff multiplier
     */
    public BackoffRetryPolicy(int timeout, int maxRetries, float backoffMultiplier) {
        this.timeout = timeout;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Returns the current timeout.
     *
     * @return the current timeout
     */
    @Override
    public int getTimeout() {
        return timeout;
    }

    /**
     * Returns the current retry attempts.
     *
     * @return the current retry attempts
     */
    @Override
    public int getAttempts() {
        return attempts;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     *
     * @throws ChainedException if no attempts remain
     */
    @Override
    public void retry(ChainedException error) throws ChainedException {
        attempts++;
        // Each retry adds timeout × multiplier. With the defaults, 2500 becomes 5000 and then
        // 10000. The cast drops any fraction.
        timeout += (int) (timeout * backoffMultiplier);
        // Attempts are counted before the check, so with maxRetries 1 the first call passes and
        // the second throws the given error.
        if (!canRetry()) {
            throw error;
        }
    }

    /**
     * Returns {@code true} if this policy has attempts remaining, {@code false} otherwise.
     *
     * @return {@code true} if this policy has attempts remaining, {@code false} otherwise
     */
    public boolean canRetry() {
        // Attempts equal to maxRetries still count as allowed.
        return attempts <= maxRetries;
    }

}
