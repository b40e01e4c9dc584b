/*
 * Binds product search-and-browse rows, filling each recycled row's views from a ProductItem2 and
 * from app-wide settings held by SwiftCloudApplication. getView reuses a ViewHolder kept in the
 * row's tag, writes the row position into child view tags, and attaches shared click listeners
 * that read that tag back to find the item. Clicks lead to product details, the Order screen, a
 * multi-basket dialog, product info, a login screen, or one of two server requests (free stock and
 * variant SKUs) that show a progress dialog until their callback runs. When a multi-basket dialog
 * closes after an add, markItemAdded flags the matching item and redraws the list. The items list,
 * the latest dialog and the not-available message are state shared between getView and the
 * listeners.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.DisplayProductInfo;
import com.mivenex.swiftcloud.Order;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.ProductSearch;
import com.mivenex.swiftcloud.StockCheckActivity;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.TempUserRegisterLogin;
import com.mivenex.swiftcloud.VariantListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Also serves as the ItemUpdateListener handed to each MultiBasketDialog, so a dialog can report
 * an added SKU back through markItemAdded.
 */
public class ProductListAdapter extends BaseAdapter implements ItemUpdateListener {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Holds the caller's list object itself, so changes made here, such as setStock and setAdded,
     * show in the caller's list too, until clearItems swaps in a new list.
     */
    ArrayList<ProductItem2> items;
    /**
     * Holder of whichever row getView bound last; it is reassigned on every call, so it only means
     * something within a single getView call.
     */
    private ViewHolder holder;
    private BasketRefreshListener callback;
    private AppSettings session;
    /**
     * Same object as this, kept so anonymous listeners can pass the adapter as an
     * ItemUpdateListener.
     */
    private ItemUpdateListener self;
    /**
     * Shown by showProgress and closed by dismissProgress around the stock and variant requests.
     */
    LoadingDialog progressDialog;

    /**
     * Latest multi-basket dialog; null until a plus button is first clicked, and replaced on each
     * later click.
     */
    private MultiBasketDialog currentDialog;

    /**
     * Maps attribute codes to the label views they restyle, and AppUtils.bindFormFields reads it.
     * Each getView call overwrites the four entries, so the map always points at the views of the
     * row bound most recently.
     */
    private HashMap<String, View> viewsByCode = new HashMap<String, View>();

    /**
     * The session settings come from the application's apiClient, and the not-available message
     * starts as the string resource, which attribute 1045 can replace later in getView.
     */
    public ProductListAdapter(Activity activity, ArrayList<ProductItem2> productItems, String subTag,
            BasketRefreshListener callback) {
        this.activity = activity;
        this.items = productItems;
        this.inflater = LayoutInflater.from(activity);

        this.callback = callback;
        // Two separate LoadingDialog instances are created; the callbacks in showVariants hide
        // this one as well as dismissing progressDialog.
        loadingDialog = new LoadingDialog(activity);
        session = SwiftCloudApplication.getInstance().apiClient;
        self = this;

        progressDialog = new LoadingDialog(activity);
        notAvailableText = activity.getResources().getString(R.string.product_not_available);
    }

