package unnamed;

/**
 * The locker picked for a delivery option.
 */
public class OptionResult {
	/**
	 * Null until set. It holds the code of the picked locker.
	 */
	public String selectedCode;

	public String getSelectedCode() {
		return selectedCode;
	}

	public void setSelectedCode(String selectedCode) {
		this.selectedCode = selectedCode;
	}
}
