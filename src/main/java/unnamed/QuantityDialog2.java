package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.mivenex.smallbeer.R;

/*
 * Asks where the chosen basket lines go: selectedOption 1 for a new list, 2 for an existing one
 * (0 when the dialog is left). The caller reads it in its dismiss listener.
 */
public class QuantityDialog2 extends Dialog implements View.OnClickListener
{
	public int selectedOption = 0;

	public QuantityDialog2(Activity activity)
	{
		super(activity);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_choice_dialog);
		findViewById(R.id.btnNewList).setOnClickListener(this);
		findViewById(R.id.btnExistingList).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Only the two buttons use this listener, so anything other than btnNewList means an
		// existing list.
		selectedOption = (v.getId() == R.id.btnNewList) ? 1 : 2;
		dismiss();
	}
}
