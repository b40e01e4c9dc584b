/*
 * Feeds a list widget from a list of OfferGroup, one row per supplier. getView inflates the row
 * layout only when no recycled view is given, caches the row's three text views in a holder kept
 * as the view's tag, then fills them with the group's name, address and offer count. A click on a
 * row opens the OffersCategories screen, passes the supplier id as the "sid" extra and plays a
 * slide transition.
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
import com.mivenex.swiftcloud.OffersCategories;

import java.util.ArrayList;

/**
 * Suppliers with offers (the DisplayOffersBySupplier reply). A row opens the supplier's offer
 * categories.
 */
public class OffersAdapter extends BaseAdapter {

    public ArrayList<OfferGroup> groups;
    public LayoutInflater inflater;
    /**
     * Holds the holder of the row bound last; each getView call sets it before use.
     */
    public OffersViewHolder holder;
    public Activity activity;

    public OffersAdapter(Activity activity, ArrayList<OfferGroup> groups) {
        this.activity = activity;
        this.groups = groups;
        inflater = (LayoutInflater.from(activity));
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so views are inflated and looked up
        // once; otherwise the holder saved in the tag is reused.
        if ((convertView == null)) {
            convertView = inflater.inflate(R.layout.custom_row_product_offer, parent, false);
            holder = new OffersViewHolder();
            holder.supplierName = (TextView) convertView.findViewById(R.id.txtSupplierName);
            holder.addressLine = (TextView) convertView.findViewById(R.id.txtAddressLine3);
            holder.offersText = (TextView) convertView.findViewById(R.id.txtOffers);
            holder.supplierName.setTypeface(FontManager.getInstance().getTypeface());
            holder.addressLine.setTypeface(FontManager.getInstance().getTypeface());
            holder.offersText.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (OffersViewHolder) convertView.getTag();
        }
        holder.supplierName.setText(groups.get(position).getSupplierName());
        holder.addressLine.setText(groups.get(position).getAddress());
        // String concatenation appends fixed text, so a count of "5" shows "5 Offers Available"
        // and a null count shows "null Offers Available".
        holder.offersText.setText(groups.get(position).getOfferCount() + " Offers Available");
        // The listener is set again on every bind, so a recycled row opens the supplier it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, OffersCategories.class)
                        .putExtra("sid", groups.get(position).getSupplierId()));
                // Called right after startActivity so that it applies to that launch; it sets the
                // enter and exit animations.
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        return convertView;
    }

    public class OffersViewHolder {
        public TextView supplierName, addressLine, offersText;
    }
}
