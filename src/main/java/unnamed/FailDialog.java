package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.mivenex.smallbeer.R;

/*
 * The dialog shown when a PIN is wrong: retry, resend the PIN or exit. A button sets
 * actionSelected and its own flag, then dismisses the dialog; the screen reads the flags in its
 * dismiss listener.
 */
public class FailDialog extends Dialog implements View.OnClickListener
{
	public boolean actionSelected = false, retrySelected = false, resendSelected = false, exitSelected = false;

	public FailDialog(Activity activity)
	{
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fail_dialog);
		// Touching outside the dialog does nothing, but Back still cancels it; the dismiss
		// listener then sees actionSelected false.
		setCanceledOnTouchOutside(false);
		findViewById(R.id.btnRetry).setOnClickListener(this);
		findViewById(R.id.btnResend).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		actionSelected = true;
		// After a click exactly one of the three flags is true. The flags are never reset, so a
		// dialog that is shown again keeps the last choice until the next click.
		retrySelected = v.getId() == R.id.btnRetry;
		resendSelected = v.getId() == R.id.btnResend;
		exitSelected = v.getId() == R.id.btnExit;
		dismiss();
	}
}
