/*
 * Shows invited users in a list, each row built from the custom_row_user_status layout in the
 * FontManager typeface. Rows are reused when the list hands back a convertView. Each row shows
 * first and last name joined by a space, the e-mail, and the status followed by a space and the
 * invite date.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;

/**
 * Lists the users already invited: name, e-mail, and status with the invite date.
 */
public class UserListAdapter extends BaseAdapter {

    public ArrayList<InvitedUser> users;
    public LayoutInflater inflater;

    public UserListAdapter(Activity activity, ArrayList<InvitedUser> users) {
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. A recycled row still shows an earlier user,
        // so all three texts are set on every call. For example, "Ann" and "Lee" show as "Ann
        // Lee".
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_user_status, parent, false);
        }
        InvitedUser user = users.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.txtUserName);
        TextView emailText = (TextView) convertView.findViewById(R.id.txtUserEmail);
        TextView statusText = (TextView) convertView.findViewById(R.id.txtStatus);
        nameText.setTypeface(FontManager.getInstance().getTypeface());
        emailText.setTypeface(FontManager.getInstance().getTypeface());
        statusText.setTypeface(FontManager.getInstance().getTypeface());
        nameText.setText(user.getFirstName() + " " + user.getLastName());
        emailText.setText(user.getEmail());
        statusText.setText(user.getStatus() + " " + user.getInviteDate());
        return convertView;
    }
}
