/*
 * Shows option strings as a single-choice checked list inside an Activity, and returns the choice
 * to whoever started it. Choosing a row stores its position and refreshes the check marks. It then
 * builds a FilterOption that takes its name from result and its value from the chosen string, and
 * stores it under "selected_option". Finally it sets RESULT_OK and finishes the activity. The
 * context passed in must be an Activity, because every return path casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {
    //region Fields

    public ArrayList<String> options;
    public Context context;

    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first option shows as checked until another is chosen.
     */
    public int selectedPosition = 0;
    public FilterOption result;


    //endregion

    //region Constructors

    public OptionListAdapter(Context context, ArrayList<String> options, FilterOption result) {
        this.options = options;
        this.context = context;
        inflater = (LayoutInflater.from(context));
        this.result = result;
    }

    //endregion

    //region Public methods

    public String getSelectedOption() {
        // Only -1 means no selection and yields ""; any other value must be a valid index into
        // options.
        if (selectedPosition != -1) {
            return options.get(selectedPosition);
        }
        return "";

    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    public class OptionViewHolder {
        public CheckedTextView checkedText;


    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if ((convertView == null)) {
            holder = new OptionViewHolder();
            convertView = inflater.inflate(R.layout.checked_list_item, parent, false);
            holder.checkedText = (CheckedTextView) convertView.findViewById((R.id.checked_text));
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        holder.checkedText.setText(options.get(position));
        // Recomputed on every bind because a recycled view still carries the checked state of the
        // row it showed before.
        holder.checkedText.setChecked(position == selectedPosition);
        // With only two options the last one is selected and returned right away
        if (options.size() == 2) {
            // The trigger runs while the last row is being bound, not when it is tapped. For
            // options ["A", "B"], binding position 1 returns value "B" and finishes the activity
            // with no tap.
            if (position == options.size() - 1) {
                selectedPosition = position;
                notifyDataSetChanged();
                // The result reuses the intent that launched this activity, so any extras it
                // already held go back along with "selected_option".
                Intent data = ((Activity) context).getIntent();
                FilterOption option = new FilterOption();
                option.setName(result.getName());
                option.setValue(getSelectedOption());
                data.putExtra("selected_option", option);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
        }
        // A new listener is made on each bind so it captures this bind's final position, not the
        // position of whatever row the view showed earlier.
        holder.checkedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redraws the check marks before the activity finishes.
                notifyDataSetChanged();
                Intent data = ((Activity) context).getIntent();
                FilterOption option = new FilterOption();
                option.setName(result.getName());
                option.setValue(getSelectedOption());
                data.putExtra("selected_option", option);
                ((Activity) context).setResult(Activity.RESULT_OK, data);
                ((Activity) context).finish();
            }
        });

        return convertView;
    }

    //endregion
}
