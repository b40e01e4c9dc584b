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
 * The accounts a user can switch to, listed by account name (MainMenu's side menu). Its items are
 * the names, which the row click matches back to the accounts.
 */
public class AccountAdapter extends ArrayAdapter<String> {
	public LayoutInflater inflater;

	public AccountAdapter(Context context, int textViewResourceId, ArrayList<UserAccount> accounts) {
		// Names are added in account order, so position i is accounts.get(i).
		super(context, textViewResourceId);
		for (UserAccount account : accounts) {
			add(account.getAccountName());
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no recycled row keeps
		// an old label or font.
		convertView = inflater.inflate(R.layout.custom_row_spinner, parent, false);
		TextView label = (TextView) convertView.findViewById(R.id.txt);
		label.setText(getItem(position));
		label.setTypeface(FontManager.getInstance().getTypeface());
		return convertView;
	}
}
