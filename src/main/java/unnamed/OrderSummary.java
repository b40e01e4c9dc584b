package unnamed;

/**
 * A row of the order history as OrderHistoryAdapter reads it; the values are OrderHistoryItem's.
 */
public class OrderSummary extends OrderHistoryItem {
}
