/*
 * Feeds a spinner of templates. Both the closed view and each dropdown row come from
 * getCustomView, which inflates the layout given to the constructor and puts the template's name
 * in its txt TextView, using the shared typeface from FontManager.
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
 * Template dropdown of the reorder templates screen (DisplayTemplateList): each row shows the
 * template's name.
 */
public class TemplateSpinnerAdapter extends ArrayAdapter<TemplateItem> {
    public ArrayList<TemplateItem> templates;
    public LayoutInflater inflater;
    public int rowLayout;

    public TemplateSpinnerAdapter(Context context, int textViewResourceId, ArrayList<TemplateItem> objects) {
        super(context, textViewResourceId, objects);
        this.templates = objects;
        // The resource id passed to the superclass is also kept as the row layout, so it must be a
        // layout holding a TextView with id txt.
        this.rowLayout = textViewResourceId;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<TemplateItem> getTemplates() {
        return templates;
    }

    @Override public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. convertView is not reused, so no state carries over
        // between rows.
        View row = inflater.inflate(rowLayout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.txt);
        label.setText(templates.get(position).getName());
        label.setTypeface(FontManager.getInstance().getTypeface());
        return row;
    }
}
