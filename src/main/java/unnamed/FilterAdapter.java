package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * The filter groups of the side menu: each row shows a group's title and the values picked in it.
 */
public class FilterAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<FilterGroup> items;

    public FilterAdapter(Context context, ArrayList<FilterGroup> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the given list as the adapter's own (screens pass the list they refilled in place).
     */
    public void updateItems(ArrayList<FilterGroup> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must not be null; it is read on every layout pass.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a non-null convertView already has the custom_row_filter layout, so
        // only its fonts and texts are reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_filter, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.txtFilterName);
        TextView selected = (TextView) convertView.findViewById(R.id.txtFilterSelection);
        title.setTypeface(FontManager.getInstance().getTypeface());
        selected.setTypeface(FontManager.getInstance().getTypeface());
        // The list is read when each row is drawn, so a change to it shows only after updateItems
        // or notifyDataSetChanged.
        title.setText(items.get(position).getTitle());
        selected.setText(items.get(position).getSelectedText());
        return convertView;
    }
}
