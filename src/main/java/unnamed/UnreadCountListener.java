package unnamed;

/**
 * Told when the count of unread messages changes.
 */
public interface UnreadCountListener {
	/**
	 * Receives the unread count as it stands after the change.
	 */
	void onUnreadCountChanged(int count);
}
