/*
 * Supplies spinner rows for a list of Country objects, each row showing the country's name in the
 * app's shared typeface. The closed spinner and its dropdown both go through buildView, so they
 * look the same.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Country select dropdown (the CountryList reply), showing each country's name.
 */
public class CountryAdapter extends ArrayAdapter<Country> {
	public ArrayList<Country> items;
	public LayoutInflater inflater;

	@SuppressWarnings("unchecked")
	public CountryAdapter(Context context, int textViewResourceId, ArrayList<? extends Country> list) {
		// Accepts a list of any Country subclass, such as the CountryItem list that
		// CountryListParser builds, and casts it so the superclass and items share one list
		// object.
		super(context, textViewResourceId, (List<Country>) list);
		items = (ArrayList<Country>) list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The dropdown and the closed spinner share this layout.
	 */
	public View buildView(int position, View convertView, ViewGroup parent) {
		// Inflated against parent without attaching it; the adapter view adds the row itself.
		convertView = inflater.inflate(R.layout.custom_row_spinner, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		// position indexes items, so it must lie within the list that the superclass counts.
		label.setText(items.get(position).getName());
		label.setTypeface(FontManager.getInstance().getTypeface());
		return convertView;
	}

	public ArrayList<Country> getItems() {
		return items;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}
}
