/*
 * Supplies spinner rows for a list of LocationItem entries. The closed view and the drop-down view
 * both come from buildView, which inflates a row and shows the location's name in the shared
 * FontManager typeface.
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

/**
 * Spinner adapter of the locations a guest can register at: each row shows the location's name.
 */
public class LocationAdapter extends ArrayAdapter<LocationItem> {

	public ArrayList<LocationItem> items;
	public LayoutInflater inflater;

	public LocationAdapter(Context context, ArrayList<LocationItem> list) {
		super(context, R.layout.custom_row_spinner, list);
		items = list;
		inflater = LayoutInflater.from(context);
	}

	public View buildView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call without using convertView. The items list is the same
		// instance given to ArrayAdapter, so positions line up with it.
		convertView = inflater.inflate(R.layout.custom_row_spinner, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		label.setText(items.get(position).getName());
		label.setTypeface(FontManager.getInstance().getTypeface());

		return convertView;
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
