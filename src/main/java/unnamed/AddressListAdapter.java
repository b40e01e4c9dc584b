/*
 * Supplies the delivery address dropdown with rows taken from a list of AddressEntry. The closed
 * view and the dropdown rows both come from getCustomView, which inflates custom_row_spinner and
 * shows each entry's label in the app font. getAddresses gives back the same list the adapter
 * draws from.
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
 * Delivery address dropdown (ListDeliveryAddresses), showing each address's label.
 */
public class AddressListAdapter extends ArrayAdapter<AddressEntry> {
    public ArrayList<AddressEntry> items;
    public LayoutInflater inflater;

    public AddressListAdapter(Context context, int textViewResourceId, ArrayList<AddressEntry> objects) {
        super(context, textViewResourceId, objects);
        // The same list is passed to super and kept here, so items.get and getItem refer to one
        // list.
        this.items = objects;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every call and convertView is not reused.
        View row = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView text = (TextView) row.findViewById(R.id.txt);
        // A null label shows an empty row.
        text.setText(items.get(position).getLabel());
        text.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }

    /**
     * Returns the live list, not a copy, so changing it changes what the adapter shows after
     * notifyDataSetChanged.
     */
    public ArrayList<AddressEntry> getAddresses() {
        return items;
    }
}
