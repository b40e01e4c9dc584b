/*
 * Shows each UserStatusItem's status text in a spinner. getView and getDropDownView both delegate
 * to buildView, so the closed spinner and its drop-down use the same row layout; buildView
 * inflates a new row on each call, fills the TextView with id txt and applies the shared typeface.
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
 * Spinner adapter of the statuses a company user can be given (the UsrCmpStatus reply).
 */
public class UserStatusSpinnerAdapter extends ArrayAdapter<UserStatusItem> {

	public ArrayList<UserStatusItem> items;
	public LayoutInflater inflater;
	public int rowLayout;

	public UserStatusSpinnerAdapter(Context context, int textViewResourceId, ArrayList<UserStatusItem> list) {
		// The same list goes to ArrayAdapter, so its count and getItem agree with items.
		super(context, textViewResourceId, list);
		items = list;
		rowLayout = textViewResourceId;
		inflater = LayoutInflater.from(context);
	}

	public View buildView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a row is inflated every time; the layout given to the
		// constructor must contain a view with id txt.
		convertView = inflater.inflate(rowLayout, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		label.setText(items.get(position).getStatus());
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
