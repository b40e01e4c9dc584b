package unnamed;

import android.content.Context;

/*
 * A message dialog with the message and an Ok button alone (item added, product not available,
 * please select ...). It shows itself when built and calls back no one.
 */
public class NotAvailableDialog extends MessageDialog
{
	public NotAvailableDialog(Context context, String message)
	{
		// An empty negative label hides that button. A null listener means no callback even when
		// the context is a DialogListener.
		super(context, "", message, "Ok", "", "", null);
	}
}
