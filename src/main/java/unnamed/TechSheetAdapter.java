/*
 * BaseAdapter over a list of TechSheetEntry. getView binds each row's file name and two click
 * listeners. The e-mail path runs from askEmailAddress through a dialog that checks the address,
 * then stores it on the entry and passes the entry to the callback. The adapter reads the list by
 * reference, so getCount follows the list's current size.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.ProductTechSheetViewer;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * The tech sheets of a product (ProductTechSheet). A row opens its sheet in ProductTechSheetViewer;
 * its e-mail button asks for an address and hands the sheet with that address to the callback.
 */
public class TechSheetAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<TechSheetEntry> entries;
    /**
     * Used as the title of the e-mail dialog.
     */
    public String title;
    public TechSheetEmailCallback callback;

    public TechSheetAdapter(Activity activity, ArrayList<TechSheetEntry> entries, String title, TechSheetEmailCallback callback) {
        this.activity = activity;
        this.entries = entries;
        this.title = title;
        this.callback = callback;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id. Entries have no id of their own.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The listeners are set again below, so a reused row
        // acts on its new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_tech_sheet, parent, false);
        }
        TextView fileName = (TextView) convertView.findViewById(R.id.txtFileName);
        Button email = (Button) convertView.findViewById(R.id.btnEmailTechSheet);
        fileName.setTypeface(FontManager.getInstance().getTypeface());
        fileName.setText(entries.get(position).getFileName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the sheet's URL to the viewer under the extra key "url".
                activity.startActivity(new Intent(activity, ProductTechSheetViewer.class).putExtra("url", entries.get(position).getUrl()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askEmailAddress(entries.get(position));
            }
        });
        return convertView;
    }

    /**
     * The dialog stays open until a valid address is typed or it is cancelled.
     */
    public void askEmailAddress(final TechSheetEntry entry) {
        View dialogView = inflater.inflate(R.layout.send_techsheet_dialog, null);
        final EditText emailText = (EditText) dialogView.findViewById(R.id.edtEmailTechSheet);
        // Pre-fills the field with the signed-in session's e-mail address.
        emailText.setText(SwiftCloudApplication.getInstance().getSession().getEmail());

        // The buttons are given null listeners and the OK handler is replaced in onShow. Without
        // that replacement, the default handler would close the dialog even when the address is
        // invalid.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(dialogView)
                .setPositiveButton(activity.getString(R.string.button_ok), null)
                .setNegativeButton(activity.getString(R.string.cancel), null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns the button only after the dialog is shown, which is why the
                // handler is set here.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isValidEmail(emailText.getText().toString())) {
                            emailText.setError(activity.getString(R.string.enter_email));
                        } else {
                            // The address is stored on the entry before the callback, so
                            // onEmailRequest reads it through getEmail.
                            entry.setEmail(emailText.getText().toString());
                            AppUtils.hideKeyboard(activity, emailText);
                            dialog.dismiss();
                            callback.onEmailRequest(entry);
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
