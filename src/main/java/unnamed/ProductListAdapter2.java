/*
 * Binds a list of ProductItem3 to product rows in a list view, recycling each row's child views
 * through a ViewHolder stored as the row's tag. getView fills a row from the item and from
 * application-wide settings (stock hiding, price display, price colour and style, image title,
 * product attributes), and tags each clickable child with the row position. The shared click
 * listeners read that tag back to index into products: a row tap opens Order, an image tap opens
 * ProductDetails, a long press asks the host Favourite activity to confirm deletion, and the plus
 * control opens a MultiBasketDialog. Long press and plus both record selectedPosition first, and
 * markItemAdded later uses it when the dialog reports back through this adapter.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Favourite;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter2 extends BaseAdapter implements ItemUpdateListener {

    /**
     * The list the caller passed in; getItemList hands out the same reference, and changes to it
     * show only after notifyDataSetChanged.
     */
    public List<ProductItem3> products;
    /**
     * Map from attribute id to view, handed to AppUtils.bindFormFields. getView overwrites its
     * four entries on every bind, so it holds the views of the row bound most recently.
     */
    public HashMap<String, View> attributeViews = new HashMap<String, View>();
    public Activity activity;
    public BasketRefreshListener dialogListener;
    /**
     * Holder of the row getView is binding at the moment; it is reassigned on each call, so it
     * means nothing outside that call.
     */
    public ViewHolder holder;
    public AppSettings settings;
    /**
     * Message for NotAvailableDialog. It starts as the string resource and is replaced in getView
     * by a non-empty value of configuration attribute 1045 when product attributes are in use.
     */
    public String unavailableText = "";
    /**
     * Row index set by a long press or a plus tap, and read by markItemAdded to find the item the
     * dialog acted on.
     */
    public int selectedPosition;
    public MultiBasketDialog quantityDialog;
    public LayoutInflater inflater;
    /**
     * Always this adapter; it is passed to MultiBasketDialog so the dialog can call markItemAdded.
     */
    public ItemUpdateListener listener;

    public ProductListAdapter2(List<ProductItem3> products, Activity activity, BasketRefreshListener dialogListener) {
        this.products = products;
        this.activity = activity;
        this.dialogListener = dialogListener;
        // The inflater is built once from the activity and reused for every new row.
        this.inflater = LayoutInflater.from(this.activity);
        // The application's apiClient, read again in getView for the SKU label and the price
        // colour and style.
        settings = SwiftCloudApplication.getInstance().apiClient;
        this.listener = this;
        unavailableText = activity.getResources().getString(R.string.product_not_available);
    }

    @Override
    public void markItemAdded(String data) {
        // Ignores data and sets basket count "1" on the item at selectedPosition, so after
        // notifyDataSetChanged its row shows the basket icon. An index no longer in the list
        // throws, and the exception is caught and printed.
        try {
            products.get(selectedPosition).setBasketCount("1");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids follow positions, so an item's id changes when items before it are added or removed.
        return i;
    }

    /**
     * Child views are looked up once when a row is inflated and kept as the row's tag, sparing
     * findViewById on every rebind.
     */
    public static class ViewHolder {
        public RelativeLayout ll;
        public ImageView logo;
        public ImageView plus;
        public TextView name;
        public TextView supplier;
        public TextView sku;
        public TextView skuValue;
        public TextView stock;
        public TextView stockValue;
        public TextView price;
        public TextView priceValue;
        public LinearLayout promotext;
        public LinearLayout stocklayout;
        public RelativeLayout plusQuantity;
        public TextView txtImageTitle;
        public ImageView basketCount;
        public LinearLayout logoLayout;
    }

    public View.OnLongClickListener rowLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            try {
                // The tag is the position set in getView; toString then parseInt turns it back
                // into an index. If the host is not a Favourite the cast throws, and the exception
                // is only printed.
                int position = Integer.parseInt(v.getTag().toString());
                selectedPosition = position;
                ((Favourite) activity).showDeleteConfirm();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    };

    public View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            try {
                final int position = Integer.parseInt(view.getTag().toString());
                final ProductItem3 product = products.get(position);
                // Stock equal to "Not Available", in any letter case, shows the dialog instead of
                // opening Order.
                if (product.getStock().equalsIgnoreCase("Not Available")) {
                    new NotAvailableDialog(activity, unavailableText);
                } else {
                    ((SwiftCloudApplication) activity.getApplication()).setEditedBasket(null);
                    // The application's edited basket is cleared before the launch. basketID,
                    // dCode and dPercent are sent empty, and the other extras copy the tapped
                    // product's fields.
                    activity.startActivity(new Intent(activity, Order.class).putExtra("basketID", "").putExtra("campID", product.getCampaignId()).putExtra("suppName", product.getSupplierName()).putExtra("pName", product.getName()).putExtra("url", product.getImageUrl()).putExtra("sku", product.getSku()).putExtra("sID", product.getId()).putExtra("bPrice", product.getBasePrice()).putExtra("bUnit", product.getBaseUnit()).putExtra("company", product.getCompanyName()).putExtra("stock", product.getStock()).putExtra("accRef", product.getAccountRef()).putExtra("dCode", "").putExtra("dPercent", ""));
                    // Sets the slide animation for the screen just started, so it has to come
                    // right after startActivity.
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } catch (Throwable e) {
                // Any failure, such as a tag that is not a number, is printed and the tap does
                // nothing.
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            ProductItem3 item = products.get(index);
            // Only items with a non-empty image URL open the details screen; other image taps do
            // nothing.
            if (null != item.getImageUrl() && !item.getImageUrl().equalsIgnoreCase("")) {
                activity.startActivity(new Intent(activity, ProductDetails.class)
                        .putExtra("name", item.getName())
                        .putExtra("sku", item.getSku())
                        .putExtra("id", item.getId()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    };


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A new row is inflated and its holder built only when no recycled view is offered;
            // otherwise the holder comes back from the tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.custom_row_searchandbrowse, parent, false);
                this.holder = new ViewHolder();
                this.holder.ll = (RelativeLayout) convertView.findViewById(R.id.relComanyRow);
                this.holder.promotext = (LinearLayout) convertView.findViewById(R.id.linPromoText);
                this.holder.stocklayout = (LinearLayout) convertView.findViewById(R.id.ll_searchstock);
                this.holder.logo = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);
                this.holder.basketCount = (ImageView) convertView.findViewById(R.id.imgBasketCount);
                this.holder.plus = (ImageView) convertView.findViewById(R.id.imgPlus);
                this.holder.name = (TextView) convertView.findViewById(R.id.txtProductName);
                this.holder.supplier = (TextView) convertView.findViewById(R.id.txtSupplierName);
                this.holder.sku = (TextView) convertView.findViewById(R.id.txtSKU);
                this.holder.skuValue = (TextView) convertView.findViewById(R.id.txtSKUValue);
                this.holder.stock = (TextView) convertView.findViewById(R.id.txtStock);
                this.holder.stockValue = (TextView) convertView.findViewById(R.id.txtStockValue);
                this.holder.price = (TextView) convertView.findViewById(R.id.txtPrice);
                this.holder.priceValue = (TextView) convertView.findViewById(R.id.txtPriceValue);
                this.holder.plusQuantity = (RelativeLayout) convertView.findViewById(R.id.relPlus);
                this.holder.txtImageTitle = (TextView) convertView.findViewById(R.id.txtimageTitle);
                this.holder.logoLayout = (LinearLayout) convertView.findViewById(R.id.llCompanyLogoContainer);
                // The typeface and the plus control's theme colour are the same for every row, so
                // they are set once per inflated view rather than on each bind.
                this.holder.name.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.supplier.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.sku.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.stockValue.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.stock.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.stockValue.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.price.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.priceValue.setTypeface(FontManager.getInstance().getTypeface());
                this.holder.plus.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            ProductItem3 item = products.get(position);
            // The price and quantity breaks image is hidden on every row.
            convertView.findViewById(R.id.imgPriceAndQuantityBreaks).setVisibility(View.GONE);

            // Points the attribute ids at this row's views before bindFormFields runs further
            // down.
            attributeViews.put("503", this.holder.sku);
            attributeViews.put("504", this.holder.stock);
            attributeViews.put("505", this.holder.price);
            attributeViews.put("506", this.holder.txtImageTitle);

            this.holder.plus.setImageResource(R.drawable.multi_basket_transparent);

            // Both branches set the icon because the view may be recycled: a count of "2" shows
            // the basket icon, while "0" or null clears it with resource 0.
            if (null != item.getBasketCount() && !item.getBasketCount().equalsIgnoreCase("0"))
                this.holder.basketCount.setImageResource(R.drawable.product_search_basket);
            else
                this.holder.basketCount.setImageResource(0);
            try {
                // With no URL, the pending load for this ImageView is cancelled and the image
                // cleared, so a recycled row does not show an earlier row's picture. A loader
                // failure is printed and binding continues.
                if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
                    ImageLoader.getInstance().displayImage(item.getImageUrl(), holder.logo,
                            SwiftCloudApplication.getInstance().getDisplayOptions(),
                            SwiftCloudApplication.getInstance().getLoadListener());
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(holder.logo);
                    holder.logo.setImageDrawable(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.holder.promotext.setVisibility(View.GONE);
            // The name is parsed as HTML, so markup in it is rendered rather than shown as text.
            this.holder.name.setText(Html.fromHtml(item.getName()));
            // The supplier line is hidden when the name is blank after trimming. Otherwise it is
            // made visible again, since the recycled view may have been hidden for an earlier
            // item.
            if (TextUtils.isEmpty(item.getSupplierName().trim())) {
                this.holder.supplier.setVisibility(View.GONE);


            } else {
                this.holder.supplier.setVisibility(View.VISIBLE);
                this.holder.supplier.setText(item.getSupplierName());
            }
            // The label comes from settings and the value from the item.
            this.holder.sku.setText(settings.getSkuLabel());
            this.holder.skuValue.setText(item.getSku());
            // The stock block is hidden only when hideStock equals "Y", ignoring case; any other
            // or missing value shows it.
            if (SwiftCloudApplication.getInstance().apiClient.getHideStock() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStock()) && SwiftCloudApplication.getInstance().apiClient.getHideStock().equalsIgnoreCase("Y")) {
                this.holder.stocklayout.setVisibility(View.GONE);
            } else {
                this.holder.stocklayout.setVisibility(View.VISIBLE);
            }
            this.holder.stock.setText("Stock");
            this.holder.stockValue.setText(item.getStock());
            this.holder.price.setText("Price");
            // A price display of "Y" shows the item's base price, "N" hides both label and value,
            // and any other value is shown as the price text itself. Each branch resets visibility
            // for recycled rows.
            if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                this.holder.price.setVisibility(View.VISIBLE);
                this.holder.priceValue.setVisibility(View.VISIBLE);
                this.holder.priceValue.setText(item.getBasePrice());
            } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
                this.holder.price.setVisibility(View.GONE);
                this.holder.priceValue.setVisibility(View.GONE);
            } else {
                this.holder.price.setVisibility(View.VISIBLE);
                this.holder.priceValue.setVisibility(View.VISIBLE);
                this.holder.priceValue.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
            }

            // A colour that Color.parseColor cannot read throws into the outer catch, and this row
            // then returns its view only partly bound.
            if (settings.getPriceColor() != null && !settings.getPriceColor().equalsIgnoreCase(""))
                holder.priceValue.setTextColor(Color.parseColor(settings.getPriceColor()));
            else
                holder.priceValue.setTextColor(activity.getResources().getColor(R.color.dark_grey));

            // A style of BOLD, ITALIC or BOLD ITALIC, in any case, applies that weight. An
            // unrecognised non-empty style sets nothing, so the value keeps whatever typeface the
            // recycled view last had. An empty or null style uses the plain font.
            if (settings.getPriceStyle() != null && !settings.getPriceStyle().equalsIgnoreCase("")) {
                if (settings.getPriceStyle().equalsIgnoreCase("BOLD"))
                    holder.priceValue.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                else if (settings.getPriceStyle().equalsIgnoreCase("ITALIC"))
                    holder.priceValue.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                else if (settings.getPriceStyle().equalsIgnoreCase("BOLD ITALIC"))
                    holder.priceValue.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
            } else
                holder.priceValue.setTypeface(FontManager.getInstance().getTypeface());


            // The image title is shown only when the setting is non-empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())) {
                this.holder.txtImageTitle.setVisibility(View.VISIBLE);
                this.holder.txtImageTitle.setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
            } else {
                this.holder.txtImageTitle.setVisibility(View.GONE);
            }
            // Each clickable child gets the current position as its tag on every bind, so the
            // shared listeners resolve the right item after recycling.
            this.holder.ll.setTag(position);
            this.holder.ll.setOnLongClickListener(rowLongClickListener);
            this.holder.ll.setOnClickListener(orderClickListener);
            this.holder.logo.setTag(position);
            holder.logo.setOnClickListener(imageClickListener);

            this.holder.logoLayout.setTag(position);
            holder.logoLayout.setOnClickListener(imageClickListener);

            this.holder.plusQuantity.setTag(position);
            holder.plusQuantity.setOnClickListener(quantityClickListener);

            // Attribute binding runs only when useProductAttributes is "Y", ignoring case, and the
            // configuration has attributes.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseProductAttributes()) && SwiftCloudApplication.getInstance().apiClient.getUseProductAttributes().equalsIgnoreCase("Y")) {
                if (SwiftCloudApplication.getInstance().getConfiguration().getAttributes() != null) {
                    /*Bind data to the views - The views can be found using the respective view ids*/
                    AppUtils.bindFormFields(attributeViews, SwiftCloudApplication.getInstance().getConfiguration().getAttributes());
                    // Keeps the value of the last attribute with id "1045" and a non-empty value.
                    // It replaces unavailableText for every row, but only once some row has been
                    // bound.
                    for (int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getAttributes().size(); i++) {
                        if (SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getId().equalsIgnoreCase("1045") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue())) {
                            unavailableText = SwiftCloudApplication.getInstance().getConfiguration().getAttributes().get(i).getValue();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // A row that fails to bind returns its view as far as it got, never null.
            return convertView != null ? convertView : new View(activity);
        }
        return convertView;
    }

    public View.OnClickListener quantityClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // selectedPosition is stored before the dialog opens, so markItemAdded, called
                // back through listener, flags this row.
                selectedPosition = Integer.parseInt(v.getTag().toString());
                final ProductItem3 product = products.get(selectedPosition);
                // The same "Not Available" check as a row tap.
                if ((product.getStock()).equalsIgnoreCase("Not Available")) {
                    new NotAvailableDialog(activity, unavailableText);
                } else {
                    if (product != null) {
                        // The dialog is kept in quantityDialog for getCurrentDialog and receives
                        // both dialogListener and this adapter as listener.
                        quantityDialog = new MultiBasketDialog(activity, product.getSku(), product.getId(), product.getCampaignId(), product.getAccountRef(), dialogListener, listener, true, product.isListMode());
                        quantityDialog.show();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * The last position recorded by a long press or a plus tap, and 0 until either happens.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<ProductItem3> getItemList() {
        return products;
    }

    /**
     * The last dialog opened by a plus tap, or null if none has been opened.
     */
    public MultiBasketDialog getCurrentDialog() {
        return quantityDialog;
    }

}
