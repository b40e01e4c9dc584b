/*
 * Shows a list of SpinnerItem entries in a spinner, using each entry's label for both the closed
 * view and the dropdown rows. Both go through getCustomView, which inflates a fresh
 * custom_row_spinner row each time and sets its txt TextView with the FontManager typeface.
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
 * Meeting status select dropdown (the ListMeetingStatus reply).
 */
public class StatusSpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    public ArrayList<SpinnerItem> items;
    public LayoutInflater inflater;

    public StatusSpinnerAdapter(Context context, int textViewResourceId, ArrayList<SpinnerItem> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // The layout is fixed here. The resource id given to the constructor reaches only the
        // superclass and does not change these rows.
        View mySpinner = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.txt);
        main_text.setText(items.get(position).getLabel());
        main_text.setTypeface(FontManager.getInstance().getTypeface());
        return mySpinner;
    }
}
