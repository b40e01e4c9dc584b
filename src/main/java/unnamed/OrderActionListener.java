package unnamed;

/**
 * The texts of the reorder question on the order history rows: a title, a message and the two
 * button labels.
 */
public interface OrderActionListener {
	/**
	 * The title of the reorder question. Confirm and cancel give the two button labels.
	 */
	String getTitle();

	String getMessage();

	String getConfirmText();

	String getCancelText();
}
