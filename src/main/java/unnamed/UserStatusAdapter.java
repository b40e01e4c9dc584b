/*
 * Binds UserStatusItem records to rows of a list view and turns a row tap into a screen change.
 * getView reuses a recycled row when one is offered, rewrites its three texts and typefaces, and
 * installs a click listener that reads the ids of the item now in that row. The adapter keeps the
 * caller's list by reference, so count and rows follow whatever that list holds when the view
 * asks.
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
import com.mivenex.swiftcloud.UserDetails;

import java.util.ArrayList;

/**
 * Lists a company's users with their status. Tapping a row opens the `UserDetails` screen for
 * that user.
 */
public class UserStatusAdapter extends BaseAdapter {

    public ArrayList<UserStatusItem> users;
    public Activity activity;
    public LayoutInflater inflater;

    /**
     * The inflater is created once here, so getView does not look it up for every row.
     */
    public UserStatusAdapter(Activity activity, ArrayList<UserStatusItem> users) {
        this.activity = activity;
        this.users = users;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available to recycle; a recycled row keeps its old
        // views, which is why every text below is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_user_status, parent, false);
        }
        // Final so the click listener captures this row's item rather than reading the position
        // later.
        final UserStatusItem user = users.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.txtUserName);
        TextView emailText = (TextView) convertView.findViewById(R.id.txtUserEmail);
        TextView statusText = (TextView) convertView.findViewById(R.id.txtStatus);
        nameText.setTypeface(FontManager.getInstance().getTypeface());
        emailText.setTypeface(FontManager.getInstance().getTypeface());
        statusText.setTypeface(FontManager.getInstance().getTypeface());
        nameText.setText(user.getName());
        emailText.setText(user.getEmail());
        statusText.setText(user.getStatus());

        // The listener is replaced on every bind, so a recycled row opens the user it shows now,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids travel as string extras under the keys campID, roleID and userID; any
                // screen reading this intent must use the same keys.
                activity.startActivity(new Intent(activity, UserDetails.class).putExtra("campID", user.getCompanyId())
                        .putExtra("roleID", user.getRoleId()).putExtra("userID", user.getUserId()));
                // Called right after startActivity so the slide animation applies to this launch.
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        return convertView;
    }
}
