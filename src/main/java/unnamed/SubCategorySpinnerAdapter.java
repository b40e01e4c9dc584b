/*
 * Shows sub-category items in a spinner, using one custom row layout for both the closed view and
 * the drop-down list. Each call inflates a new row, sets its text to the item's getFirst value and
 * applies the shared font. convertView is ignored, so no row is reused.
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

public class SubCategorySpinnerAdapter extends ArrayAdapter<SubCategoryItem> {
    public ArrayList<SubCategoryItem> items;
    public LayoutInflater inflater;

    public SubCategorySpinnerAdapter(Context context,int textViewResourceId, ArrayList<SubCategoryItem> objects) {
        super(context, textViewResourceId, objects);
        // This is the same list the superclass was given, so ArrayAdapter's count and the lookups
        // here read the same data.
        this.items = objects;
        inflater = LayoutInflater.from(context);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = inflater.inflate(R.layout.custom_row_spinner, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        label.setText(items.get(position).getFirst());
        Typeface myTypeface = FontManager.getInstance().getTypeface();
        label.setTypeface(myTypeface);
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
