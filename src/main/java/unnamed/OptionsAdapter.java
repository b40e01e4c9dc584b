/*
 * Feeds a list view from one of two sources. Which constructor ran decides whether rows can be
 * tapped, because check marks and tap handling are set up only when selectedOptions is not null.
 * getView inflates or reuses a row, sets its text and, in filter mode, mirrors and toggles
 * membership in selectedOptions. The caller reads the ticked values back through
 * getSelectedOptions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * Rows of options. Built from a filter group, a tap ticks or unticks a value, starting from the
 * values already picked; built from a variant's options, it only lists them as "name: value".
 */
public class OptionsAdapter extends BaseAdapter {

    /**
     * Row texts; the filter constructor replaces this with the filter's own list object, and the
     * items constructor appends to this one.
     */
    public ArrayList<String> options = new ArrayList<String>();
    public ArrayList<String> selectedOptions;
    public LayoutInflater inflater;

    public OptionsAdapter(Context context, FilterGroup filter) {
        inflater = LayoutInflater.from(context);
        if (filter.getOptions() != null)
            options = filter.getOptions();
        // A fresh list, so ticking changes this adapter's copy and leaves the filter's selected
        // values unchanged.
        selectedOptions = new ArrayList<String>();
        if (filter.getSelectedValues() != null)
            selectedOptions.addAll(filter.getSelectedValues());
    }

    /**
     * selectedOptions stays null here, so getSelectedOptions returns null and rows have no check
     * mark or click handler. An item named "Size" with value "L" shows "Size: L".
     */
    public OptionsAdapter(Context context, ArrayList<OptionItem> items) {
        inflater = LayoutInflater.from(context);
        for (OptionItem item : items)
            options.add(item.getName() + ": " + item.getValue());
    }

    public ArrayList<String> getSelectedOptions() {
        return selectedOptions;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.checked_list_item, parent, false);
        }
        CheckedTextView checkedText = (CheckedTextView) convertView.findViewById(R.id.checked_text);
        checkedText.setTypeface(FontManager.getInstance().getTypeface());
        checkedText.setText(options.get(position));
        if (selectedOptions != null) {
            checkedText.setChecked(selectedOptions.contains(options.get(position)));
            checkedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true if the value was ticked, which unticks it; otherwise it
                    // is added. With [A], tapping A gives [] and tapping B gives [B]. Equal
                    // strings share one tick state.
                    if (!selectedOptions.remove(options.get(position)))
                        selectedOptions.add(options.get(position));
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }
}
