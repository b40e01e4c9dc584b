package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

/*
 * The dialog shown for a server message. It shows itself when built. A button whose label is
 * null or blank is hidden. The positive button calls onPositiveClick, the negative one
 * onNegativeClick, both with the tag and the message. Without a listener the context is the
 * listener when it is one.
 */
public class MessageDialog extends Dialog implements View.OnClickListener
{
	public final String tag;
	public final String message;
	public final DialogListener listener;

	public MessageDialog(Context context, String title, String message, String positive, String negative, String tag)
	{
		// The context becomes the listener only when it implements DialogListener; otherwise no
		// button calls anyone back.
		this(context, title, message, positive, negative, tag, context instanceof DialogListener ? (DialogListener)context : null);
	}

	public MessageDialog(Context context, String title, String message, String positive, String negative, String tag, DialogListener listener)
	{
		super(context);
		this.tag = tag;
		this.message = message;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog);
		// Only a touch outside is ignored. The back key can still cancel the dialog, and then
		// neither callback runs.
		setCanceledOnTouchOutside(false);
		((TextView)findViewById(R.id.txtDialogTitle)).setText(title);
		((TextView)findViewById(R.id.txtDialogMessage)).setText(message);
		setButton((Button)findViewById(R.id.btnDialogPositive), positive);
		setButton((Button)findViewById(R.id.btnDialogNegative), negative);
		// Building the dialog already displays it.
		show();
	}

	public final void setButton(Button button, String label)
	{
		// A label of only spaces counts as blank. The button is then GONE, so it takes no room and
		// has no click listener.
		if (label == null || label.trim().length() == 0)
		{
			button.setVisibility(View.GONE);
		}
		else
		{
			button.setText(label);
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The dialog is dismissed before the callback, so the listener may open another dialog.
		dismiss();
		if (listener != null)
		{
			// Any clicked button other than the positive one is reported as negative.
			if (v.getId() == R.id.btnDialogPositive)
				listener.onPositiveClick(tag, message);
			else
				listener.onNegativeClick(tag, message);
		}
	}
}
