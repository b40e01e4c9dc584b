package unnamed;

/**
 * A user's basket.
 */
public class BasketData {
}