    /**
     * Scans from the top and flags only the first item whose SKU equals pSKU ignoring case, e.g.
     * "ab12" matches an item with SKU "AB12"; the list is redrawn once and the loop stops. With no
     * match nothing changes, and any exception, such as from an item with a null SKU, is printed
     * and swallowed.
     */
    @Override
    public void markItemAdded(String pSKU) {
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getSku().equalsIgnoreCase(pSKU)) {
                    items.get(i).setAdded("1");
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProductItem2 getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is simply the row position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Inflates a row only when no recycled view is given; otherwise it reuses the holder from the
     * view's tag. Because rows are recycled, most steps below set visibility, text and listeners
     * in both branches so nothing from a previous product is left behind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            // Passing false lets the row take layout params from the parent without adding it to
            // the parent, as a list adapter needs.
            convertView = inflater.inflate(R.layout.custom_row_searchandbrowse, viewgroup, false);

            holder = new ViewHolder();

            holder.companyRow = (RelativeLayout) convertView.findViewById(R.id.relComanyRow);
            holder.promoLayout = (LinearLayout) convertView.findViewById(R.id.linPromoText);

            holder.logoImage = (ImageView) convertView.findViewById(R.id.imgCompanyLogo);

            holder.plusImage = (ImageView) convertView.findViewById(R.id.imgPlus);

            holder.basketCountImage = (ImageView) convertView.findViewById(R.id.imgBasketCount);

            holder.productNameText = (TextView) convertView.findViewById(R.id.txtProductName);
            holder.supplierNameText = (TextView) convertView.findViewById(R.id.txtSupplierName);

            holder.skuText = (TextView) convertView.findViewById(R.id.txtSKU);
            holder.skuValueText = (TextView) convertView.findViewById(R.id.txtSKUValue);

            holder.searchStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_searchstock);
            holder.stockText = (TextView) convertView.findViewById(R.id.txtStock);
            holder.stockValueText = (TextView) convertView.findViewById(R.id.txtStockValue);

            holder.priceText = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.priceValueText = (TextView) convertView.findViewById(R.id.txtPriceValue);

            holder.promoText = (TextView) convertView.findViewById(R.id.txtPromoText);
            holder.promoValueText = (TextView) convertView.findViewById(R.id.txtPromoTextValue);

            holder.plusButton = (RelativeLayout) convertView.findViewById(R.id.relPlus);

            holder.headerCompanyText = (TextView) convertView.findViewById(R.id.txtHeaderCompany);

            holder.showVariantText = (TextView) convertView.findViewById(R.id.txtShowVariant);

            holder.imageTitleText = (TextView) convertView.findViewById(R.id.txtimageTitle);

            holder.companyLogoContainer = (LinearLayout) convertView.findViewById(R.id.llCompanyLogoContainer);

            holder.priceBreaksImage = (ImageView) convertView.findViewById(R.id.imgPriceAndQuantityBreaks);

            holder.loginText = (TextView) convertView.findViewById(R.id.txtLoginText);

            holder.htmlWebView = (WebView) convertView.findViewById(R.id.webHtmlText);

            // Fonts are applied once per inflated row; recycled rows keep them.
            holder.skuText.setTypeface(FontManager.getInstance().getTypeface());
            holder.productNameText.setTypeface(FontManager.getInstance().getTypeface());
            holder.supplierNameText.setTypeface(FontManager.getInstance().getTypeface());

            holder.stockValueText.setTypeface(FontManager.getInstance().getTypeface());
            holder.stockText.setTypeface(FontManager.getInstance().getTypeface());
            holder.stockValueText.setTypeface(FontManager.getInstance().getTypeface());

            holder.priceText.setTypeface(FontManager.getInstance().getTypeface());
            holder.priceValueText.setTypeface(FontManager.getInstance().getTypeface());

            holder.promoText.setTypeface(FontManager.getInstance().getTypeface());
            holder.promoValueText.setTypeface(FontManager.getInstance().getTypeface());

            holder.showVariantText.setTypeface(FontManager.getInstance().getTypeface());

            holder.imageTitleText.setTypeface(FontManager.getInstance().getTypeface());

            holder.loginText.setTypeface(FontManager.getInstance().getTypeface());

            // The plus icon's background takes the app theme color once, at inflation.
            holder.plusImage.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

            // The holder goes on the row view itself; the child views get position tags further
            // down.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductItem2 item = items.get(position);

        // Reset on every bind so a recycled row starts from the default plus icon.
        holder.plusImage.setImageResource(R.drawable.multi_basket_transparent);

        viewsByCode.put("503", holder.skuText);
        viewsByCode.put("504", holder.stockText);
        viewsByCode.put("505", holder.priceText);
        viewsByCode.put("506", holder.imageTitleText);

