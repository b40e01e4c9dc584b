package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/*
 * The spinner shown while a request runs, with a line of text.
 */
public class LoadingDialog extends ProgressDialog
{
	public LoadingDialog(Context context)
	{
		super(context);
		// Touches outside the dialog do not dismiss it while a request runs.
		setCanceledOnTouchOutside(false);
	}

	public final void setLoadingText(String text)
	{
		setMessage(text);
	}

	public final void setLoadingMessage(String text)
	{
		setLoadingText(text);
	}
}
