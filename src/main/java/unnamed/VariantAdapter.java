/*
 * Binds a list of product variants to rows of an Android list and turns row actions into server
 * requests and screen changes. getView inflates one of four row layouts chosen by layoutStyle and
 * caches that row's widgets in a ViewHolder stored as the view's tag. On every call it rebinds
 * text, visibility, styling and click handlers from the ProductItem at that position and from
 * application-wide settings. Quantity and override-price edits are written back into the
 * ProductItem through text watchers, and the plus, minus and clear buttons change the item and
 * call notifyDataSetChanged so getView redraws the row. Add-to-basket and favourite actions send
 * name/value parameters through an ApiRequestTask and, in its callbacks, update the item, the
 * shared basket count and a progress display.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Calculator;
import com.mivenex.swiftcloud.PriceInOrder;
import com.mivenex.swiftcloud.ProductDetails;
import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.mivenex.swiftcloud.VariantListActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This is the adapter class with Variant template which was used to display
 * variant products
 */
public class VariantAdapter extends BaseAdapter implements ItemUpdateListener {
    /**
     * Used for inflation, resources, dialogs and starting screens. Click handlers cast it to
     * Activity, and the basket path casts it to VariantListActivity, so the adapter must be
     * created with such an activity for those actions to work.
     */
    public Context context;
    /**
     * The constructor and setItems keep the caller's list object itself, not a copy. Every
     * callback created in getView indexes this field with its captured position when it fires, so
     * it acts on whatever item is at that index at that moment.
     */
    public ArrayList<ProductItem> items = new ArrayList<ProductItem>();
    /**
     * Inflates the row layouts in getView; addOptionViews fetches its own inflater from the
     * context's system service instead.
     */
    public LayoutInflater inflater;
    /**
     * Site settings taken from the application's apiClient in the constructor and read on every
     * bind for offer and price colours and text style.
     */
    public AppSettings settings;
    /**
     * Label shown on the more-options view; an empty value leaves the text that the layout already
     * has.
     */
    public String moreOptionsText;
    /**
     * Kept as text and parsed to an int on each bind. A blank value hides the option container,
     * "0" shows only the more-options link, and a positive value shows up to that many option rows
     * inline.
     */
    public String maxVisibleOptions;
    /**
     * Holds only the holder of the row being bound; every getView call overwrites it, so it must
     * not be read outside getView.
     */
    public ViewHolder viewHolder;
    /**
     * Modal dialog for the favourite requests only; the basket request uses the host activity's
     * showProgress and hideProgress instead.
     */
    public LoadingDialog progressDialog;
    /**
     * "1", "2" and "3" each pick their own row layout and any other value picks the fourth, while
     * the price-label styling in getView checks for exactly "4".
     */
    public String layoutStyle = "1";
    /**
     * Told to refresh after the server confirms a basket add, so the host screen can update its
     * own basket display.
     */
    public BasketRefreshListener basketListener;
    /**
     * Text of the dialog shown after a successful basket add; addToBasket reads whatever value
     * this holds when the response arrives.
     */
    public String addedMessage = "";

    /**
     * VariantAdapter constructor performs initializations.
     */
    public VariantAdapter(Context context, ArrayList<ProductItem> items, String moreOptionsText, String maxVisibleOptions, BasketRefreshListener basketListener, String layoutStyle) {
        this.context = context;
        this.items = items;
        this.moreOptionsText = moreOptionsText;
        this.maxVisibleOptions = maxVisibleOptions;
        // Inflater and loading dialog are both built from this context, so they belong to the
        // screen that created the adapter.
        this.inflater = LayoutInflater.from(context);
        settings = SwiftCloudApplication.getInstance().apiClient;
        this.basketListener = basketListener;
        this.layoutStyle = layoutStyle;
        // One dialog instance serves every favourite request; showProgress and dismissProgress
        // check isShowing before acting.
        this.progressDialog = new LoadingDialog(context);
        // Default confirmation text; getView may replace it on every bind when the site uses
        // custom messages.
        this.addedMessage = context.getResources().getString(R.string.basket_item_added);
    }

    @Override
    public int getCount() {
        // Follows the current list; after setItems swaps the list, notifyDataSetChanged makes the
        // list view call this again.
        return items.size();
    }

