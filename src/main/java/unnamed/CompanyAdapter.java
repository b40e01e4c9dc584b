/*
 * Spinner adapter that renders each CompanyItem the same way in the closed spinner and in its
 * dropdown: both paths call buildView, which shows the item's label in the shared FontManager
 * typeface. The list passed in is handed to the superclass and also kept in items, so buildView
 * and getItems read that same object.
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

public class CompanyAdapter extends ArrayAdapter<CompanyItem> {

	public ArrayList<CompanyItem> items;
	public LayoutInflater inflater;
	
	public CompanyAdapter(Context context, int textViewResourceId,ArrayList<CompanyItem> list) {
		super(context, textViewResourceId, list);
		items = list;
		inflater = LayoutInflater.from(context);
	}
	
	public View buildView(int position, View convertView, ViewGroup parent){
		// The incoming convertView is ignored and a fresh row is inflated on every call, so
		// recycled rows are never reused.
		convertView = inflater.inflate(R.layout.custom_row_spinner, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		label.setText(items.get(position).getLabel());
		label.setTypeface(FontManager.getInstance().getTypeface());
		
		return convertView;
	}
	
	public ArrayList<CompanyItem> getItems(){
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
