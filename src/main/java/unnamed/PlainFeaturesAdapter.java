/*
 * Shows one labelled, editable row per BasketItem3 and writes every edit straight back into that
 * item's FeatureValue, so the list passed in is the live store of what the user typed. The first
 * time a row is drawn, its FeatureValue is seeded from the item's own value. When submitOnChange
 * is set, each edit hands the whole list and the current isValid result to the hosting activity.
 * getOrderInfo attaches the same list to the application's order line.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * Adapter for product features that are neither MIXED nor LIST: each row is a labelled field whose
 * text is the feature's value.
 */
public class PlainFeaturesAdapter extends BaseAdapter {
	public Activity activity;
	public LayoutInflater inflater;
	public ArrayList<BasketItem3> items;
	public boolean submitOnChange;

	public PlainFeaturesAdapter(Activity activity, ArrayList<BasketItem3> items, boolean submitOnChange) {
		this.activity = activity;
		this.items = items;
		this.submitOnChange = submitOnChange;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated each time, so no watcher of another row stays on its field.
		convertView = inflater.inflate(R.layout.custom_row_plain_feature, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txtLabel);
		EditText field = (EditText) convertView.findViewById(R.id.edtLabel);
		label.setTypeface(FontManager.getInstance().getTypeface());
		field.setTypeface(FontManager.getInstance().getTypeface());

		final BasketItem3 item = items.get(position);
		label.setText(item.getLabel());
		field.setHint(item.getHint());
		// Seeds the FeatureValue from getValue so the field and the watcher below have an object
		// to read and write.
		if (item.getFeatureValue() == null) {
			FeatureValue value = new FeatureValue();
			value.setValue(item.getValue());
			item.setFeatureValue(value);
		}
		field.setText(item.getFeatureValue().getValue());
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text, so an entry of only spaces becomes empty and fails
				// isValid for a mandatory item.
				item.getFeatureValue().setValue(s.toString().trim());
				// Precondition: with submitOnChange true, the activity must be an Order, or the
				// cast on the next line throws on the first edit.
				if (submitOnChange) {
					((Order) activity).setPriceItems(items, isValid());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		return convertView;
	}

	public ArrayList<BasketItem3> getItemList() {
		return items;
	}

	/**
	 * False when a mandatory ("Y") feature has no value.
	 */
	public boolean isValid() {
		for (BasketItem3 item : items) {
			// A null flag counts as optional, and the check ignores case, so "y" is mandatory too.
			if (item.getMandatory() != null && item.getMandatory().equalsIgnoreCase("Y")) {
				if (item.getFeatureValue() == null || TextUtils.isEmpty(item.getFeatureValue().getValue())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True once the application holds an order line, which getOrderInfo needs before it can store
	 * anything.
	 */
	public boolean isReady() {
		return SwiftCloudApplication.getInstance().getOrderLine() != null;
	}

	/**
	 * The order state with these features stored in it.
	 */
	public AccountInfo getOrderInfo() {
		AccountInfo info = SwiftCloudApplication.getInstance().getOrderLine();
		// With no order line, nothing is stored and null is returned.
		if (info != null) {
			info.setFeatures(items);
		}
		return info;
	}
}
