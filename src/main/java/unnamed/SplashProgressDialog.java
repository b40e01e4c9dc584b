package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mivenex.smallbeer.R;

/*
 * The spinner the splash screen shows while it logs in.
 */
public class SplashProgressDialog extends Dialog
{
	public SplashProgressDialog(Context context)
	{
		super(context);
		// Must come before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_progress_dialog);
		setCanceledOnTouchOutside(false);
	}
}
