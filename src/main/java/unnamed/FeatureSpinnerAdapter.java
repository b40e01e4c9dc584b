/*
 * Draws each FeatureValue as a single label in the given row layout, using the same code for the
 * closed spinner and its dropdown. Every call inflates a fresh row and ignores convertView, so
 * nothing from an earlier row carries over.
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
 * Dropdown of one feature's values (the LIST rows of the feature adapters): each row shows the
 * value; entry 0 is the feature's prompt.
 */
public class FeatureSpinnerAdapter extends ArrayAdapter<FeatureValue> {
    /**
     * The same list that was given to ArrayAdapter, so both see the same entries.
     */
    public ArrayList<FeatureValue> items;
    public LayoutInflater inflater;
    public Context context;
    public int rowLayout;

    public FeatureSpinnerAdapter(Context context, int textViewResourceId, ArrayList<FeatureValue> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.rowLayout = textViewResourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // The row layout must contain a TextView with id txt. That view gets the value text, the
        // shared font and the feature label colour.
        View row = inflater.inflate(rowLayout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        label.setText(items.get(position).getValue());
        label.setTypeface(FontManager.getInstance().getTypeface());
        label.setTextColor(context.getResources().getColor(R.color.product_feature_label));
        return row;
    }
}
