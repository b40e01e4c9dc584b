package unnamed;

/**
 * The result of one request run by a RequestRunner.
 */
public class NetworkResult {
}
