/*
 * Backs a list of Locker rows. getView fills each row with the locker's name and address in the
 * FontManager typeface. It then sets a click listener that wraps the locker's code in an
 * OptionResult and passes it to the DeliveryOptionListener. Count and rows are read straight from
 * the lockers list the adapter was given.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * The lockers near a postcode (DisplayLockerList); a tap on a row picks that locker.
 */
public class LockerListAdapter extends BaseAdapter {
	public Activity activity;
	public ArrayList<Locker> lockers;
	public DeliveryOptionListener listener;
	public LayoutInflater inflater;

	public LockerListAdapter(Activity activity, ArrayList<Locker> lockers, DeliveryOptionListener listener) {
		this.activity = activity;
		this.lockers = lockers;
		this.listener = listener;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return lockers.size();
	}

	@Override
	public Object getItem(int position) {
		return lockers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id follows the row's place in the list, not the
		// locker.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.locker_list_item, parent, false);
		TextView name = (TextView) convertView.findViewById(R.id.txtLockerName);
		TextView address = (TextView) convertView.findViewById(R.id.txtLockerAddress);
		name.setText(lockers.get(position).getName());
		address.setText(lockers.get(position).getAddress());
		name.setTypeface(FontManager.getInstance().getTypeface());
		address.setTypeface(FontManager.getInstance().getTypeface());
		// A new listener is set each time a row is bound, replacing the one left from an earlier
		// position on a recycled view. It captures the bound position and looks up the locker only
		// when the row is clicked.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionResult result = new OptionResult();
				result.setSelectedCode(lockers.get(position).getCode());
				listener.onOptionSelected(result);
			}
		});
		return convertView;
	}
}
