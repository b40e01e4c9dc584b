package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/*
 * Lists the addresses a postcode search found. A tap on one sets addressSelected and
 * selectedIndex (its index in the list given) and closes the dialog; the caller reads them in its
 * dismiss listener. Closing without a tap leaves addressSelected false.
 */
public class AddressPickerDialog extends Dialog implements AdapterView.OnItemClickListener
{
	/**
	 * Stays false until a row is tapped. Cancelling, pressing back or dismissing from code leaves
	 * it false.
	 */
	public boolean addressSelected = false;
	/**
	 * Stays -1 unless a row was tapped. Read it only when addressSelected is true.
	 */
	public int selectedIndex = -1;

	public AddressPickerDialog(Context context, ArrayList<?> addresses)
	{
		super(context);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_picker_dialog);
		ArrayList<String> lines = new ArrayList<String>();
		for (Object record : addresses)
		{
			// Every element must be an AddressRecord. Anything else throws ClassCastException
			// while the dialog is being built.
			AddressRecord address = (AddressRecord) record;
			String line = "";
			for (String part : new String[] { address.getAddressLine1(), address.getAddressLine2(), address.getTown(), address.getPostcode() })
			{
				// Null or empty parts are skipped, so no stray commas appear. For example, "a",
				// null, "t", "p" becomes "a, t, p".
				if (part != null && part.length() > 0)
					line = line.length() == 0 ? part : line + ", " + part;
			}
			// One line is added per record, even when it is empty. This keeps each row's position
			// equal to the record's index in addresses.
			lines.add(line);
		}
		// This only resolves after setContentView has set the layout.
		ListView list = (ListView) findViewById(R.id.lstAddresses);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, lines));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		addressSelected = true;
		// This is the index into the addresses list given to the constructor, because rows were
		// added one per record in order.
		selectedIndex = position;
		// The fields are set before dismiss, so the caller's dismiss listener already sees the
		// choice.
		dismiss();
	}
}
