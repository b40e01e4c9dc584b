package unnamed;

/**
 * Told by MultiBasketDialog which SKU it has just added to the basket, so the product list can mark
 * that row.
 */
public interface ItemUpdateListener {
	/**
	 * Called with the SKU just added; implementers mark the matching row.
	 */
	void markItemAdded(String sku);
}
