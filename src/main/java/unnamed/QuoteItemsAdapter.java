/*
 * Binds the product rows of a quote to a list view through a view holder kept as each row's tag.
 * For each position it fills the product name, SKU, quantity with its unit, and price. It shows or
 * hides the add-item check box according to a flag, and loads a company logo with the image
 * loader, making relative logo paths absolute with the application's base URL. Every bound view is
 * either set or cleared, so a recycled row keeps nothing from an earlier item.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;

public class QuoteItemsAdapter extends BaseAdapter {

    public final ArrayList<ProductItem> items;
    public final LayoutInflater inflater;
    /**
     * Reassigned on every getView call, it only refers to the holder of the row currently being
     * bound.
     */
    public ViewHolder holder;


    /**
     * The list is kept by reference, so changes to it show after notifyDataSetChanged without
     * building a new adapter.
     */
    public QuoteItemsAdapter(ArrayList<ProductItem> quotesList, Activity activity) {
        this.items = quotesList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quotedetails_rowitem, parent, false);
            holder = new ViewHolder();

            RelativeLayout relItemRow=(RelativeLayout)convertView.findViewById(R.id.relItemRow);
            holder.checkBoxLayout = (RelativeLayout) convertView.findViewById(R.id.relCheckBox);
            holder.logoView = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkAddItem);
            holder.productNameView = (TextView) convertView.findViewById(R.id.txtProductName);
            holder.companyDetailLayout = (LinearLayout) convertView.findViewById(R.id.linCompanyDetail);
            holder.skuLabel = (TextView) convertView.findViewById(R.id.txtSKU);
            holder.skuValueView = (TextView) convertView.findViewById(R.id.txtSKUValue);


            holder.promoLabel = (TextView) convertView.findViewById(R.id.txtPromoText);
            holder.promoValueView = (TextView) convertView.findViewById(R.id.txtPromoTextValue);
            holder.quantityLabel = (TextView) convertView.findViewById(R.id.txtQuantity);
            holder.quantityValueView = (TextView) convertView.findViewById(R.id.txtQuantityValue);
            holder.priceLabel = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.priceValueView = (TextView) convertView.findViewById(R.id.txtPriceValue);

            // The tag lets the else branch below recover these views from a recycled row without
            // further lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each text is set only when its field is non-empty; name, SKU and quantity are cleared
        // otherwise. TextUtils.isEmpty treats null as empty.
        if(!TextUtils.isEmpty(items.get(position).getProductName())){
            holder.productNameView.setText(items.get(position).getProductName());
        } else {
            holder.productNameView.setText("");
        }
        if(!TextUtils.isEmpty(items.get(position).getSku())){
            holder.skuValueView.setText(items.get(position).getSku());
        } else {
            holder.skuValueView.setText("");
        }
        if(!TextUtils.isEmpty(items.get(position).getQuantity())){
            // Quantity and unit are joined by one space, so quantity 5 with unit kg shows as 5 kg.
            holder.quantityValueView.setText(items.get(position).getQuantity() + " " + items.get(position).getQuantityUnit());
        } else {
            holder.quantityValueView.setText("");
        }

        if(!TextUtils.isEmpty(items.get(position).getPrice())){
            holder.priceValueView.setText(items.get(position).getPrice());
        }
            // Only an add-item flag equal to N, in any letter case, hides the box; null, empty or
            // any other value shows it. INVISIBLE keeps the box's space in the layout.
            if (!TextUtils.isEmpty(items.get(position).getAddItemFlag()) && items.get(position).getAddItemFlag().equalsIgnoreCase("N")) {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        else{
            holder.checkBox.setVisibility(View.VISIBLE);
        }


        // This unconditional set replaces whatever the check above wrote, so the price view always
        // shows the current item's price, including an empty one.
        holder.priceValueView.setText(items.get(position).getPrice());
        // A logo is loaded only for a non-empty URL. Values starting with "http" are used as they
        // are. Others get getBaseUrl() prefixed. Loading uses the application's shared display
        // options and listener.
        if(items.get(position).getLogoUrl()!=null && !items.get(position).getLogoUrl().equalsIgnoreCase("")){
            if(items.get(position).getLogoUrl().startsWith("http")){
                ImageLoader.getInstance().displayImage(items.get(position).getLogoUrl(), holder.logoView, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
            else{
                ImageLoader.getInstance().displayImage(SwiftCloudApplication.getInstance().getBaseUrl()+items.get(position).getLogoUrl(), holder.logoView, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
        } else {
            // Cancelling first keeps a load still running for an earlier item from landing on this
            // recycled view after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.logoView);
            holder.logoView.setImageDrawable(null);
        }
        return convertView;
    }


    /**
     * Inner class holding one inflated row's views. There is one instance per inflated row,
     * reached through the row's tag.
     */
    public class ViewHolder {
        public TextView productNameView, skuLabel, skuValueView,promoLabel,promoValueView,quantityLabel,quantityValueView,priceLabel,priceValueView;
        public ImageView logoView;
        public CheckBox checkBox;
        public LinearLayout companyDetailLayout;
        public RelativeLayout checkBoxLayout;
    }
}
