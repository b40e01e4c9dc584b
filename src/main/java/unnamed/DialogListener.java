package unnamed;

/*
 * Callback of a MessageDialog: the button pressed, with the dialog's tag and message.
 */
public interface DialogListener
{
	/**
	 * The tag and message identify which dialog the click came from.
	 */
	void onPositiveClick(String tag, String message);

	void onNegativeClick(String tag, String message);
}
