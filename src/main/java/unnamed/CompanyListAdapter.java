/*
 * Adapter that binds each supplier in the list to a reused row showing its name, address lines and
 * logo. getView inflates a row and caches its views in a ViewHolder on first use, then rebinds the
 * text and image every time. The row container carries its position as a tag. The one shared click
 * listener reads that tag back to pick the supplier, stores the supplier in the application
 * singleton, and opens the detail screen with the caller string.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SupplierDetail;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

/**
 * Lists the suppliers a supplier search found. Picking one keeps it in the application (the
 * storage SupplierDetail reads) and opens SupplierDetail with the caller as its "from" extra,
 * where the user sends the connection request with an account reference.
 */
public class CompanyListAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Supplier> items;
    public String caller;
    public LayoutInflater inflater;
    /**
     * Holds only the holder of the row bound last. Each row keeps its own holder in its tag, so
     * this field is not a per-row reference.
     */
    public ViewHolder holder;

    public CompanyListAdapter(Activity activity, ArrayList<Supplier> items, String caller) {
        this.activity = activity;
        this.items = items;
        this.caller = caller;
        this.inflater = LayoutInflater.from(this.activity);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.supplier_list_item, parent, false);
            // Views are looked up and fonts set once per inflated row; recycled rows skip this and
            // take the holder from their tag.
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtCompanyName);
            holder.details = (TextView) convertView.findViewById(R.id.txtCompanyDetails);
            holder.logo = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relCompanyRow);
            holder.name.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
            holder.details.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Supplier item = items.get(position);
        holder.name.setText(item.getName());
        // The address lines that are set, one per line.
        String details = "";
        for (String line : new String[] { item.getAddress1(), item.getAddress2(), item.getAddress3(), item.getAddress4() }) {
            if (line != null && !line.equalsIgnoreCase("")) {
                // Non-empty lines are joined with newlines, e.g. "Unit 2", null, "Hull", "" gives
                // "Unit 2" and "Hull" on two lines.
                details = details.equalsIgnoreCase("") ? line : details + "\n" + line;
            }
        }
        holder.details.setText(details);
        // The position is stored on the container because one listener serves every row; the click
        // reads it back to know which supplier was tapped.
        holder.container.setTag(position);
        holder.container.setOnClickListener(clickListener);
        // With no image URL, any load still running for the recycled image view is cancelled and
        // the view cleared, so an earlier supplier's logo never stays on this row.
        if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.logo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.logo);
            holder.logo.setImageDrawable(null);
        }

        return convertView;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getView; going through String.valueOf and parseInt
            // gives back the same number.
            int position = Integer.parseInt(String.valueOf(v.getTag()));
            SwiftCloudApplication.getInstance().setSelectedSupplier(items.get(position));
            // The caller string is passed on as the "from" extra exactly as the constructor got
            // it.
            activity.startActivity(new Intent(activity, SupplierDetail.class).putExtra("from", caller));
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each inflated row's
     * tag.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView details;
        public ImageView logo;
        public RelativeLayout container;
    }
}
