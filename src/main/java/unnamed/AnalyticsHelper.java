package unnamed;

/**
 * Told when the message poll brings new messages.
 */
public interface AnalyticsHelper {
}
