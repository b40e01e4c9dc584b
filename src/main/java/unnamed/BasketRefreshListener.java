package unnamed;

/**
 * Told by the basket dialogs and adapters when the basket changed (refresh the badge) and when a
 * result is to be passed back to the screen.
 */
public interface BasketRefreshListener {
	void onRefresh();

	/**
	 * The result arrives as plain text, and the listener parses it itself.
	 */
	void onResultReceived(String result);
}
