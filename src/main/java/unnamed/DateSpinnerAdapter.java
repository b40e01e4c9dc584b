/*
 * Supplies spinner rows for a depot's collection dates, each row showing the date in the shared
 * typeface. getView and getDropDownView both build the row in getCustomView.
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
 * Collection date dropdown of a depot (ListCollectionDates).
 */
public class DateSpinnerAdapter extends ArrayAdapter<CollectionDate> {
    public ArrayList<CollectionDate> items;
    public LayoutInflater inflater;

    public DateSpinnerAdapter(Context context, int textViewResourceId, ArrayList<CollectionDate> objects) {
        super(context, textViewResourceId, objects);
        // The same list goes to the superclass, which counts the rows, and to items, which
        // getCustomView reads, so both must stay the same object.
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
        // Inflated fresh on each call from custom_row_spinner and not attached to parent.
        View row = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView text = (TextView) row.findViewById(R.id.txt);
        text.setText(items.get(position).getDate());
        text.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }
}