    @Override
    public ProductItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list is replaced or reordered.
        return position;
    }

    /**
     * This is used to set applied quantities to "1" after product added into basket
     */
    @Override
    public void markItemAdded(String sku) {
        // SKUs are compared ignoring case and the loop stops at the first match, so only one row
        // is reset even if several items share a SKU. Setting "1" makes getView show the basket
        // icon, because it appears for any applied quantity other than null or "0". An item whose
        // SKU is null throws inside the loop, and the catch ends the search with nothing updated.
        try {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getSku().equalsIgnoreCase(sku)) {
                    items.get(i).setAppliedQuantity("1"); // Setting applied quantity to "1" by comparing sku
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each visible row. The first part builds or recycles the row; everything after the
     * tag handling rebinds all widgets from the item at this position, and the listeners attached
     * here capture that position, so they act on items.get(position) when clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Only a new row inflates a layout and looks up its widgets. A recycled convertView brings
        // its holder back from the tag, which is why every setting below has an explicit branch
        // for each case: otherwise a recycled row would keep the previous item's colours,
        // visibility or text.
        if (convertView == null) {
            // Example: layoutStyle "3" inflates variant_skuitem_3, while "5" or "" falls through
            // to variant_skuitem_4. Recycling assumes one style per adapter, since a recycled row
            // is reused without checking which layout it came from.
            if (layoutStyle.equals("1")) {
                // Setting variant layout based on the layout style
                view = inflater.inflate(R.layout.variant_sku_item, parent, false);
            } else if (layoutStyle.equals("2")) {
                view = inflater.inflate(R.layout.variant_skuitem_2, parent, false);
            } else if (layoutStyle.equals("3")) {
                view = inflater.inflate(R.layout.variant_skuitem_3, parent, false);
            } else {
                view = inflater.inflate(R.layout.variant_skuitem_4, parent, false);
            }

            // A fresh holder exists only for a fresh row; it is stored as the view's tag below so
            // recycled rows skip the findViewById lookups.
            viewHolder = new ViewHolder();

            // Initializing widgets
            viewHolder.setCompanyLogo((ImageView) view.findViewById(R.id.imgCompanyLogo));
            viewHolder.setCompanyDetail((LinearLayout) view.findViewById(R.id.linCompanyDetail));
            viewHolder.setProductName((TextView) view.findViewById(R.id.txtProductName));
            viewHolder.setSupplierName((TextView) view.findViewById(R.id.txtSupplierName));
            viewHolder.setSku((TextView) view.findViewById(R.id.txtSKU));
            viewHolder.setSkuValue((TextView) view.findViewById(R.id.txtSKUValue));
            viewHolder.setPrice((TextView) view.findViewById(R.id.txtPrice));
            viewHolder.setPriceValue((TextView) view.findViewById(R.id.txtPriceValue));
            viewHolder.setStock((TextView) view.findViewById(R.id.txtStock));
            viewHolder.setStockValue((TextView) view.findViewById(R.id.txtStockValue));
            viewHolder.setPromo((TextView) view.findViewById(R.id.txtPromo));
            viewHolder.setPromoValue((TextView) view.findViewById(R.id.txtPromoValue));
            viewHolder.setAdd((TextView) view.findViewById(R.id.txtAdd));
            viewHolder.setMinus((TextView) view.findViewById(R.id.txtMinus));
            viewHolder.setPlus((TextView) view.findViewById(R.id.txtPlus));
            viewHolder.setMoreOptions((TextView) view.findViewById(R.id.txtMoreOptions));
            viewHolder.setQuantity((EditText) view.findViewById(R.id.edtQuantity));
            viewHolder.setBasketCountIcon((ImageView) view.findViewById(R.id.imgBasketCount));
            viewHolder.setBasketCountLayout((RelativeLayout) view.findViewById(R.id.relBasketCount));
            viewHolder.setOptionContainer((LinearLayout) view.findViewById(R.id.llOptionContainer));
            viewHolder.setPromoContainer((LinearLayout) view.findViewById(R.id.llPromoContainer));
            viewHolder.setCompanyRow((RelativeLayout) view.findViewById(R.id.relCompanyRow));
            viewHolder.setFavourite((ImageView) view.findViewById(R.id.imgFavourite));
            viewHolder.setOverridePriceLayout((LinearLayout) view.findViewById(R.id.llOverridePrice));
            viewHolder.setSellerPrice((EditText) view.findViewById(R.id.edtSellerPrice));
            viewHolder.setSellerPriceButton((ImageButton) view.findViewById(R.id.ibtnSellerPrice));
            viewHolder.setSellerPriceCalc((ImageButton) view.findViewById(R.id.ibtnSellerPriceCalc));
            viewHolder.setPriceBreaksImage((ImageView) view.findViewById(R.id.imgPriceAndQuantityBreaks));
            viewHolder.setImageTitle((TextView) view.findViewById(R.id.txtimageTitle));
            viewHolder.setCompanyLogoContainer((LinearLayout) view.findViewById(R.id.llCompanyLogoContainer));

            // Applying fonts
            viewHolder.getStock().setTypeface(FontManager.getInstance().getTypeface());
            // Fonts are applied once at inflation because they do not depend on the item; only the
            // offer and price text get per-bind typefaces later.
            viewHolder.getStockValue().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getProductName().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getSupplierName().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getSku().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getSkuValue().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getPrice().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getPriceValue().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getPromo().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getPromoValue().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getSellerPrice().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getAdd().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getMoreOptions().setTypeface(FontManager.getInstance().getTypeface());
            viewHolder.getImageTitle().setTypeface(FontManager.getInstance().getTypeface());

            // Storing the holder in the tag is what lets the else branch below recover it when the
            // list view passes this row back as convertView.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled row already has its widgets and fonts; it still carries listeners and
            // watchers from its last bind, which the code below replaces.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Setting text color and text style for Offer text according to the site settings
        if (settings.getOfferTextColor() != null && !settings.getOfferTextColor().equalsIgnoreCase("")) {
            // Color.parseColor accepts strings such as "#RRGGBB"; the setting must be in such a
            // form, since this block is outside any try. Without a setting the offer text falls
            // back to the dark_grey resource so a recycled row does not keep another colour.
            viewHolder.getPromoValue().setTextColor(Color.parseColor(settings.getOfferTextColor()));
        } else {
            viewHolder.getPromoValue().setTextColor(context.getResources().getColor(R.color.dark_grey));
        }

        // The style branch is entered only when an offer text size is set, yet the style itself
        // comes from getTextStyle. A style name other than the three matched here sets no
        // typeface, so the offer text keeps the one it had from the previous bind.
        if (settings.getOfferTextSize() != null && !settings.getOfferTextSize().equalsIgnoreCase("")) {
            if (settings.getTextStyle().equalsIgnoreCase("BOLD")) {
                viewHolder.getPromoValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
            } else if (settings.getTextStyle().equalsIgnoreCase("ITALIC")) {
                viewHolder.getPromoValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
            } else if (settings.getTextStyle().equalsIgnoreCase("BOLD ITALIC")) {
                viewHolder.getPromoValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
            }
        } else {
            viewHolder.getPromoValue().setTypeface(FontManager.getInstance().getTypeface());
        }

        // Setting ScaleType for the company logo.
        if (items.get(position).getImageScaleType().equalsIgnoreCase("C")) {
            // "C" crops to fill, "F" stretches to the exact bounds, and any other value, compared
            // ignoring case, centres the logo unscaled. getImageScaleType must not return null
            // here.
            viewHolder.getCompanyLogo().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (items.get(position).getImageScaleType().equalsIgnoreCase("F")) {
            viewHolder.getCompanyLogo().setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            viewHolder.getCompanyLogo().setScaleType(ImageView.ScaleType.CENTER);
        }

        // Loading company logo
        if (items.get(position).getImageUrl() != null && !items.get(position).getImageUrl().equalsIgnoreCase("")) {
            // Hands the URL to Universal Image Loader with the application's shared display
            // options and load listener.
            ImageLoader.getInstance().displayImage(items.get(position).getImageUrl(), viewHolder.getCompanyLogo(), SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        } else {
            // With no URL, any load still pending for this recycled ImageView is cancelled and the
            // drawable cleared, so a late image from the previous item cannot appear in this row.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.getCompanyLogo());
            viewHolder.getCompanyLogo().setImageDrawable(null);
        }

        // Setting product name
        viewHolder.getProductName().setText(items.get(position).getName());

        // Hiding supplier name
        viewHolder.getSupplierName().setVisibility(View.GONE);

        // Displaying multiple sku if available, otherwise the display sku or the single sku
        if (TextUtils.isEmpty(items.get(position).getMultiSku().trim())) {
            // Example: a multiSku of "  " trims to empty, so the display SKU is shown if set and
            // otherwise the plain SKU; a multiSku of "A1, A2" is shown as is. getMultiSku must not
            // return null because of the trim.
            if (TextUtils.isEmpty(items.get(position).getDisplaySku())) {
                viewHolder.getSkuValue().setText(items.get(position).getSku());
            } else {
                viewHolder.getSkuValue().setText(items.get(position).getDisplaySku());
            }
        } else {
            viewHolder.getSkuValue().setText(items.get(position).getMultiSku());
        }

        // Setting Offer text
        if (TextUtils.isEmpty(items.get(position).getOfferText())) {
            // Hiding the whole container removes the promo label as well as its value when there
            // is no offer text.
            viewHolder.getPromoContainer().setVisibility(View.GONE);
        } else {
            viewHolder.getPromoContainer().setVisibility(View.VISIBLE);
            // Offer text is treated as HTML, so tags in it are rendered rather than shown
            // literally.
            viewHolder.getPromoValue().setText(Html.fromHtml(items.get(position).getOfferText()));
        }

        // Showing override price layout according to the site
        if (SwiftCloudApplication.getInstance().getSession() != null
                && SwiftCloudApplication.getInstance().getSession().getAllowOverridePrice() != null
                && SwiftCloudApplication.getInstance().getSession().getAllowOverridePrice().equalsIgnoreCase("Y"))
            viewHolder.getOverridePriceLayout().setVisibility(View.VISIBLE);
        else
            viewHolder.getOverridePriceLayout().setVisibility(View.GONE);

        // The price string is shown as the item holds it, with no formatting here.
        viewHolder.getPriceValue().setText(items.get(position).getPrice());

        // Stock label and value are hidden only when hideStock equals "Y" ignoring case; null,
        // empty or any other value shows them.
        if (SwiftCloudApplication.getInstance().apiClient.getHideStock() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStock())
                && SwiftCloudApplication.getInstance().apiClient.getHideStock().equalsIgnoreCase("Y")) {
            viewHolder.getStock().setVisibility(View.GONE);
            viewHolder.getStockValue().setVisibility(View.GONE);
        } else {
            viewHolder.getStock().setVisibility(View.VISIBLE);
            viewHolder.getStockValue().setVisibility(View.VISIBLE);
        }

        // Setting stock value
        viewHolder.getStock().setText("Stock");
        // Turns literal backslash-n sequences into real newlines and writes the result back into
        // the item, so later binds and the details screen receive the converted text; a second
        // pass finds nothing left to replace.
        items.get(position).setStock(items.get(position).getStock().replace("\\n", "\n"));
        viewHolder.getStockValue().setText(Html.fromHtml(items.get(position).getStock()));

        // Setting the enable and disable styles for price button according to the site settings
        if (SwiftCloudApplication.getInstance().apiClient.getShowPriceBreaks().equalsIgnoreCase("N")) {
            // The first block sets background, enabled state and visibility; the next block then
            // sets visibility again. Example: showPriceBreaks "X" gets the green background and is
            // enabled by the first block but made INVISIBLE by the second, because only "Y" is
            // visible. getShowPriceBreaks must not return null.
            viewHolder.getPriceBreaksImage().setBackgroundColor(Color.parseColor("#E2E2E2"));
            viewHolder.getPriceBreaksImage().setEnabled(false);
            viewHolder.getPriceBreaksImage().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getPriceBreaksImage().setBackgroundResource(R.drawable.highlight_green_button_with_color);
            viewHolder.getPriceBreaksImage().setEnabled(true);
            viewHolder.getPriceBreaksImage().setVisibility(View.VISIBLE);
        }

        if (SwiftCloudApplication.getInstance().apiClient.getShowPriceBreaks().equalsIgnoreCase("Y")) {
            viewHolder.getPriceBreaksImage().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getPriceBreaksImage().setVisibility(View.INVISIBLE);
        }

        // Redirects to the PriceInOrder screen when click on the price button
        viewHolder.getPriceBreaksImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the price screen for this row's SKU and supplier, passing the
                // application's groupId as the account reference.
                context.startActivity(new Intent(context, PriceInOrder.class)
                        .putExtra("sku", items.get(position).getSku())
                        .putExtra("accountRef", SwiftCloudApplication.getInstance().groupId)
                        .putExtra("suppID", items.get(position).getSupplierId()));
                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        // Showing more options text if options available
        try {
            // Example: maxVisibleOptions "2" with 5 options shows 2 rows and the link; "5" with 3
            // options shows 3 rows and hides the link; "0" with any options shows only the link. A
            // non-numeric value makes parseInt throw, and the catch then also skips the favourite
            // binding below because it shares this try.
            if (!TextUtils.isEmpty(maxVisibleOptions.trim())) {
                int maxOptions = Integer.parseInt(maxVisibleOptions);

                // In this branch the option container's visibility is not set, so it keeps
                // whatever state the row's layout or previous bind left.
                if (maxOptions == 0 && items.get(position).getOptions().size() > 0) {
                    viewHolder.getMoreOptions().setVisibility(View.VISIBLE);
                } else if (maxOptions > 0 && items.get(position).getOptions().size() > 0) {
                    viewHolder.getOptionContainer().setVisibility(View.VISIBLE);
                    // Recycled rows still hold the option rows of their previous item, so they are
                    // cleared before addOptionViews appends new ones.
                    viewHolder.getOptionContainer().removeAllViewsInLayout();
                    addOptionViews(viewHolder.getOptionContainer(), maxOptions, items.get(position).getOptions());

                    // The link appears only when options are cut off; INVISIBLE rather than GONE
                    // keeps the row's layout the same height either way.
                    if (maxOptions > 0 && maxOptions < items.get(position).getOptions().size()) {
                        viewHolder.getMoreOptions().setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.getMoreOptions().setVisibility(View.INVISIBLE);
                    }

                } else {
                    // Reached for a negative maximum or when the item has no options. Example: "2"
                    // with no options takes the inner else and hides both; "-1" with 3 options
                    // hides the container and leaves the link's visibility unchanged.
                    if (maxOptions < items.get(position).getOptions().size()) {
                        viewHolder.getOptionContainer().setVisibility(View.GONE);
                    } else {
                        viewHolder.getOptionContainer().setVisibility(View.GONE);
                        viewHolder.getMoreOptions().setVisibility(View.INVISIBLE);
                    }

                }
            } else {
                // A blank maximum hides the container; the more-options link's visibility is not
                // changed here.
                viewHolder.getOptionContainer().setVisibility(View.GONE);
            }

            // Changing favourite icon according to the Favourite item status
            if (items.get(position).getFavourite().equalsIgnoreCase("Y")) {
                viewHolder.getFavourite().setImageResource(R.drawable.fav);
                // The tag mirrors the icon's state as "fav" or "unfav".
                viewHolder.getFavourite().setTag("fav");
            } else if (items.get(position).getFavourite().equalsIgnoreCase("N")) {
                viewHolder.getFavourite().setImageResource(R.drawable.un_fav);
                viewHolder.getFavourite().setTag("unfav");
            } else {
                items.get(position).setFavourite("N");
                viewHolder.getFavourite().setImageResource(R.drawable.un_fav);
                viewHolder.getFavourite().setTag("unfav");
            }

            // Made visible on every bind; the purchasable check further down may hide it again.
            viewHolder.getFavourite().setVisibility(View.VISIBLE);

            viewHolder.getFavourite().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the request from the item's state at click time, not at bind time,
                    // so a state changed by an earlier request is respected.
                    if (items.get(position).getFavourite().equalsIgnoreCase("Y")) {
                        removeFromFavourites(items.get(position), position);
                    } else if (items.get(position).getFavourite().equalsIgnoreCase("N")) {
                        addToFavourites(items.get(position), position);
                    }
                }
            });
        } catch (Throwable e) {
            // Covers the options block and the favourite binding together.
            e.printStackTrace();
        }

        // Displaying basket icon if applied quantity is not zero.
        if (items.get(position).getAppliedQuantity() != null && !items.get(position).getAppliedQuantity().equalsIgnoreCase("0")) {
            // Null or "0" hides the basket badge; any other applied quantity shows it. INVISIBLE
            // keeps the badge's space so rows keep the same layout.
            viewHolder.getBasketCountLayout().setVisibility(View.VISIBLE);
            viewHolder.getBasketCountIcon().setImageResource(R.drawable.product_search_basket);
        } else {
            // Resource id 0 clears the icon image.
            viewHolder.getBasketCountIcon().setImageResource(0);
            viewHolder.getBasketCountLayout().setVisibility(View.INVISIBLE);
        }

        // Changing background color for Add to basket button
        viewHolder.getAdd().setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().themeColor));

        // Changing background color for + and - button.
        viewHolder.getPlus().setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().themeColor));
        // themeColor must be a string Color.parseColor accepts; the add, plus and minus colour
        // calls are outside any try block.
        viewHolder.getMinus().setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().themeColor));

        // The image title comes from site settings, not from the item, so every row shows the same
        // text or none.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())) {
            viewHolder.getImageTitle().setVisibility(View.VISIBLE);
            viewHolder.getImageTitle().setText(SwiftCloudApplication.getInstance().apiClient.getImageTitle());
        } else {
            viewHolder.getImageTitle().setVisibility(View.GONE);
        }

        // Setting text for More Option
        if (!TextUtils.isEmpty(moreOptionsText))
            viewHolder.getMoreOptions().setText(moreOptionsText);

        // Price styling and the purchasable check share this try, so a failure in price colour
        // parsing also skips the purchasable visibility.
        try {
            // Setting price color and style according to the site settings
            if (settings.getPriceTextColor() != null && !settings.getPriceTextColor().equalsIgnoreCase("")) {
                viewHolder.getPriceValue().setTextColor(Color.parseColor(settings.getPriceTextColor()));
                // Only layout style "4" also colours the price label to match the value.
                if (layoutStyle.equals("4"))
                    viewHolder.getPrice().setTextColor(Color.parseColor(settings.getPriceTextColor()));
            } else {
                viewHolder.getPriceValue().setTextColor(context.getResources().getColor(R.color.dark_grey));
            }

            // Unlike the offer text, the price style is chosen from getTextStyle alone; an
            // unrecognised style leaves the typeface as the previous bind set it.
            if (settings.getTextStyle() != null && !settings.getTextStyle().equalsIgnoreCase("")) {
                if (settings.getTextStyle().equalsIgnoreCase("BOLD")) {
                    viewHolder.getPriceValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                    if (layoutStyle.equals("4"))
                        viewHolder.getPrice().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
                } else if (settings.getTextStyle().equalsIgnoreCase("ITALIC")) {
                    viewHolder.getPriceValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                    if (layoutStyle.equals("4"))
                        viewHolder.getPrice().setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
                } else if (settings.getTextStyle().equalsIgnoreCase("BOLD ITALIC")) {
                    viewHolder.getPriceValue().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                    if (layoutStyle.equals("4"))
                        viewHolder.getPrice().setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD_ITALIC);
                }
            } else {
                viewHolder.getPriceValue().setTypeface(FontManager.getInstance().getTypeface());
            }

            // Hiding buttons and text boxes according to the Purchasable status.
            if (!TextUtils.isEmpty(items.get(position).getPurchasable()) && items.get(position).getPurchasable().equalsIgnoreCase("N")) {
                // Only "N", ignoring case, hides the buying controls and favourite icon; an empty
                // or other value shows them. INVISIBLE keeps their space in the row.
                viewHolder.getAdd().setVisibility(View.INVISIBLE);
                viewHolder.getMinus().setVisibility(View.INVISIBLE);
                viewHolder.getQuantity().setVisibility(View.INVISIBLE);
                viewHolder.getPlus().setVisibility(View.INVISIBLE);
                viewHolder.getFavourite().setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getAdd().setVisibility(View.VISIBLE);
                viewHolder.getMinus().setVisibility(View.VISIBLE);
                viewHolder.getQuantity().setVisibility(View.VISIBLE);
                viewHolder.getPlus().setVisibility(View.VISIBLE);
                viewHolder.getFavourite().setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Setting applied quantity for Edittext
        viewHolder.getQuantity().removeTextChangedListener((TextWatcher) viewHolder.getQuantity().getTag(R.id.edtQuantity));
        // The watcher saved in this view's tag was removed just above, so this setText cannot
        // write the new item's quantity into the item the recycled row showed before. The new
        // watcher, bound to this position, is attached only after the text is set.
        viewHolder.getQuantity().setText(items.get(position).getQuantity());
        TextWatcher quantityWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the box leaves the last non-empty quantity in
                // the item, and the add button uses that value.
                if (!TextUtils.isEmpty(s.toString())) {
                    items.get(position).setQuantity(s.toString());
                }
            }
        };
        viewHolder.getQuantity().addTextChangedListener(quantityWatcher);
        // Keyed by the EditText's own id so the next bind of this recycled row can find and remove
        // this watcher.
        viewHolder.getQuantity().setTag(R.id.edtQuantity, quantityWatcher);

        // Same remove, set, attach order as the quantity field, for the override price.
        viewHolder.getSellerPrice().removeTextChangedListener((TextWatcher) viewHolder.getSellerPrice().getTag(R.id.edtSellerPrice));
        viewHolder.getSellerPrice().setText(items.get(position).getOverridePrice());
        TextWatcher sellerPriceWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, so deleting the override price by typing leaves
                // the old value in the item; the clear button is the way to empty it.
                if (s.length() > 0) {
                    items.get(position).setOverridePrice(s.toString());
                }
            }
        };
        viewHolder.getSellerPrice().addTextChangedListener(sellerPriceWatcher);
        viewHolder.getSellerPrice().setTag(R.id.edtSellerPrice, sellerPriceWatcher);

        viewHolder.getSellerPriceButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Empties the override price and redraws, which rebinds the field to an empty
                // string with the watcher detached first.
                items.get(position).setOverridePrice("");
                notifyDataSetChanged();
            }
        });

        viewHolder.getSellerPriceCalc().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the calculator for a result with request code 110 and passes this
                    // row's position as an extra; the result goes back to the host activity.
                    Intent calc = new Intent(context, Calculator.class);
                    calc.putExtra("position", position);
                    ((Activity) context).startActivityForResult(calc, 110);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Increases the quantity when click on the + button
        viewHolder.getPlus().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Examples: "" becomes "0"; "3" becomes "4"; "0" or "-2" becomes "1". A
                    // non-numeric quantity makes parseInt throw, the catch swallows it, and the
                    // item and display stay unchanged.
                    if (TextUtils.isEmpty(items.get(position).getQuantity())) {
                        items.get(position).setQuantity("" + 0);
                    } else {
                        if (Integer.parseInt(items.get(position).getQuantity()) > 0) {
                            int quantity = Integer.parseInt(items.get(position).getQuantity());
                            quantity++;
                            items.get(position).setQuantity("" + quantity);
                        } else {
                            items.get(position).setQuantity("" + 1);
                        }
                    }

                    notifyDataSetChanged();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Decreases the quantity when click on the - button
        viewHolder.getMinus().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Examples: "" becomes "0"; "3" becomes "2"; "1" becomes "0"; "0" or "-2"
                    // becomes "0". A non-numeric quantity throws into the catch and nothing
                    // changes.
                    if (TextUtils.isEmpty(items.get(position).getQuantity())) {
                        items.get(position).setQuantity("" + 0);
                    } else {
                        if (Integer.parseInt(items.get(position).getQuantity()) > 0) {
                            int quantity = Integer.parseInt(items.get(position).getQuantity());
                            quantity--;
                            items.get(position).setQuantity("" + quantity);
                        } else {
                            items.get(position).setQuantity("" + 0);
                        }
                    }

                    notifyDataSetChanged();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.getMoreOptions().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Lists every option of this item through OptionsAdapter, including those
                    // beyond the inline maximum.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Variant Options");
                    builder.setAdapter(new OptionsAdapter(context, items.get(position).getOptions()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // A null listener on the positive button just closes the dialog.
                    builder.setPositiveButton(context.getString(R.string.button_ok), null);
                    builder.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.getAdd().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The override price is sent only when non-empty; otherwise null goes to the
                    // request builder.
                    String oPrice = null;
                    if (!TextUtils.isEmpty(items.get(position).getOverridePrice())) {
                        oPrice = items.get(position).getOverridePrice();
                    }

                    // Example: quantity "2" sends a request; "0" or "" shows the enter_quantity
                    // message instead; "x" throws in parseInt and is swallowed by the catch.
                    if (!TextUtils.isEmpty(items.get(position).getQuantity()) && Integer.parseInt(items.get(position).getQuantity()) > 0) {
                        addToBasket(items.get(position), oPrice);
                    } else {
                        new MessageDialog(context, context.getString(R.string.app_name), context.getString(R.string.enter_quantity), context.getString(R.string.button_ok), null, null);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Redirects to Details screen when click on the company logo
        viewHolder.getCompanyLogo().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name this local holds the image URL; the details screen opens only
                // for items that have one.
                String dPrice = items.get(position).getImageUrl();

                if (dPrice != null && !dPrice.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("name", items.get(position).getName());

                    if (!TextUtils.isEmpty(items.get(position).getSku()))
                        intent.putExtra("displaysku", items.get(position).getSku());

                    intent.putExtra("url", items.get(position).getImageUrl());
                    intent.putExtra("stock", items.get(position).getStock());
                    intent.putExtra("bPrice", items.get(position).getPrice());
                    // The SKU goes in both "displaysku", when non-empty, and "sku".
                    intent.putExtra("sku", items.get(position).getSku());
                    intent.putExtra("id", items.get(position).getSupplierId());
                    context.startActivity(intent);

                    ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        // Redirects to Details screen when click on the company logo layout
        viewHolder.getCompanyLogoContainer().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation and extras as the logo click, so a tap anywhere in the logo
                // container behaves the same way.
                String dPrice = items.get(position).getImageUrl();

                if (dPrice != null && !dPrice.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("name", items.get(position).getName());

                    if (!TextUtils.isEmpty(items.get(position).getSku()))
                        intent.putExtra("displaysku", items.get(position).getSku());

                    intent.putExtra("url", items.get(position).getImageUrl());
                    intent.putExtra("stock", items.get(position).getStock());
                    intent.putExtra("bPrice", items.get(position).getPrice());
                    intent.putExtra("sku", items.get(position).getSku());
                    intent.putExtra("id", items.get(position).getSupplierId());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        // Settings added message based on the site settings
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseCustomMessages())
                && SwiftCloudApplication.getInstance().apiClient.getUseCustomMessages().equalsIgnoreCase("Y")) {
            // Runs on every bind while custom messages are enabled. The loop does not stop at a
            // match, so with several entries of code "1044" the last one with non-empty text wins;
            // entries with empty text leave the previous value.
            if (SwiftCloudApplication.getInstance().getConfiguration().getMessages() != null) {
                for (int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getMessages().size(); i++) {
                    if (SwiftCloudApplication.getInstance().getConfiguration().getMessages().get(i).getCode().equalsIgnoreCase("1044")) {
                        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getMessages().get(i).getText())) {
                            addedMessage = SwiftCloudApplication.getInstance().getConfiguration().getMessages().get(i).getText();
                        }
                    }
                }
            }
        }
        // The same view is returned for both fresh and recycled rows.
        return view;
    }

    /**
     * This is used to add product to the Favourite list
     */
    public void addToFavourites(final ProductItem favourite, final int position) {
        // Both values are final because they are fixed before the request is built and then go
        // into the XML message.
        final String accountRef;
        final String supplierId;

        // The loading dialog is dismissed in both callbacks, so it stays up until the request
        // succeeds or fails.
        showProgress();

        // The account reference and supplier id come from the order line when one exists.
        // Otherwise the group id and push token are used.
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();

        // With an order line present its account reference and supplier id are used; otherwise the
        // application's groupId and companyId take their place.
        if (orderLine != null) {
            accountRef = orderLine.getAccountRef();
            supplierId = orderLine.getSupplierId();
        } else {
            accountRef = SwiftCloudApplication.getInstance().groupId;
            supplierId = SwiftCloudApplication.getInstance().companyId;
        }

        // The module name selects the server operation and the session id identifies the user; the
        // XML message carries the item's SKU and supplier plus the account pair chosen above.
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "AddToFavourites"));
        parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuXml(favourite.getSku(), favourite.getSupplierId(), accountRef, supplierId)));

        // The same name is passed as the request tag and comes back as apiTag in the callbacks.
        ApiRequestTask reqTask = new ApiRequestTask(context, parameters, "AddToFavourites", new ApiCallback() {
            @Override
            public void onError(String apiTag, Exception ex) {
                dismissProgress();
            }

            @Override
            public void onSuccess(String apiTag, Object result, ArrayList<?> datas) {
                dismissProgress();
                ServerResponse response = (ServerResponse) result;
                // The server's title, message and button labels are shown as they come back.
                new MessageDialog(context, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), apiTag);

                // The item is marked "Y" and redrawn whenever onSuccess is called, whatever the
                // response says; onError only dismisses the dialog and leaves the item's state.
                items.get(position).setFavourite("Y");
                notifyDataSetChanged(); // Refreshing changes to the product ListView
            }
        });

        reqTask.execute();
    }

    /**
     * This is used to add product to the Buying Basket
     */
    public void addToBasket(final ProductItem product, String oPrice) {
        // The cast requires the host to be a VariantListActivity; any other context throws
        // ClassCastException, which the catch below handles.
        try {
            ((VariantListActivity) context).showProgress();
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "MultiBasket"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            // The unit code comes from the item's first unit, so an item with no units throws
            // here, and the catch hides the progress again. Quantity, SKU and supplier come from
            // the item; the company id and group id come from the application.
            parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCartItemRequest(product.getSupplierId(), SwiftCloudApplication.getInstance().companyId, product.getSku(), product.getQuantity(), product.getUnits().get(0).getCode(), SwiftCloudApplication.getInstance().groupId, null, null, null, null, oPrice)));

            // Inside this callback the parameter named items shadows the adapter's list;
            // markItemAdded still works on the adapter's list.
            ApiRequestTask bc = new ApiRequestTask(context, parameters, "MultiBasket", new ApiCallback() {
                @Override
                public void onError(String callName, Exception e) {
                    ((VariantListActivity) context).hideProgress();
                }

                @Override
                public void onSuccess(String callName, Object resp, ArrayList<?> items) {
                    ((VariantListActivity) context).hideProgress();

                    // A null response ends the callback after hiding progress, with no message
                    // shown.
                    if (resp == null)
                        return;

                    ServerResponse result = (ServerResponse) resp;

                    // "OK" updates the shared basket count, shows the added message, resets this
                    // item's applied quantity and asks the listener to refresh; "Fail" shows the
                    // server's message. Any other status shows nothing.
                    if (result.getStatus().equalsIgnoreCase("OK")) {
                        String count = result.getBasketCount();
                        SwiftCloudApplication.getInstance().setBasketCount(count); // Updating Basket quantity

                        // Shows addedMessage as it stands when the response arrives, which may be
                        // a custom text set during getView.
                        new NotAvailableDialog(context, addedMessage);

                        // Sets the applied quantity to "1" for the row with this SKU, so the
                        // basket badge shows after the redraw.
                        markItemAdded(product.getSku());
                        basketListener.onRefresh();
                    } else if (result.getStatus().equalsIgnoreCase("Fail")) {

                        // Both dialog buttons have empty handlers, so the dialog only informs the
                        // user.
                        new MessageDialog(context, result.getTitle(), result.getMessage(), result.getPositiveButton(), result.getNegativeButton(), callName, new DialogListener() {

                            @Override
                            public void onNegativeClick(String arg0, String arg1) {
                            }

                            @Override
                            public void onPositiveClick(String arg0, String arg1) {
                            }
                        });
                    }
                }
            });

            bc.execute();
        } catch (Throwable e) {
            e.printStackTrace();
            // The instanceof check means a host that is not a VariantListActivity reaches this
            // catch without a second cast failure.
            if (context instanceof VariantListActivity) {
                ((VariantListActivity) context).hideProgress();
            }
        }
    }

    /**
     * This is used to remove product from the Favourite list
     */
    public final void removeFromFavourites(final ProductItem favourite, final int position) {
        // Same dialog handling as addToFavourites: shown before the request and dismissed in both
        // callbacks.
        showProgress();

        List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
        parameterList.add(new BasicNameValuePair("p_module", "DeleteFavourites"));
        parameterList.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        // Removal needs only the item's SKU and supplier, unlike adding, which also sends an
        // account pair.
        parameterList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierMessage(favourite.getSku(), favourite.getSupplierId())));

        ApiRequestTask reqTask = new ApiRequestTask(context, parameterList, "DeleteFavourites", new ApiCallback() {
            @Override
            public void onError(String apiTag, Exception ex) {
                dismissProgress();
            }

            @Override
            public void onSuccess(String apiTag, Object result, ArrayList<?> datas) {
                dismissProgress();
                // On success the item becomes "N" and is redrawn without a message dialog; on
                // error the state is left unchanged.
                items.get(position).setFavourite("N");
                notifyDataSetChanged(); // Refreshing changes to the product ListView
            }
        });

        reqTask.execute();
    }

    /**
     * This method is used to set product list according to the result
     */
    public void setItems(ArrayList<ProductItem> items) {
        try {
            // A null or empty list is ignored, so the current rows stay; the adapter cannot be
            // emptied through this method.
            if (items != null && !items.isEmpty()) {
                this.items = items;
                notifyDataSetChanged();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to add all options dynamically to the layout.
     * Number of options added based on the maxOptions value
     */
    public void addOptionViews(LinearLayout llContainer, int maxOptions, ArrayList<OptionItem> options) {
        // Appends rows to llContainer without clearing it first, so callers must empty the
        // container before calling, as getView does.
        try {
            if (maxOptions > 0 && options.size() > 0) {
                int optionsToShow = 0;

                // Shows the smaller of the two counts. Example: maxOptions 2 with 5 options adds 2
                // rows; maxOptions 5 with 3 options adds 3; maxOptions 0 or an empty list adds
                // none.
                if (maxOptions < options.size()) {
                    optionsToShow = maxOptions;
                } else {
                    optionsToShow = options.size();
                }

                for (int count = 0; count < optionsToShow; count++) {
                    // Inflated against the container so its layout parameters apply, but with
                    // attachToRoot false so addView below attaches it exactly once.
                    View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.variant_sku_productitem, llContainer, false);
                    TextView option = (TextView) view.findViewById(R.id.txtOption);
                    TextView optionValue = (TextView) view.findViewById(R.id.txtOptionValue);
                    option.setTypeface(FontManager.getInstance().getTypeface());
                    optionValue.setTypeface(FontManager.getInstance().getTypeface());
                    option.setText(options.get(count).getName());
                    optionValue.setText(options.get(count).getValue());
                    llContainer.addView(view);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void showProgress() {
        // Checks isShowing so a second request started while the dialog is up does not show it
        // again.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        // Checks isShowing so a callback arriving after the dialog has closed does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One holder per inflated row keeps the results of findViewById so recycled rows skip the
     * lookup. Each setter stores the view it is given and returns that same view; each getter
     * returns the stored view, or null until its setter has run.
     */
    public class ViewHolder {
        private ImageView companyLogo;
        private LinearLayout companyDetail;
        private TextView productName;
        private TextView supplierName;
        private TextView sku;
        private TextView skuValue;
        private TextView price;
        private TextView priceValue;
        private TextView stock;
        private TextView stockValue;
        private TextView promo;
        private TextView promoValue;

        private TextView add;
        private TextView minus;
        private TextView plus;
        private TextView moreOptions;
        private EditText quantity;
        private ImageView basketCountIcon;
        private RelativeLayout basketCountLayout;
        private LinearLayout optionContainer;
        private LinearLayout promoContainer;

        private RelativeLayout companyRow;
        private ImageView favourite;
        private LinearLayout overridePriceLayout;
        private EditText sellerPrice;
        private ImageButton sellerPriceButton;
        private ImageButton sellerPriceCalc;
        private ImageView priceBreaksImage;
        private TextView imageTitle;
        private LinearLayout companyLogoContainer;

        /**
         * All fields start null and are filled by the setter calls in getView right after
         * inflation.
         */
        public ViewHolder() {

        }

        public TextView getProductName() {
            return productName;
        }

        public TextView setProductName(TextView productName) {
            this.productName = productName;
            return productName;
        }

        public RelativeLayout getCompanyRow() {
            return companyRow;
        }

        public RelativeLayout setCompanyRow(RelativeLayout companyRow) {
            this.companyRow = companyRow;
            return companyRow;
        }

        public ImageView getFavourite() {
            return favourite;
        }

        public ImageView setFavourite(ImageView favourite) {
            this.favourite = favourite;
            // Returns the field just assigned, which is the same view as the argument.
            return this.favourite;
        }

        public LinearLayout getPromoContainer() {
            return promoContainer;
        }

        public LinearLayout setPromoContainer(LinearLayout promoContainer) {
            this.promoContainer = promoContainer;
            return promoContainer;
        }

        public LinearLayout getOverridePriceLayout() {
            return overridePriceLayout;
        }

        public LinearLayout setOverridePriceLayout(LinearLayout overridePriceLayout) {
            this.overridePriceLayout = overridePriceLayout;
            return overridePriceLayout;
        }

        public EditText getSellerPrice() {
            return sellerPrice;
        }

        public EditText setSellerPrice(EditText sellerPrice) {
            this.sellerPrice = sellerPrice;
            return sellerPrice;
        }

        public ImageButton getSellerPriceButton() {
            return sellerPriceButton;
        }

        public ImageButton setSellerPriceButton(ImageButton sellerPriceButton) {
            this.sellerPriceButton = sellerPriceButton;
            return sellerPriceButton;
        }

        public ImageButton getSellerPriceCalc() {
            return sellerPriceCalc;
        }

        public ImageButton setSellerPriceCalc(ImageButton sellerPriceCalc) {
            this.sellerPriceCalc = sellerPriceCalc;
            return sellerPriceCalc;
        }

        public ImageView getPriceBreaksImage() {
            return priceBreaksImage;
        }

        public ImageView setPriceBreaksImage(ImageView priceBreaksImage) {
            this.priceBreaksImage = priceBreaksImage;
            return priceBreaksImage;
        }

        public TextView getImageTitle() {
            return imageTitle;
        }

        public TextView setImageTitle(TextView imageTitle) {
            this.imageTitle = imageTitle;
            return imageTitle;
        }

        public LinearLayout getOptionContainer() {
            return optionContainer;
        }

        public LinearLayout setOptionContainer(LinearLayout optionContainer) {
            this.optionContainer = optionContainer;
            return optionContainer;
        }

        public RelativeLayout getBasketCountLayout() {
            return basketCountLayout;
        }

        public RelativeLayout setBasketCountLayout(RelativeLayout basketCountLayout) {
            this.basketCountLayout = basketCountLayout;
            return basketCountLayout;
        }

        public ImageView getBasketCountIcon() {
            return basketCountIcon;
        }

        public ImageView setBasketCountIcon(ImageView basketCountIcon) {
            this.basketCountIcon = basketCountIcon;
            return basketCountIcon;
        }

        public LinearLayout getCompanyLogoContainer() {
            return companyLogoContainer;
        }

        public LinearLayout setCompanyLogoContainer(LinearLayout companyLogoContainer) {
            this.companyLogoContainer = companyLogoContainer;
            return companyLogoContainer;
        }

        public EditText getQuantity() {
            return quantity;
        }

        /**
         * Holds the quantity EditText whose tag, under its own id, keeps the watcher currently
         * attached by getView.
         */
        public EditText setQuantity(EditText quantity) {
            this.quantity = quantity;
            return quantity;
        }

        public TextView getMoreOptions() {
            return moreOptions;
        }

        public TextView setMoreOptions(TextView moreOptions) {
            this.moreOptions = moreOptions;
            return moreOptions;
        }

        public TextView getAdd() {
            return add;
        }

        public TextView setAdd(TextView add) {
            this.add = add;
            return add;
        }

        public TextView getMinus() {
            return minus;
        }

        public TextView setMinus(TextView minus) {
            this.minus = minus;
            return minus;
        }

        public TextView getPlus() {
            return plus;
        }

        public TextView setPlus(TextView plus) {
            this.plus = plus;
            return plus;
        }

        public TextView getPromo() {
            return promo;
        }

        public TextView setPromo(TextView promo) {
            this.promo = promo;
            return promo;
        }

        public TextView getPromoValue() {
            return promoValue;
        }

        public TextView setPromoValue(TextView promoValue) {
            this.promoValue = promoValue;
            return promoValue;
        }

        public TextView getStockValue() {
            return stockValue;
        }

        public TextView setStockValue(TextView stockValue) {
            this.stockValue = stockValue;
            return stockValue;
        }

        public TextView getStock() {
            return stock;
        }

        public TextView setStock(TextView stock) {
            this.stock = stock;
            return stock;
        }

        public TextView getPriceValue() {
            return priceValue;
        }

        public TextView setPriceValue(TextView priceValue) {
            this.priceValue = priceValue;
            return priceValue;
        }

        public ImageView getCompanyLogo() {
            return companyLogo;
        }

        public ImageView setCompanyLogo(ImageView companyLogo) {
            this.companyLogo = companyLogo;
            return companyLogo;
        }

        /**
         * Stores the company detail layout found at inflation; this holder offers a setter for it
         * but no getter.
         */
        public LinearLayout setCompanyDetail(LinearLayout companyDetail) {
            this.companyDetail = companyDetail;
            return companyDetail;
        }

        public TextView getPrice() {
            return price;
        }

        public TextView setPrice(TextView price) {
            this.price = price;
            return price;
        }

        public TextView getSkuValue() {
            return skuValue;
        }

        public TextView setSkuValue(TextView skuValue) {
            this.skuValue = skuValue;
            return skuValue;
        }

        public TextView getSku() {
            return sku;
        }

        /**
         * Holds the SKU label view; the SKU text itself goes into the view set by setSkuValue.
         */
        public TextView setSku(TextView sku) {
            this.sku = sku;
            return sku;
        }

        public TextView getSupplierName() {
            return supplierName;
        }

        public TextView setSupplierName(TextView supplierName) {
            this.supplierName = supplierName;
            return supplierName;
        }
    }
}
