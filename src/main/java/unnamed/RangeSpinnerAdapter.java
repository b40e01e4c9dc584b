/*
 * Shows RangeItem labels in a spinner, using one custom row layout and the shared FontManager
 * typeface for both the closed spinner and its drop-down list. Both view callbacks route to
 * getCustomView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

public class RangeSpinnerAdapter extends ArrayAdapter<RangeItem> {

    public ArrayList<RangeItem> items;
    public LayoutInflater inflater;

    public RangeSpinnerAdapter(Context context, int textViewResourceId,
                                        ArrayList<RangeItem> objects) {
        // The superclass gets the same list that items refers to, so the count it reports matches
        // the positions looked up in items.
        super(context, textViewResourceId, objects);
        items = objects;
        inflater = LayoutInflater.from(context);
    }

    // Builds the row used both for the selected item and the drop-down list
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // A fresh row is inflated on every call and convertView is not used, so each call returns
        // a new view.
        View row = inflater.inflate(R.layout.custom_row_spinner, parent, false);

        TextView txt = row.findViewById(R.id.txt);
        txt.setText(items.get(position).getLabel());
        Typeface face = FontManager.getInstance().getTypeface();
        txt.setTypeface(face);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

}
