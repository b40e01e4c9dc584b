/*
 * Feeds a spinner with the price override types, showing each type's name in a shared font. The
 * closed spinner and its open dropdown both use getCustomView, so both show the same row.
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
 * Price override type dropdown (OverrideTypes): each row shows the type's name.
 */
public class OverrideTypeAdapter extends ArrayAdapter<OverrideType> {
    /**
     * This is the same list object handed to the ArrayAdapter superclass, and rows are read from
     * it by position.
     */
    public ArrayList<OverrideType> items;
    public LayoutInflater inflater;
    public int rowLayout;

    public OverrideTypeAdapter(Context context, int textViewResourceId, ArrayList<OverrideType> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        // The resource id passed as textViewResourceId is used as a whole row layout, and that
        // layout must contain a TextView with id txt.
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
        // A new row is inflated on every call, with attachToRoot false so that the parent only
        // supplies layout parameters and the row is not added to it here.
        View row = inflater.inflate(rowLayout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        // A null name shows as an empty label, and a position beyond the list throws.
        label.setText(items.get(position).getName());
        label.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }
}