        // A URL starting with "http" is loaded as is; any other non-empty value is treated as
        // relative and prefixed with the base URL, e.g. "/img/a.png" becomes the base URL followed
        // by "/img/a.png".
        if (item.getImageUrl() != null && !item.getImageUrl().equalsIgnoreCase("")) {
            if (item.getImageUrl().startsWith("http")) {
                ImageLoader.getInstance()
					.displayImage(item.getImageUrl(), holder.logoImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            } else {
                ImageLoader.getInstance()
					.displayImage(SwiftCloudApplication.getInstance().getBaseUrl() + item.getImageUrl(), holder.logoImage, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
        } else {
            // Cancelling the pending load and clearing the drawable keeps a recycled row from
            // showing the previous product's image, including one that would arrive late.
            ImageLoader.getInstance().cancelDisplayTask(holder.logoImage);
            holder.logoImage.setImageDrawable(null);
        }

        // The display name is preferred over the name; either is parsed as HTML so markup in it is
        // rendered.
        if (TextUtils.isEmpty(item.getDisplayName())) {
            holder.productNameText.setText(Html.fromHtml(item.getName()));
        } else {
            holder.productNameText.setText(Html.fromHtml(item.getDisplayName()));
        }

        // Whitespace-only supplier names count as empty because of the trim.
        if (TextUtils.isEmpty(item.getSupplierName().trim())) {
            holder.supplierNameText.setVisibility(View.GONE);
        } else {
            holder.supplierNameText.setVisibility(View.VISIBLE);
            holder.supplierNameText.setText(item.getSupplierName());
        }


        if (TextUtils.isEmpty(item.getShowVariantText().trim())) {
            holder.showVariantText.setVisibility(View.GONE);
        } else {
            holder.showVariantText.setVisibility(View.VISIBLE);
            holder.showVariantText.setText(Html.fromHtml(item.getShowVariantText()));
        }

        // The listener captures this bind's position and is replaced each time the row is rebound,
        // so it always refers to the current item.
        holder.showVariantText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showVariants(items.get(position).getDisplaySku());
            }
        });

        holder.skuText.setText(session.getSkuLabel());

        // Falls back to the raw SKU when there is no display SKU.
        if (TextUtils.isEmpty(items.get(position).getDisplaySku())) {
            holder.skuValueText.setText(items.get(position).getSku());
        } else {
            holder.skuValueText.setText(items.get(position).getDisplaySku());
        }

