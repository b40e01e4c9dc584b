package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.mivenex.smallbeer.R;

/*
 * Asks for the name of a new list. OK stores the typed name in listName and dismisses the dialog;
 * listName stays empty when the dialog is left. The caller reads it in its dismiss listener.
 */
public class AddToListDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Starts empty, so leaving the dialog reads as no name. An entry of only spaces also ends up
	 * empty after trim.
	 */
	public String listName = "";
	public EditText nameField;

	public AddToListDialog(Activity activity)
	{
		super(activity);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_to_list_dialog);
		nameField = (EditText) findViewById(R.id.edtListName);
		findViewById(R.id.btnListOk).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		listName = nameField.getText().toString().trim();
		dismiss();
	}
}
