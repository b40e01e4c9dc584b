package unnamed;

/**
 * Timeout and retry decisions for one request.
 */
public interface RetryPolicy {

  int getTimeout();

  /**
   * Callers stop once retry throws; that exception ends the request.
   */
  int getAttempts();

  /**
   * Prepares the next attempt, or throws the error when no attempt is left.
   */
  void retry(ChainedException error) throws ChainedException;
}
