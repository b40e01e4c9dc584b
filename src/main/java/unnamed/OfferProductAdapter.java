/*
 * Binds offer products to list rows, styling each row from app-wide settings (colors, font styles,
 * stock and price visibility, custom labels) and routing taps to product details, an order screen
 * or a basket dialog. getView inflates or reuses a row, caches its views in a ViewHolder, and
 * stores the row position as a tag on each clickable view so the three shared click listeners can
 * find the product in items. filterItems rebuilds items from the allItems snapshot taken at
 * construction, and notifyDataSetChanged makes the list rebind. notAvailableText starts from a
 * string resource and can be replaced while binding, and the listeners show it for unavailable
 * stock.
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
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OfferProductAdapter extends BaseAdapter implements ItemUpdateListener {

    /**
     * The list the adapter shows. It is the caller's own list, and filterItems clears and refills
     * it in place, so the caller sees the filtered contents too.
     */
    private ArrayList<OfferProduct> items;
    private Activity activity;
    /**
     * Shared by all getView calls and reassigned on each one, so it refers only to the row being
     * bound at that moment; the click handlers do not use it.
     */
    private ViewHolder viewHolder;
    private LayoutInflater inflater;
    private MultiBasketDialog dialog;
    /**
     * Maps label codes to the caption views of the most recently bound row; every getView call
     * overwrites the five entries with that row's views.
     */
    private HashMap<String, View> viewsByCode = new HashMap<>();
    /**
     * Starts as the string resource set in the constructor; the label loop in getView can replace
     * it, and the replacement persists for all later rows and taps.
     */
    private String notAvailableText = "";
    /**
     * The application's API client, read on every bind for the SKU label, colors, font styles,
     * image title and custom label flag.
     */
    private AppSettings settings;
    private BasketRefreshListener actionHandler;
    /**
     * Points at this adapter and is handed to `MultiBasketDialog`, whose updates land in the empty
     * `markItemAdded`.
     */
    private ItemUpdateListener listener;
    /**
     * Unfiltered snapshot copied from items in the constructor and never changed afterwards, so
     * filterItems always searches the products present at construction.
     */
    private List<OfferProduct> allItems;

    public OfferProductAdapter(Activity activity, ArrayList<OfferProduct> items, BasketRefreshListener actionHandler) {
        this.activity = activity;
        this.items = items;
        this.actionHandler = actionHandler;
        this.inflater = LayoutInflater.from(activity);
        new LoadingDialog(activity);
        allItems = new ArrayList<OfferProduct>();
        allItems.addAll(items);
        settings = SwiftCloudApplication.getInstance().apiClient;
        this.listener = this;
        notAvailableText =  activity.getResources().getString(R.string.product_not_available);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycled row: inflate one, look up its views once into a ViewHolder, apply the app
        // typeface and the theme color behind the plus icon, and store the holder as the row's tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_row_offer_product_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.relComanyRow);
            viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);
            viewHolder.plusImage = (ImageView) convertView.findViewById(R.id.imgPlus);
            viewHolder.productNameText = (TextView) convertView.findViewById(R.id.txtProductName);
            viewHolder.offerText = (TextView) convertView.findViewById(R.id.txtOffer);
            viewHolder.stockContainer = (LinearLayout) convertView.findViewById(R.id.ll_searchstock);
            viewHolder.stockText = (TextView) convertView.findViewById(R.id.txtStock);
            viewHolder.skuText = (TextView) convertView.findViewById(R.id.txtSKU);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
            viewHolder.offerValueText = (TextView) convertView.findViewById(R.id.txtOfferValue);
            viewHolder.stockValueText = (TextView) convertView.findViewById(R.id.txtStockValue);
            viewHolder.skuValueText = (TextView) convertView.findViewById(R.id.txtSKUValue);
            viewHolder.priceValueText = (TextView) convertView.findViewById(R.id.txtPriceValue);
            viewHolder.plusLayout = (RelativeLayout) convertView.findViewById(R.id.relPlus);
            viewHolder.imageTitleText = (TextView) convertView.findViewById(R.id.txtimageTitle);
            viewHolder.logoContainer = (LinearLayout) convertView.findViewById(R.id.llCompanyLogoContainer);

            viewHolder.productNameText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.offerText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.skuText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.priceText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.stockText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.offerValueText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.skuValueText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.priceValueText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.stockValueText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.imageTitleText.setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.plusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: its views were cached in the holder when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Image
        if ((items.get(position).getImageUrl()) != null && !items.get(position).getImageUrl().equalsIgnoreCase("")) {
            // A recycled row may still show or be loading the previous product's image. With a
            // URL, ImageLoader loads the new one into the same view; without one, the else branch
            // cancels the pending load and clears the drawable.
            ImageLoader.getInstance().displayImage(items.get(position).getImageUrl(), viewHolder.logoImage,
                    SwiftCloudApplication.getInstance().getDisplayOptions(),
                    SwiftCloudApplication.getInstance().getLoadListener());

        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.logoImage);
            viewHolder.logoImage.setImageDrawable(null);
        }
        // Products name.
        viewHolder.productNameText.setText(Html.fromHtml(items.get(position).getName()));

        viewHolder.offerText.setText("Offer");

        // These codes are passed to `AppUtils.bindFormFields` below, which can relabel the matching
        // views.
        viewHolder.skuText.setText(settings.getSkuLabel());
        viewsByCode.put("503", viewHolder.skuText);
        viewsByCode.put("504", viewHolder.stockText);
        viewsByCode.put("505", viewHolder.priceText);
        viewsByCode.put("506", viewHolder.imageTitleText);
        viewsByCode.put("626", viewHolder.offerText);

        // The stock block is hidden only when hideStock equals Y ignoring case; null, empty or any
        // other value keeps it visible, and the first two checks keep equalsIgnoreCase from
        // running on null.
        if (SwiftCloudApplication.getInstance().apiClient.getHideStock() == null || TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStock())
                || !SwiftCloudApplication.getInstance().apiClient.getHideStock().equalsIgnoreCase("Y")) {
            viewHolder.stockContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stockContainer.setVisibility(View.GONE);
        }
        // These fixed captions are set before the custom labels step further down, so any label
        // text applied there replaces them.
        viewHolder.stockText.setText("Stock");
        viewHolder.priceText.setText("Price");
        viewHolder.offerValueText.setText(items.get(position).getOffer());
        viewHolder.skuValueText.setText(items.get(position).getSku());
        // Turns each two-character backslash-n sequence in the stock text into a real line break
        // and writes it back to the product, so the value stays converted for later binds, the
        // availability check and the Order extra.
        items.get(position).setStock(items.get(position).getStock().replace("\\n", "\n"));
        viewHolder.stockValueText.setText(items.get(position).getStock());
        // A priceDisplay of Y shows the product price, N hides both caption and value, and any
        // other value is shown in place of the price on every row; for example, a setting of On
        // request replaces each price with that text.
        if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceValueText.setVisibility(View.VISIBLE);
            viewHolder.priceValueText.setText(items.get(position).getPrice());
        } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
            viewHolder.priceText.setVisibility(View.GONE);
            viewHolder.priceValueText.setVisibility(View.GONE);
        } else {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceValueText.setVisibility(View.VISIBLE);
            viewHolder.priceValueText.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
        }
        // Any exception in this block, such as Color.parseColor rejecting a color string, is
        // printed and skips the remaining styling, image title and custom labels for this row; the
        // click wiring below still runs.
        try {
            // Missing or empty colors fall back to the dark_grey resource; otherwise the string
            // must be one Color.parseColor accepts, such as #RRGGBB.
            if (settings.getPriceColor() == null || settings.getPriceColor().equalsIgnoreCase("")) {
                viewHolder.priceValueText.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            } else {
                viewHolder.priceValueText.setTextColor(Color.parseColor(settings.getPriceColor()));
            }
            if (settings.getOfferColor() == null || settings.getOfferColor().equalsIgnoreCase("")) {
                viewHolder.offerValueText.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            } else {
                viewHolder.offerValueText.setTextColor(Color.parseColor(settings.getOfferColor()));
            }
            // Font style matches BOLD, ITALIC or BOLD ITALIC ignoring case; any other non-empty
            // value leaves the view's typeface as it was.
            if (settings.getPriceFontStyle() == null || settings.getPriceFontStyle().equalsIgnoreCase("")) {
                viewHolder.priceValueText.setTypeface(FontManager.getInstance().getTypeface());
            } else {
                if (settings.getPriceFontStyle().equalsIgnoreCase("BOLD")) {
                    viewHolder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                } else if (settings.getPriceFontStyle().equalsIgnoreCase("ITALIC")) {
                    viewHolder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                } else if (settings.getPriceFontStyle().equalsIgnoreCase("BOLD ITALIC")) {
                    viewHolder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                }
            }

            if (settings.getOfferFontStyle() == null || settings.getOfferFontStyle().equalsIgnoreCase("")) {
                viewHolder.offerValueText.setTypeface(FontManager.getInstance().getTypeface());
            } else {
                if (settings.getOfferFontStyle().equalsIgnoreCase("BOLD")) {
                    viewHolder.offerValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                } else if (settings.getOfferFontStyle().equalsIgnoreCase("ITALIC")) {
                    viewHolder.offerValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                } else if (settings.getOfferFontStyle().equalsIgnoreCase("BOLD ITALIC")) {
                    viewHolder.offerValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                }
            }
            // The image title caption is shown only when the setting is non-empty.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())) {
                viewHolder.imageTitleText.setVisibility(View.VISIBLE);
                viewHolder.imageTitleText.setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
            } else {
                viewHolder.imageTitleText.setVisibility(View.GONE);
            }
            // Custom labels apply only when the flag is Y ignoring case and a label list exists;
            // bindFormFields receives the codes mapped to this row's caption views.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {
                if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                    AppUtils.bindFormFields(viewsByCode, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
                    // The loop does not stop at the first match, so if several non-empty 1045
                    // labels exist, the last one in the list becomes notAvailableText.
                    for (int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getLabels().size(); i++) {
                        // Label 1045 overrides the "not available" message
                        if (((LabelConfig) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCode().equalsIgnoreCase("1045") &&
                                !TextUtils.isEmpty(((LabelConfig) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getText())) {
                            notAvailableText = ((LabelConfig) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getText();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three click listeners are shared by all rows, so each clickable view carries its row
        // position as a tag. The tag is reset on every bind so a recycled view points at its
        // current product, and the handlers parse it back from the tag's string form.
        viewHolder.rowLayout.setTag(position);
        viewHolder.rowLayout.setOnClickListener(orderClickListener);
        viewHolder.logoImage.setTag(position);
        viewHolder.logoImage.setOnClickListener(detailsClickListener);
        viewHolder.logoContainer.setTag(position);
        viewHolder.logoContainer.setOnClickListener(detailsClickListener);
        viewHolder.plusLayout.setTag(position);
        viewHolder.plusLayout.setOnClickListener(dialogClickListener);

        return convertView;
    }

    @Override
    public void markItemAdded(String message) {
    }

    /**
     * Filter OfferProduct by search text.
     *
     * @param searchText
     */
    public void filterItems(String searchText) {
        // Matching is a case-insensitive substring test on name or SKU, lowercasing both sides
        // with the default locale; for example, ALE matches a product named Pale Ale or SKU
        // ale-12.
        searchText = searchText.toLowerCase(Locale.getDefault());
        // items is cleared before it is refilled, and allItems is the only source, so an empty
        // search string restores the full list.
        items.clear();
        if (searchText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (OfferProduct offerProduct : allItems) {
                if (offerProduct.getName().toLowerCase(Locale.getDefault()).contains(searchText) ||
                        offerProduct.getSku().toLowerCase(Locale.getDefault()).contains(searchText)) {
                    items.add(offerProduct);
                }
            }
        }
        // Makes the list rebind, so getView runs again against the new contents of items.
        notifyDataSetChanged();
    }

    /**
     * Show dialog for adding product to the basket.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView and indexes items as it stood at the
            // last bind.
            final int position = Integer.parseInt(v.getTag().toString());
            // Stock text equal to Not Available, ignoring case, blocks the basket dialog and shows
            // notAvailableText instead.
            if (items.get(position).getStock().equalsIgnoreCase("Not Available")) {
                new NotAvailableDialog(activity, notAvailableText);
            } else {
                final OfferProduct data = items.get(position);
                if (data != null) {
                    // The new dialog is kept in the field so getDialog returns the one opened most
                    // recently.
                    dialog = new MultiBasketDialog(activity, data.getSku(), data.getSupplierId(), data.getCampaignId(), data.getAccountRef(), actionHandler, listener, true, null);
                    dialog.show();
                }
            }
        }
    };
    private View.OnClickListener detailsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            // Opens product details with the product's name, SKU and supplier id as extras; the
            // slide transition must follow startActivity directly to apply to this launch.
            activity.startActivity(new Intent(activity, ProductDetails.class)
                    .putExtra("name", items.get(position).getName())
                    .putExtra("sku", items.get(position).getSku())
                    .putExtra("id", items.get(position).getSupplierId()));
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    };
    private View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            // The same unavailability check as the plus button guards the order screen.
            if (items.get(position).getStock().equalsIgnoreCase("Not Available")) {
                new NotAvailableDialog(activity, notAvailableText);
            } else {
                // Passes the product's fields to the order screen; this adapter always sends
                // basketID, dCode and dPercent as empty strings.
                activity.startActivity(new Intent(activity, Order.class).putExtra("basketID", "")
                        .putExtra("campID", items.get(position).getCampaignId())
                        .putExtra("suppName", items.get(position).getSupplierName())
                        .putExtra("pName", items.get(position).getName())
                        .putExtra("url", items.get(position).getImageUrl())
                        .putExtra("sku", items.get(position).getSku())
                        .putExtra("sID", items.get(position).getSupplierId())
                        .putExtra("bPrice", items.get(position).getPrice())
                        .putExtra("bUnit", items.get(position).getUnit())
                        .putExtra("company", items.get(position).getCompany())
                        .putExtra("stock", items.get(position).getStock())
                        .putExtra("accRef", items.get(position).getAccountRef())
                        .putExtra("dCode", "")
                        .putExtra("dPercent", ""));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    };
    /**
     * Views of one inflated row, looked up once and kept as that row's tag.
     */
    public static class ViewHolder {
        protected RelativeLayout rowLayout;
        protected ImageView logoImage;
        protected TextView productNameText;
        protected TextView offerText;
        protected TextView skuText;
        protected TextView stockText;
        protected TextView priceText;
        protected TextView offerValueText;
        protected TextView skuValueText;
        protected TextView stockValueText;
        protected TextView priceValueText;
        protected RelativeLayout plusLayout;
        protected ImageView plusImage;
        protected LinearLayout stockContainer;
        protected TextView imageTitleText;
        protected LinearLayout logoContainer;
    }

    /**
     * Returns the last MultiBasketDialog opened from a plus tap, or null before any has been
     * opened.
     */
    public MultiBasketDialog getDialog() {
        return dialog;
    }
}
