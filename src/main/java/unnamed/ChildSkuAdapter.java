/*
 * Binds a list of FilterOption rows for picking a product's options. Each bind shows the option's
 * name, its value or "Select" when it has none, and paints the name red when the option is
 * highlighted, black otherwise. updateItems replaces the whole list and asks the view to redraw.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * The options of a product with child SKUs (CountProductOptions1): each row shows the option's
 * name and the value picked for it; a highlighted option (left unpicked) shows in red.
 */
public class ChildSkuAdapter extends BaseAdapter {
    public ArrayList<FilterOption> options;
    public Activity activity;
    public LayoutInflater inflater;

    public ChildSkuAdapter(Activity activity, ArrayList<FilterOption> options) {
        this.activity = activity;
        this.options = options;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged so the list view redraws from
     * it.
     */
    public void updateItems(ArrayList<FilterOption> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public FilterOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is handed in, so every field below
        // is set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_child_sku, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.txtOptionName);
        TextView valueText = (TextView) convertView.findViewById(R.id.txtOptionValue);
        // The typeface is applied on every bind, so a recycled row needs no extra work to keep it.
        nameText.setTypeface(FontManager.getInstance().getTypeface());
        valueText.setTypeface(FontManager.getInstance().getTypeface());

        FilterOption option = options.get(position);
        nameText.setText(option.getName());
        // An option without a value shows "Select"
        valueText.setText(TextUtils.isEmpty(option.getValue()) ? "Select" : option.getValue());
        // The colour is set both ways on each bind, so a recycled row that was red turns black
        // again when its option is not highlighted.
        nameText.setTextColor(option.isHighlighted() ? Color.RED : Color.BLACK);

        return convertView;
    }
}
