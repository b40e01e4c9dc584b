/*
 * Backs an ExpandableListView in which each group is a supplier (OfferGroup) and each child is a
 * product offer. Group and child rows are inflated once and reused through holder objects stored
 * in the view tag, then refilled with text, images from the image loader, and click listeners. The
 * listeners read positions back from tags: a group row carries its group index, and a child row
 * carries "group@child". Tapping a group either asks the hosting SearchAndOffer activity to fetch
 * offers, when its product list is null, or toggles its expansion. Tapping a product row opens an
 * order screen, and tapping its logo opens product details.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SearchAndOffer;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * OfferListAdapter
 * Suppliers with their product offers, shown as an expandable list
 */
public class OfferListAdapter extends BaseExpandableListAdapter {
    /**
     * Shared with the caller and indexed directly by list position; the adapter keeps no copy of
     * its own.
     */
    public List<OfferGroup> groups;
    public LayoutInflater inflater;
    public Activity activity;
    public ExpandableListView listView;
    /**
     * Index of the last group tapped. groupClickListener sets it before fetching or toggling, and
     * it is read back through getSelectedGroup.
     */
    public int selectedGroup;

    public OfferListAdapter(Activity act, List<OfferGroup> groups,
                            ExpandableListView expandableListView) {
        this.groups = groups;
        this.activity = act;
        this.listView = expandableListView;
        inflater = LayoutInflater.from(act);
    }

    public int getSelectedGroup() {
        return this.selectedGroup;
    }

    public List<OfferGroup> getGroups() {
        return this.groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the product's hashCode, so it stays the same for a product only as long as its
        // hashCode does.
        return groups.get(groupPosition).getProducts().get(childPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View existingConvertView, ViewGroup parent) {
        View convertView = existingConvertView;
        // A null convertView means no recycled row is available: inflate one, look up its views
        // once and store them in a holder on the tag. Otherwise the holder is taken back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_product_list, parent, false);
            // The holder is kept in a shared field rather than a local, so after each call it
            // refers to the row most recently bound.
            childHolder = new ChildHolder();

            childHolder.container = (RelativeLayout) convertView.findViewById(R.id.relComanyRow);
            childHolder.logoImage = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);
            childHolder.nameText = (TextView) convertView.findViewById(R.id.txtProductName);
            childHolder.offerText = (TextView) convertView.findViewById(R.id.txtOffer);
            childHolder.skuText = (TextView) convertView.findViewById(R.id.txtSKU);
            childHolder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
            childHolder.nameText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.offerText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.skuText.setTypeface(FontManager.getInstance().getTypeface());
            childHolder.priceText.setTypeface(FontManager.getInstance().getTypeface());


            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        ProductItem4 p = groups.get(groupPosition).getProducts().get(childPosition);
        // A null or empty URL cancels any pending load for this reused ImageView and clears it, so
        // a recycled row neither keeps nor later receives an earlier product's image.
        if (p.getImageUrl() != null && !p.getImageUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(p.getImageUrl(), childHolder.logoImage,
                    SwiftCloudApplication.getInstance().getDisplayOptions(),
                    SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(childHolder.logoImage);
            childHolder.logoImage.setImageDrawable(null);
        }
        childHolder.nameText.setText(p.getName());
        childHolder.offerText.setText("Offer    " + p.getOffer());
        childHolder.skuText.setText("SKU    " + p.getSku());
        childHolder.priceText.setText("Price   " + p.getPrice());
        // The tags encode both indices; for example, group 2 child 5 becomes "2@5", which the
        // click listeners split on @ to find the product again.
        childHolder.container.setTag(groupPosition + "@" + childPosition);
        childHolder.container.setOnClickListener(orderClickListener);
        childHolder.logoImage.setTag(groupPosition + "@" + childPosition);
        childHolder.logoImage.setOnClickListener(childClickListener);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty product list counts as zero children, so a group whose offers are still
        // null shows nothing beneath it.
        ArrayList<ProductItem4> chList = groups.get(groupPosition).getProducts();
        if (chList != null && chList.size() > 0) {
            int chCount = chList.size();
            // Writes the count to standard output on every call that finds a non-empty list.
            System.out.println("Child for group [" + groupPosition + "] is ["
                    + chCount + "]");

            return chCount;
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like the child ids, the group id is derived from the group object's hashCode.
        return groups.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View existingConvertView, ViewGroup parent) {
        View convertView = existingConvertView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_product_offer, parent, false);
            groupHolder = new GroupHolder();

            groupHolder.container = (RelativeLayout) convertView.findViewById(R.id.relSupplier);
            groupHolder.profileImage = (ImageView) convertView.findViewById(R.id.imgCompanyProfile);
            groupHolder.plusIcon = (ImageView) convertView.findViewById(R.id.imgPlus);
            groupHolder.offersText = (TextView) convertView.findViewById(R.id.txtOffers);
            groupHolder.supplierName = (TextView) convertView.findViewById(R.id.txtSupplierName);
            groupHolder.addressLine = (TextView) convertView.findViewById(R.id.txtAddressLine3);
            groupHolder.offersText.setTypeface(FontManager.getInstance().getTypeface());
            groupHolder.supplierName.setTypeface(FontManager.getInstance().getTypeface());
            groupHolder.addressLine.setTypeface(FontManager.getInstance().getTypeface());

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        OfferGroup group = groups.get(groupPosition);
        // Copies the list view's expansion state into the model, because groupClickListener reads
        // isExpanded to decide whether to collapse or expand.
        group.setExpanded(isExpanded);
        if (group.getLogoUrl() != null && !group.getLogoUrl().equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(group.getLogoUrl(), groupHolder.profileImage,
                    SwiftCloudApplication.getInstance().getDisplayOptions(),
                    SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(groupHolder.profileImage);
            groupHolder.profileImage.setImageDrawable(null);
        }
        // The plus icon and the whole row both carry the bare group index and share one listener,
        // so a tap on either behaves the same.
        groupHolder.plusIcon.setTag(groupPosition);
        groupHolder.plusIcon.setOnClickListener(groupClickListener);
        groupHolder.container.setTag(groupPosition);
        groupHolder.container.setOnClickListener(groupClickListener);
        groupHolder.offersText.setText(group.getOfferCount() + " Offers Available");
        groupHolder.supplierName.setText(group.getSupplierName());
        groupHolder.addressLine.setText(group.getAddress());

        // Shows a minus icon while the group is expanded and a plus icon while it is collapsed,
        // following the state just copied in.
        if (group.isExpanded()) {
            groupHolder.plusIcon.setBackgroundResource(R.drawable.offer_minus);
        } else {
            groupHolder.plusIcon.setBackgroundResource(R.drawable.offer_plus_transparent);
        }

        return convertView;
    }

    public ChildHolder childHolder;
    public GroupHolder groupHolder;

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Show / hide product offers, fetching them first when not loaded yet
     */
    public View.OnClickListener groupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the group index set in getGroupView, for example 3, parsed back to an
            // int.
            int position = Integer.parseInt(v.getTag().toString());
            selectedGroup = position;
            // A null product list means the offers were never loaded. The activity must be a
            // SearchAndOffer, or the cast throws, and it is asked to fetch them; this tap does not
            // expand the group.
            if (groups.get(position).getProducts() == null) {
                SearchAndOffer sao = (SearchAndOffer) activity;
                sao.fetchOfferDetails();
            } else {
                if (groups.get(position).isExpanded()) {
                    listView.collapseGroup(position);
                } else {
                    listView.expandGroup(position);
                }
                // Rebinds the rows so the next getGroupView call shows the plus or minus icon for
                // the new state.
                notifyDataSetChanged();
            }
        }
    };