        // Only a value of "Y", in any case, hides the stock search area; null, empty or any other
        // value shows it.
        if (SwiftCloudApplication.getInstance().apiClient.getHideStockSearch() != null &&
                !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStockSearch()) &&
                    SwiftCloudApplication.getInstance().apiClient.getHideStockSearch().equalsIgnoreCase("Y")) {
            holder.searchStockLayout.setVisibility(View.GONE);
        }
        else {
            holder.searchStockLayout.setVisibility(View.VISIBLE);
        }

        // The stock and price labels are set to fixed text on each bind.
        holder.stockText.setText("Stock");

        // Turns each two-character sequence of a backslash followed by n into a real newline and
        // saves the result on the item, so later binds of the same item find nothing left to
        // replace.
        String replaced = items.get(position).getStock().replace("\\n", "\n");

        items.get(position).setStock(replaced);

        // Label and value are hidden together when the stock text is empty.
        if (TextUtils.isEmpty(items.get(position).getStock())) {
            holder.stockText.setVisibility(View.GONE);
            holder.stockValueText.setVisibility(View.GONE);
        } else {
            holder.stockText.setVisibility(View.VISIBLE);
            holder.stockValueText.setVisibility(View.VISIBLE);
            holder.stockText.setText("Stock");
            holder.stockValueText.setText(Html.fromHtml(items.get(position).getStock()));
        }


        holder.priceText.setText("Price");

        // Only rows whose stock-clickable flag is "Y" get a stock listener, which calls checkStock
        // with this row's item and position.
        if (!TextUtils.isEmpty(items.get(position).getStockClickable()) && items.get(position).getStockClickable().equalsIgnoreCase("Y"))
        {
            holder.stockValueText.setClickable(true);

            holder.stockValueText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkStock(items.get(position),position);
                }
            });
        } else {
            // Turning clickable off keeps a listener left from an earlier bind of this recycled
            // view from firing.
            holder.stockValueText.setClickable(false);
        }

        // The price-breaks icon appears only for "Y"; its click opens product info through
        // showProductInfoListener.
        if (!TextUtils.isEmpty(items.get(position).getHasPriceBreaks()) && items.get(position).getHasPriceBreaks().equalsIgnoreCase("Y")) {
            holder.priceBreaksImage.setVisibility(View.VISIBLE);
        } else{
            holder.priceBreaksImage.setVisibility(View.GONE);
        }

        // The basket repository's price-display setting picks one of three cases: "Y" shows the
        // item's price, "N" hides the price, and any other value, including empty, shows the
        // setting's own text in place of the price. With no repository this block is skipped and
        // the check below decides alone.
        if (SwiftCloudApplication.getInstance().getBasketRepo() != null ) {
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay()) && SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceValueText.setVisibility(View.VISIBLE);

                holder.priceValueText.setText(item.getPrice());

            } else if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay()) && SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
                holder.priceText.setVisibility(View.GONE);
                holder.priceValueText.setVisibility(View.GONE);
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceValueText.setVisibility(View.VISIBLE);

                holder.priceValueText.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
            }
        }


        // This runs after the price display branch and overrides its visibility. An item whose
        // price is blank hides the price even when the setting is "Y". A non-blank price is shown
        // unless the setting is "N".
        if (TextUtils.isEmpty(item.getPrice().trim())) {
            holder.priceText.setVisibility(View.GONE);
            holder.priceValueText.setVisibility(View.GONE);
        } else if (SwiftCloudApplication.getInstance().getBasketRepo() == null || !"N".equalsIgnoreCase(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay())) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceValueText.setVisibility(View.VISIBLE);
        }

        holder.promoText.setText("Offer");
        holder.promoValueText.setText(item.getPromoText());


        holder.headerCompanyText.setText(item.getCompanyName());


        // Only an exactly empty promo text hides the offer row; a null promo text leaves it shown.
        if (item.getPromoText() != null && item.getPromoText().equalsIgnoreCase("")) {
            holder.promoLayout.setVisibility(View.GONE);
        } else {
            holder.promoLayout.setVisibility(View.VISIBLE);
        }

        // Color.parseColor throws IllegalArgumentException for an unparseable color; the catch
        // then skips the rest of the styling for this row, leaving what the recycled view had.
        try {
            if (session.getPriceColor() != null && !session.getPriceColor().equalsIgnoreCase("")) {
                holder.priceValueText.setTextColor(Color.parseColor(session.getPriceColor()));
            } else {
                holder.priceValueText.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            }

            if (session.getPromoValueColor() != null && !session.getPromoValueColor().equalsIgnoreCase("")) {
                holder.promoValueText.setTextColor(Color.parseColor(session.getPromoValueColor()));
            } else {
                holder.promoValueText.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            }

            // A style other than BOLD, ITALIC or BOLD ITALIC changes nothing, so the typeface from
            // an earlier bind stays.
            if (session.getPriceFontStyle() != null && !session.getPriceFontStyle().equalsIgnoreCase("")) {
                if (session.getPriceFontStyle().equalsIgnoreCase("BOLD")) {
                    holder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                } else if (session.getPriceFontStyle().equalsIgnoreCase("ITALIC")) {
                    holder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                } else if (session.getPriceFontStyle().equalsIgnoreCase("BOLD ITALIC")) {
                    holder.priceValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                }
            } else {
                holder.priceValueText.setTypeface(FontManager.getInstance().getTypeface());
            }

            if (session.getPromoFontStyle() != null && !session.getPromoFontStyle().equalsIgnoreCase("")) {
                if (session.getPromoFontStyle().equalsIgnoreCase("BOLD")) {
                    holder.promoValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                } else if (session.getPromoFontStyle().equalsIgnoreCase("ITALIC")) {
                    holder.promoValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                } else if (session.getPromoFontStyle().equalsIgnoreCase("BOLD ITALIC")) {
                    holder.promoValueText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                }
            } else {
                holder.promoValueText.setTypeface(FontManager.getInstance().getTypeface());
            }
        } catch (Exception ex) {
            
        }

        // A company header shows on the first row and wherever the company name differs, ignoring
        // case, from the row above. Example: companies A, a, B give headers on rows 0 and 2 only;
        // rows of one company that are not adjacent each get their own header. A null company name
        // throws and is swallowed, leaving the header as it was.
        try {
            if (position == 0) {
                holder.headerCompanyText.setVisibility(View.VISIBLE);
            } else {
                String previousmID = getItem(position - 1).getCompanyName();
                if (getItem(position).getCompanyName().equalsIgnoreCase(previousmID)) {
                    holder.headerCompanyText.setVisibility(View.GONE);
                } else {
                    holder.headerCompanyText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            
        }

        // A basket icon marks items whose basket quantity is non-null and not "0"; otherwise the
        // image resource is set to 0, which shows no image.
        if (item.getBasketQuantity() != null && !item.getBasketQuantity().equalsIgnoreCase("0")) {
            holder.basketCountImage.setImageResource(R.drawable.product_search_basket);
        } else {
            holder.basketCountImage.setImageResource(Color.TRANSPARENT);
        }

        // This result is overwritten by the login-text block below, which sets the plus button's
        // visibility in both of its branches.
        if (!TextUtils.isEmpty(item.getHidePlus()) && item.getHidePlus().equalsIgnoreCase("Y")) {
            holder.plusButton.setVisibility(View.INVISIBLE);
        } else {
            holder.plusButton.setVisibility(View.VISIBLE);
        }

        // The image title is an app-wide setting, so every row shows the same title or none.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())) {
            holder.imageTitleText.setVisibility(View.VISIBLE);

            holder.imageTitleText.setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
        } else {
            holder.imageTitleText.setVisibility(View.GONE);
        }

        // A row with login text shows that text and hides the plus button; a row without it shows
        // the plus button.
        if (!TextUtils.isEmpty(item.getLoginText())) {
            holder.loginText.setVisibility(View.VISIBLE);

            holder.loginText.setText(item.getLoginText());

            holder.plusButton.setVisibility(View.INVISIBLE);
        } else {
            holder.loginText.setVisibility(View.GONE);

            holder.plusButton.setVisibility(View.VISIBLE);
        }

        // With the "base64" encoding, loadData takes the content as Base64, so characters such as
        // # and % in the HTML need no URL escaping.
        String base64 = Base64.encodeToString(item.getHtml().toString().getBytes(),
                Base64.NO_PADDING);

        holder.htmlWebView.getSettings().setJavaScriptEnabled(true);
        holder.htmlWebView.loadData(base64, "text/html", "base64");

        // Empty HTML is still loaded, but the WebView is hidden.
        if (!TextUtils.isEmpty(item.getHtml())) {
            holder.htmlWebView.setVisibility(View.VISIBLE);
        } else {
            holder.htmlWebView.setVisibility(View.GONE);
        }

        // Positions are stored as view tags so the shared listeners can find the item. Rows with
        // login text only get the login and image handlers. Views they skip have their listeners
        // cleared.
        if (TextUtils.isEmpty(item.getLoginText())) {
            holder.companyRow.setTag(position);
            holder.companyRow.setOnClickListener(orderClickListener);

            holder.logoImage.setTag(position);
            holder.logoImage.setOnClickListener(imageClickListener);

            holder.companyLogoContainer.setTag(position);
            holder.companyLogoContainer.setOnClickListener(imageClickListener);

            holder.plusButton.setTag(position);
            holder.plusButton.setOnClickListener(multiBasketClickListener);

            holder.priceBreaksImage.setTag(position);
            holder.priceBreaksImage.setOnClickListener(showProductInfoListener);
        } else {
            holder.loginText.setTag(position);
            holder.loginText.setOnClickListener(loginTextClickListener);

            // The clears matter because a recycled row may still carry handlers set when it showed
            // a product without login text.
            holder.companyRow.setOnClickListener(null);
            holder.companyLogoContainer.setOnClickListener(null);
            holder.plusButton.setOnClickListener(null);
            holder.priceBreaksImage.setOnClickListener(null);

            holder.logoImage.setTag(position);
            holder.logoImage.setOnClickListener(imageClickListener);
        }


        // Attributes apply only when enabled with "Y" and the configuration has a product
        // attribute list.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled()) &&
                SwiftCloudApplication.getInstance().apiClient.getAttributesEnabled().equalsIgnoreCase("Y"))
        {
            if(SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes() != null)
            {
                // Passes the map, which now holds this row's label views.
                AppUtils.bindFormFields(viewsByCode, SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes());

                // Attribute 1045 overrides the "not available" message
                for(int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes().size(); i++)
                {
                    // The last matching attribute with a non-empty value wins. The new text stays
                    // in the field for every later row and click, not just this row.
                    if(SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes().get(i).getCode().equalsIgnoreCase("1045") &&
                            !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes().get(i).getValue()))
                    {
                        notAvailableText = SwiftCloudApplication.getInstance().getConfiguration().getProductAttributes().get(i).getValue();
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Swaps in a fresh empty list instead of clearing the existing one, so the caller's list keeps
     * its items, while getItemList and getView see the empty one from then on.
     */
    public void clearItems() {
        items = new ArrayList<ProductItem2>();

        notifyDataSetChanged();
    }

    LoadingDialog loadingDialog;
    /**
     * Opens ProductDetails for the item whose position is in the clicked view's tag; items with a
     * null or empty image URL do nothing. The URL is made absolute the same way as in getView, and
     * the display SKU extra is added only when present.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Tags are Integer positions set in getView; toString and parseInt turn them back into
            // an int.
            int position = Integer.parseInt(v.getTag().toString());

            ProductItem2 TempProductItem2 = items.get(position);

            if (TempProductItem2.getImageUrl() != null) {
                if (!TempProductItem2.getImageUrl().equalsIgnoreCase("")) {
                    Intent intent = new Intent(activity, ProductDetails.class);
                    intent.putExtra("name", items.get(position).getName());
                    if (!TextUtils.isEmpty(items.get(position).getDisplaySku()))
                        intent.putExtra("displaysku", items.get(position).getDisplaySku());
                    intent.putExtra("sku", items.get(position).getSku());
                    intent.putExtra("id", items.get(position).getSupplierId());
                    intent.putExtra("url", items.get(position).getImageUrl().startsWith("http") ?
                            items.get(position).getImageUrl() :
                            SwiftCloudApplication.getInstance().getBaseUrl() + items.get(position).getImageUrl());

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    };

    /**
     * Any Throwable, such as a NumberFormatException from a non-numeric extra count, is printed,
     * and no dialog opens.
     */
    View.OnClickListener multiBasketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int position = Integer.parseInt(v.getTag().toString());

                // The stock text is compared to "Not Available" ignoring case; such items get the
                // not-available message, which may come from attribute 1045, in place of the
                // dialog.
                if (items.get(position).getStock().equalsIgnoreCase("Not Available")) {
                    new NotAvailableDialog(activity, notAvailableText);
                } else {

                    if (items.get(position) != null) {


                        // callList is true only when the extra count parses to more than zero,
                        // e.g. "2" gives true and "0" gives false.
                        boolean callList = Integer.parseInt(items.get(position).getExtraCount()) > 0;

                        currentDialog = new MultiBasketDialog(activity, items.get(position).getSku(),
                                items.get(position).getSupplierId(), items.get(position).getCampaignId(),
                                items.get(position).getAccountRef(),
                                callback, self, callList, items.get(position).getShowSubscriptions());

                        // On dismiss, if the dialog recorded a basket add, the SKU it reports is
                        // flagged through markItemAdded, which redraws the list.
                        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (currentDialog != null && currentDialog.isBasketAdded()) {
                                    markItemAdded(currentDialog.getProductSku());
                                }
                            }
                        });

                        currentDialog.show();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * Returns the last dialog opened from a plus button, or null if none has been opened.
     */
    public MultiBasketDialog getCurrentDialog() {
        return currentDialog;
    }


    /**
     * Opens DisplayProductInfo with the item's SKU and supplier, and the application's group id as
     * the account reference; failures are printed.
     */
    View.OnClickListener showProductInfoListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                int position = Integer.parseInt(v.getTag().toString());

                Intent in = new Intent(activity, DisplayProductInfo.class);
                in.putExtra("sku", items.get(position).getSku());
                in.putExtra("accountRef", SwiftCloudApplication.getInstance().groupId);
                in.putExtra("suppID", items.get(position).getSupplierId());

                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }


        }
    };


    /**
     * A row click opens the variant list when the item's variants flag is "Y"; otherwise an
     * unavailable item shows the not-available dialog, and any other item opens Order.
     */
    View.OnClickListener orderClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            int position = Integer.parseInt(v.getTag().toString());

            if (!TextUtils.isEmpty(items.get(position).getHasVariants()) && items.get(position).getHasVariants().equalsIgnoreCase("Y")) {

                showVariants(items.get(position).getDisplaySku());
            } else {

                if (items.get(position).getStock().equalsIgnoreCase("Not Available")) {
                    new NotAvailableDialog(activity, notAvailableText);
                } else {

                    SwiftCloudApplication appController = (SwiftCloudApplication) activity.getApplication();
                    // Clears the edited basket before Order starts.
                    appController.setEditedBasket(null);

                    // Same rule as the multi-basket dialog: true only for an extra count above
                    // zero.
                    boolean callList = Integer.parseInt(items.get(position).getExtraCount()) > 0;

                    // Order starts with request code 111, so its result comes back to the host
                    // activity's onActivityResult. basketID, dCode and dPercent are sent empty,
                    // and displaysku is an empty string rather than null when there is none.
                    activity.startActivityForResult(new Intent(activity, Order.class)
                                    .putExtra("basketID", "")
                                    .putExtra("campID", items.get(position).getCampaignId())
                                    .putExtra("suppName", items.get(position).getSupplierName())

                                    .putExtra("pName", TextUtils.isEmpty(items.get(position).getDisplayName()) ? items.get(position).getName() : items.get(position).getDisplayName())
                                    .putExtra("url", items.get(position).getImageUrl().startsWith("http") ? items.get(position).getImageUrl() :
                                            appController.getBaseUrl() + items.get(position).getImageUrl())
                                    .putExtra("sku", items.get(position).getSku())
                                    .putExtra("displaysku", TextUtils.isEmpty(items.get(position).getDisplaySku()) ? "" : items.get(position).getDisplaySku())
                                    .putExtra("sID", items.get(position).getSupplierId())

                                    .putExtra("bPrice", items.get(position).getBasePrice())
                                    .putExtra("bUnit", items.get(position).getBaseUnit())
                                    .putExtra("company", items.get(position).getCompanyName())
                                    .putExtra("stock", items.get(position).getStock())
                                    .putExtra("accRef", items.get(position).getAccountRef())
                                    .putExtra("dCode", "")
                                    .putExtra("dPercent", "")
                                    .putExtra("countextra", items.get(position).getExtraCount())
                                    .putExtra("countpreplus", items.get(position).getPrePlusCount())
                                    .putExtra("logintext", items.get(position).getLoginText())
                                    .putExtra("showsubs", items.get(position).getShowSubscriptions())
                                    .putExtra("callListExtra", callList),

                            111);

                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        }
    };

    /**
     * Caches the row's child views so recycled rows skip findViewById; it is filled once, when a
     * row is inflated.
     */
    public static class ViewHolder {

        TextView priceValueText;
        TextView priceText;
        TextView stockValueText;
        TextView stockText;
        TextView promoValueText;
        TextView promoText;
        TextView skuValueText;
        TextView skuText;
        TextView imageTitleText;
        TextView loginText;
        TextView supplierNameText;
        TextView headerCompanyText;
        TextView productNameText;
        TextView showVariantText;
        ImageView logoImage;
        ImageView basketCountImage;
        ImageView priceBreaksImage;
        ImageView plusImage;
        LinearLayout promoLayout;
        LinearLayout searchStockLayout;
        LinearLayout companyLogoContainer;
        RelativeLayout plusButton;
        RelativeLayout companyRow;
        WebView htmlWebView;
    }


    /**
     * Opens TempUserRegisterLogin with no extras; failures are printed.
     */
    View.OnClickListener loginTextClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                int position = Integer.parseInt(v.getTag().toString());


                Intent intent = new Intent(activity, TempUserRegisterLogin.class);

                activity.startActivity(intent);

                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    /**
     * Dismisses only when showing, so both request callbacks can call it without checking first.
     */
    private void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Asks the server for free depot stock for one SKU, sending the module name, the session id
     * and an XML message built from the SKU. The progress dialog shows until either callback runs;
     * an error only closes it.
     */
    public void checkStock(final ProductItem2 productselected, final int itemposition) {
        try {
            showProgress();

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("p_module", "showDepotFreeStock"));
            params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                    .buildSkuXml(productselected.getSku())));

            new ApiRequestTask(activity, params, "showDepotFreeStock", new ApiCallback() {

                @Override
                public void onError(String where, Exception ex) {
                    dismissProgress();
                }

                @Override
                public void onSuccess(String where, Object result, ArrayList<?> relations) {
                    dismissProgress();
                    if (result != null) {
                        // The result is cast to FreeStockList; a different type would throw
                        // ClassCastException inside the callback.
                        FreeStockList freeStockListbean = (FreeStockList) result;

                        // An empty stock list opens nothing. A ProductSearch host stops its search
                        // receiver before StockCheckActivity starts with request code 223. The
                        // position is returned with the item so the result can be matched back to it.
                        if (freeStockListbean.getItems().size() > 0) {
                            Intent intent = new Intent(activity, StockCheckActivity.class);
                            intent.putExtra("productbean", productselected);
                            intent.putExtra("freeStockListbean", freeStockListbean);
                            intent.putExtra("itemPosition", itemposition);
                            if (activity instanceof ProductSearch)
                                ((ProductSearch) activity).unregisterSearchReceiver();
                            activity.startActivityForResult(intent, 223);
                        }
                    }
                }
            }).execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Shows only when not already showing, so back-to-back requests do not show it twice.
     */
    private void showProgress()
    {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Requests the variant SKUs for a display SKU through a filter XML message with a null second
     * argument, then opens VariantListActivity with the result and the display SKU. Unlike
     * checkStock, the list opens without checking how many variants came back, and no request code
     * is used.
     */
    public void showVariants(final String displaysku) {
        try {
            showProgress();

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("p_module", "showVariantSkus"));
            params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                    .buildFilterXml(displaysku, null)));

            new ApiRequestTask(activity, params, "showVariantSkus", new ApiCallback() {

                @Override
                public void onError(String where, Exception ex) {
                    // Both loading dialogs are closed on error and on success.
                    loadingDialog.hide();
                    dismissProgress();
                }

                @Override
                public void onSuccess(String where, Object result, ArrayList<?> relations) {
                    loadingDialog.hide();
                    dismissProgress();
                    if (result != null) {
                        VariantList variantListbean = (VariantList) result;
                        String sizevarient = "size-->" + variantListbean.getVariants().size();

                        Intent intent = new Intent(activity, VariantListActivity.class);
                        intent.putExtra("VariantListbean", variantListbean);
                        intent.putExtra("display_sku", displaysku);
                        activity.startActivity(intent);
                    }
                }
            }).execute();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; after clearItems it is the new empty list.
     */
    public ArrayList<ProductItem2> getItemList() {
        return this.items;
    }

    /**
     * Field initializers run before the constructor body, so the resource string set there
     * replaces this empty default.
     */
    private String notAvailableText = "";
}
