/*
 * Supplies spinner rows for a list of question strings. Both the closed spinner and its drop-down
 * go through buildView, which inflates the given row layout and puts the string at that position
 * into its txt view with the shared typeface.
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
 * Spinner adapter of the security questions (the PasswordReminder reply): each row shows the
 * question in the row layout the screen passes.
 */
public class QuestionAdapter extends ArrayAdapter<String> {

	public ArrayList<String> items;
	public LayoutInflater inflater;
	public int rowLayout;

	public QuestionAdapter(Context context, int textViewResourceId, ArrayList<String> list) {
		super(context, textViewResourceId, list);
		items = list;
		rowLayout = textViewResourceId;
		inflater = LayoutInflater.from(context);
	}

	public View buildView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's defaults and the layout must contain a txt view.
		convertView = inflater.inflate(rowLayout, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		label.setText(items.get(position));
		label.setTypeface(FontManager.getInstance().getTypeface());

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent);
	}
}