    /**
     * Open Product Details activity for the tapped product
     */
    public View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Splits the "group@child" tag set in getChildView; for example, "1@4" gives group 1,
            // child 4.
            String[] items = (v.getTag().toString()).split("@");
            String g = items[0];
            String c = items[1];

            int groupIndex = Integer.parseInt(g);
            int childIndex = Integer.parseInt(c);
            ProductItem4 product = groups.get(groupIndex).getProducts().get(childIndex);

            // Details open only for products that have an image URL; a tap on a logo without one
            // does nothing.
            if (product.getImageUrl() != null && !product.getImageUrl().equalsIgnoreCase("")) {
                activity.startActivity(new Intent(activity, ProductDetails.class)
                        .putExtra("name", product.getName())
                        .putExtra("sku", product.getSku())
                        .putExtra("id", product.getId()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    };

    /**
     * Order the tapped product from its supplier
     */
    public View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] items = (view.getTag().toString()).split("@");
            String g = items[0];
            String c = items[1];

            int groupIndex = Integer.parseInt(g);
            int childIndex = Integer.parseInt(c);

            ProductItem4 product = groups.get(groupIndex).getProducts().get(childIndex);
            ((SwiftCloudApplication) activity.getApplication()).setEditedBasket(null);
            activity.startActivity(new Intent(activity, Order.class)
                    .putExtra("basketID", "")
                    .putExtra("campID", product.getCampaignId())
                    .putExtra("suppName", product.getSupplierName())
                    .putExtra("pName", product.getName())
                    .putExtra("url", product.getImageUrl())
                    .putExtra("sku", product.getSku())
                    .putExtra("sID", product.getId())
                    .putExtra("bPrice", product.getPrice())
                    .putExtra("bUnit", product.getUnit())
                    .putExtra("company", product.getCompany())
                    .putExtra("stock", product.getStock())
                    .putExtra("accRef", product.getAccountRef())
                    .putExtra("dCode", product.getDiscountCode())
                    .putExtra("dPercent", product.getDiscountPercent()));

            // Uses the same enter and exit animations as the product details screen.
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };

    /**
     * Caches a group row's views so findViewById runs only when the row is first inflated.
     */
    public static class GroupHolder {
        public RelativeLayout container;
        public ImageView profileImage;
        public ImageView plusIcon;
        public TextView supplierName;
        public TextView offersText;
        public TextView addressLine;
    }

    /**
     * Caches a product row's views so the lookups and typeface setup run only once per inflated
     * row.
     */
    public static class ChildHolder {
        public RelativeLayout container;
        public ImageView logoImage;
        public TextView nameText;
        public TextView offerText;
        public TextView skuText;
        public TextView priceText;
    }

}
