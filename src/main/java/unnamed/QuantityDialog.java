package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

/*
 * Picks a quantity from 1 to 9, or 10 for "10+", which the row turns into manual entry. A pick
 * sets confirmed and quantity, then dismisses the dialog; the caller reads them in its dismiss
 * listener.
 */
public class QuantityDialog extends Dialog implements AdapterView.OnItemClickListener
{
	/**
	 * Stays false when the dialog is left without a pick, so the caller can tell the two apart.
	 */
	public boolean confirmed = false;
	public int quantity = 0;

	public QuantityDialog(Activity activity)
	{
		super(activity);
		// Window features must be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quantity_dialog);
		ListView list = (ListView) findViewById(R.id.lstQuantity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10+"}));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		confirmed = true;
		// Positions 0 to 9 map to quantities 1 to 10; position 9 ("10+") gives 10.
		quantity = position + 1;
		dismiss();
	}
}
