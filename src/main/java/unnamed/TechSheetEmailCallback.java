package unnamed;

/**
 * Told by TechSheetAdapter which tech sheet to e-mail, and to what address (the entry's e-mail).
 */
public interface TechSheetEmailCallback {
	/**
	 * Called once per valid address, after the dialog closes. entry.getEmail() holds that address.
	 */
	void onEmailRequest(TechSheetEntry entry);
}
