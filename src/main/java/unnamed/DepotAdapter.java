/*
 * Supplies the rows of a spinner that lists Depot items. The closed view and each dropdown entry
 * are both built by getCustomView, which shows the depot's name in the shared typeface and a fixed
 * colour.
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
 * Depot select dropdown
 */
public class DepotAdapter extends ArrayAdapter<Depot> {
    public ArrayList<Depot> items;
    public LayoutInflater inflater;
    public Context context;

    public DepotAdapter(Context context, int textViewResourceId, ArrayList<Depot> objects) {
        super(context, textViewResourceId, objects);
        // Keeps the same list that was handed to the superclass, so getCustomView reads the same
        // entries the adapter counts.
        this.items = objects;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Inflates a fresh row on every call and never reuses convertView. The position must be a
     * valid index into items, or get throws.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View mySpinner = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView main_text = (TextView) mySpinner.findViewById(R.id.txt);
        main_text.setText(items.get(position).getName());
        main_text.setTypeface(FontManager.getInstance().getTypeface());
        // The colour comes from the product_feature_label resource, so rows in both the closed
        // view and the dropdown share it.
        main_text.setTextColor(context.getResources().getColor(R.color.product_feature_label));
        return mySpinner;
    }
}
