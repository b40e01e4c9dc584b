/*
 * Backs a searchable list of suppliers: each row shows a name, details and an optional logo.
 * Tapping a row stores that supplier's language and basket id in the application, may open the
 * main menu, and finishes the hosting activity with RESULT_OK. filter narrows items in place from
 * the full copy in filteredItems and notifies the list, and getView binds each visible row from
 * items. Each row container carries its position as a tag, which the shared clickListener reads,
 * so a tap resolves against the list as currently filtered.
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
import com.mivenex.swiftcloud.MainMenu;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompanyListAdapter2 extends BaseAdapter {
    public Activity activity;
    /**
     * The caller's list, kept by reference; filter clears and refills it, so the caller sees the
     * filtered contents too.
     */
    public ArrayList<SupplierItem> items;
    public LayoutInflater inflater;
    public ViewHolder holder;
    /**
     * Copy of every supplier taken at construction; filter reads from it and never changes it.
     */
    public List<SupplierItem> filteredItems;
    /**
     * When true, a tap only finishes the activity instead of also starting MainMenu.
     */
    public boolean returnToMenu;

    public CompanyListAdapter2(Activity activity, ArrayList<SupplierItem> items, boolean returnToMenu) {
        this.activity = activity;
        this.items = items;
        this.returnToMenu = returnToMenu;
        this.inflater = LayoutInflater.from(this.activity);
        this.filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
    }

    public void filter(String text) {
        // Matching is a case-insensitive substring test on name or details; for example "bee"
        // matches a supplier named "Small Beer". Empty text restores the full list.
        String filtertext = text.toLowerCase(Locale.getDefault());
        items.clear();
        if (filtertext.length() == 0) {
            items.addAll(filteredItems);
        } else {
            for (SupplierItem item : filteredItems) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(filtertext) ||
                        item.getDetails().toLowerCase(Locale.getDefault()).contains(filtertext)) {
                    items.add(item);
                }
            }
        }

        notifyDataSetChanged();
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
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.txtCompanyName);
            holder.details = convertView.findViewById(R.id.txtCompanyDetails);
            holder.logo = convertView.findViewById(R.id.imgCompanyLogo);
            holder.container = convertView.findViewById(R.id.relCompanyRow);
            holder.name.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
            holder.details.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        SupplierItem item = items.get(position);
        holder.name.setText(item.getName());
        holder.details.setText(item.getDetails());
        // The position is set on every bind because a recycled row shows a different item;
        // clickListener uses it as the index into items.
        holder.container.setTag(position);
        holder.container.setOnClickListener(clickListener);
        if (item.getLogoUrl() != null && !item.getLogoUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(item.getLogoUrl(), holder.logo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            // Cancelling any pending load and clearing the image keeps a recycled row from showing
            // the previous supplier's logo.
            ImageLoader.getInstance().cancelDisplayTask(holder.logo);
            holder.logo.setImageDrawable(null);
        }

        return convertView;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in getView is an Integer; String.valueOf and parseInt turn it back into
            // the row index.
            int position = Integer.parseInt(String.valueOf(v.getTag()));
            SwiftCloudApplication appinstance = (SwiftCloudApplication ) getActivity(CompanyListAdapter2.this).getApplication();
            SwiftCloudApplication.getInstance().setLanguage(((SupplierItem) getItems(CompanyListAdapter2.this).get(position)).getLanguage());
            SwiftCloudApplication.getInstance().setBasketId(((SupplierItem) getItems(CompanyListAdapter2.this).get(position)).getBasketId());
            if (!isReturnToMenu(CompanyListAdapter2.this)) {
                getActivity(CompanyListAdapter2.this).startActivity(new Intent(getActivity(CompanyListAdapter2.this), MainMenu.class));
            }
            // Both paths finish with RESULT_OK, so an activity started for a result learns a
            // supplier was chosen; the slide animation is applied after finish.
            getActivity(CompanyListAdapter2.this).setResult(Activity.RESULT_OK);
            getActivity(CompanyListAdapter2.this).finish();
            getActivity(CompanyListAdapter2.this).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    public static Activity getActivity(CompanyListAdapter2 inst) {
        return inst.activity;
    }

    public static ArrayList getItems(CompanyListAdapter2 inst) {
        return inst.items;
    }

    public static boolean isReturnToMenu(CompanyListAdapter2 inst) {
        return inst.returnToMenu;
    }

    public static class ViewHolder {
        public TextView name;
        public TextView details;
        public ImageView logo;

        public RelativeLayout container;
    }
}
