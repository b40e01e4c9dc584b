/*
 * Backs a list of offer categories, one tappable title per row. getView inflates the row layout
 * only when no recycled view is given, and caches its TextView in a holder kept as the view's tag.
 * Each bind writes the row position into the title's tag. The single shared rowClickListener reads
 * that tag back to find the category, then opens OffersProducts with the category's "sid" and
 * "pct" as extras. The categories list and activity are shared by binding and clicking, so
 * positions must stay valid between the two.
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
import com.mivenex.swiftcloud.OffersProducts;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    //region Fields

    public ArrayList<OfferCategory> categories;

    public LayoutInflater inflater;

    /**
     * Holds whichever row's holder was bound last; getView reassigns it on every call before using
     * it, so it carries nothing between calls.
     */
    public CategoryViewHolder holder;

    public Activity activity;

    //endregion

    //region Constructors

    public CategoryAdapter(Activity activity, ArrayList<OfferCategory> categories) {
        this.activity = activity;
        this.categories = categories;
        inflater = (LayoutInflater.from(activity));
    }

    //endregion

    //region Public methods


    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The typeface is set only on newly inflated rows, because a recycled view keeps its
        // TextView and therefore its typeface.
        if ((convertView == null)) {
            convertView = inflater.inflate(R.layout.custom_row_menu_offer_categories, parent, false);
            holder = new CategoryViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtOfferCategory);
            holder.title.setTypeface(FontManager.getInstance().getTypeface());
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.title.setText(categories.get(position).getName());
        // The position is rewritten on every bind because a recycled row may now show a different
        // category; the shared listener depends on this tag to tell rows apart.
        holder.title.setTag(position);
        holder.title.setOnClickListener(rowClickListener);
        return convertView;
    }

    //endregion
    //region Listeners

    public View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds a boxed int, so for example tag 3 becomes "3" and then 3, which
            // indexes categories.
            int position = Integer.parseInt(view.getTag().toString());
            activity.startActivity(new Intent(activity, OffersProducts.class)
                    .putExtra("sid",
                            categories.get(position).getSid())
                    .putExtra("pct",
                            categories.get(position).getPct()));
            // Called right after startActivity so the slide animation applies to that transition.
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    //endregion

    //region Inner classes

    public class CategoryViewHolder {
        public TextView title;
    }

    //endregion
}
