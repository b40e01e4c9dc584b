package unnamed;

/**
 * The order-entry state of the product being ordered, shared through the application.
 */
public class AccountInfo {
}
