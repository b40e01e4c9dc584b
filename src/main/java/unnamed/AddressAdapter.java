/*
 * Adapter that turns each address in the list into one text row and makes the row open the edit
 * screen for that address. getView reuses convertView when one is given and joins the address's
 * non-empty fields with newlines. It also sets a click listener that stores the address in the
 * application singleton before starting the edit activity for a result. The list is kept as
 * passed, not copied.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.EditAddress;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * Lists delivery addresses. Tapping a row keeps that address in the application and opens
 * `EditAddress` for it (request code 1, which reloads the list on return).
 */
public class AddressAdapter extends BaseAdapter {

    public ArrayList<AddressData> addresses;
    public Activity activity;
    public LayoutInflater inflater;

    public AddressAdapter(Activity activity, ArrayList<AddressData> addresses) {
        this.activity = activity;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the address.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_address, parent, false);
        }
        final AddressData address = addresses.get(position);
        // Only non-empty lines are shown, one per line.
        String text = "";
        String[] lines = {address.getAddressLine1(), address.getAddressLine2(), address.getTown(), address.getCountry(), address.getPostcode()};
        for (String line : lines) {
            if (line != null && !line.equalsIgnoreCase("")) {
                // A newline is added only between parts, never before the first one, so an address
                // with every field empty shows an empty row.
                text += (text.equalsIgnoreCase("") ? "" : "\n") + line;
            }
        }
        TextView addressText = (TextView) convertView.findViewById(R.id.txtAddressRow);
        addressText.setTypeface(FontManager.getInstance().getTypeface());
        addressText.setText(text);

        // A new listener is set on every bind, so a recycled row always opens the address it shows
        // now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwiftCloudApplication.getInstance().setAddressToEdit(address);
                activity.startActivityForResult(new Intent(activity, EditAddress.class), 1);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        return convertView;
    }
}
