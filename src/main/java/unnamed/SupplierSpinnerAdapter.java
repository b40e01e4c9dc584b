/*
 * Spinner adapter over a SupplierItem list that shows only each item's name, in the app-wide
 * typeface. The closed spinner and its drop-down both use one row builder.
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
 * Spinner adapter showing each supplier's name (Browse).
 */
public class SupplierSpinnerAdapter extends ArrayAdapter<SupplierItem> {

    public ArrayList<SupplierItem> items;
    public LayoutInflater inflater;

    public SupplierSpinnerAdapter(Context context, int textViewResourceId, ArrayList<SupplierItem> objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        inflater = LayoutInflater.from(context);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on each call and does not reuse convertView.
        View row = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        // Reads the name from the list passed to the constructor, by position.
        label.setText(items.get(position).getName());
        label.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows and the closed view share getCustomView, so both look the same.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
