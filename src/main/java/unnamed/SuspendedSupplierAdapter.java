/*
 * Binds suppliers to rows that show a name, a description built from up to four detail lines, and
 * a logo loaded through ImageLoader. getView inflates or reuses a row and caches its views in a
 * SupplierViewHolder stored as the row tag. Each row's position is saved as a tag, and one shared
 * click listener reads it back to pick the supplier, store it on the application object and start
 * detailScreen.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SuspendedSupplierDetail;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * Lists suspended suppliers. Tapping a row opens `SuspendedSupplierDetail` (or the subclass's
 * `detailScreen`) for that supplier, with the list's campID.
 */
public class SuspendedSupplierAdapter extends BaseAdapter {

    private ArrayList<Supplier> suppliers;
    private Activity activity;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound at that moment.
     */
    private SupplierViewHolder viewHolder;
    private LayoutInflater inflater;
    /**
     * Public and non-final, so callers can point taps at another activity class before any row is
     * clicked.
     */
    public Class<?> detailScreen = SuspendedSupplierDetail.class;

    public SuspendedSupplierAdapter(Activity activity, ArrayList<Supplier> suppliers) {
        this.activity = activity;
        this.suppliers = suppliers;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return suppliers.size();
    }

    @Override
    public Object getItem(int position) {
        return suppliers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up and given the app typeface only when a row is inflated; recycled
        // rows reuse the cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_suspended_supplier, parent, false);
            viewHolder = new SupplierViewHolder();
            viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.relComanyRow);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.imgCompanyProfile);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.txtSuspendedSupplierName);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.txtSuspendedSupplierDescription);

            viewHolder.nameText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.descriptionText.setTypeface(FontManager.getInstance().getTypeface());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SupplierViewHolder) convertView.getTag();
        }

        final Supplier data = suppliers.get(position);

        // Non-empty detail lines are joined with line breaks. The first three each add a trailing
        // newline and the fourth adds none, so lines A, empty, C, empty give A and C, each
        // followed by a newline.
        String description = "";
        if (!(data.getDetailLine1()).equalsIgnoreCase("")) {
            description += data.getDetailLine1() + "\n";
        }
        if (!(data.getDetailLine2()).equalsIgnoreCase("")) {
            description += data.getDetailLine2() + "\n";
        }
        if (!(data.getDetailLine3()).equalsIgnoreCase("")) {
            description += data.getDetailLine3() + "\n";
        }
        if (!(data.getDetailLine4()).equalsIgnoreCase("")) {
            description += data.getDetailLine4();
        }
        viewHolder.nameText.setText(data.getName());
        viewHolder.descriptionText.setText(description);

        // With no logo URL, the pending load is cancelled and the image cleared, so a recycled row
        // does not keep the previous supplier's logo.
        if ((data.getLogoUrl()) != null && !data.getLogoUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(data.getLogoUrl(), viewHolder.logoImage,
                    SwiftCloudApplication.getInstance().getDisplayOptions(),
                    SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.logoImage);
            viewHolder.logoImage.setImageDrawable(null);
        }
        // The listener is shared, so the position tag is rewritten on each bind to match the
        // current supplier.
        viewHolder.rowLayout.setTag(position);
        viewHolder.rowLayout.setOnClickListener(clickListener);

        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(String.valueOf(v.getTag()));
            ((SwiftCloudApplication) activity.getApplication()).setSelectedSupplier(suppliers.get(position));
            activity.startActivity(new Intent(activity, detailScreen).putExtra("campID", activity.getIntent().getStringExtra("campID")));
            // The slide transition is applied right after startActivity so it affects this launch.
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    private class SupplierViewHolder {
        RelativeLayout rowLayout;
        ImageView logoImage;
        TextView nameText;
        TextView descriptionText;
    }
}
