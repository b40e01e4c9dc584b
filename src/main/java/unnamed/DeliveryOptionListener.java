package unnamed;

/**
 * Told which locker was picked from the locker list of a delivery option.
 */
public interface DeliveryOptionListener {
	/**
	 * Called with the result once a locker has been picked.
	 */
	void onOptionSelected(OptionResult result);
}
