/*
 * Runs the product order screen. It reads a product from the launching intent, or from an edited
 * basket item held by the application object, and shows it. The user then picks a quantity, a
 * selling unit, a promo code, an optional seller price and product features, and can add the line
 * to the basket or create a subscription. Every server call goes through ApiRequestTask with
 * p_module, p_usr_id and an XML p_msg. Most replies arrive in onSuccess, which branches on the
 * action name; a few requests carry their own inline callbacks. The order line being built lives
 * in the application object, so most methods fetch it, change fields and store it back, and price
 * replies decide whether the add buttons are enabled.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AccountInfo;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.BasketData;
import unnamed.BasketItem3;
import unnamed.ChildSkuAdapter;
import unnamed.ChildSkuResponse;
import unnamed.DefaultDelivery;
import unnamed.DialogListener;
import unnamed.ExistingSkuResponse;
import unnamed.FeatureCallback;
import unnamed.FeatureValue;
import unnamed.FieldLabel;
import unnamed.FilterOption;
import unnamed.FontManager;
import unnamed.InactivityTimer;
import unnamed.ListFeaturesAdapter;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.MultibasketAdapter;
import unnamed.NotAvailableDialog;
import unnamed.OptionListAltResponse;
import unnamed.OptionListResponse;
import unnamed.OrderItem;
import unnamed.OverrideType;
import unnamed.OverrideTypeAdapter;
import unnamed.OverrideTypesResponse;
import unnamed.PlainFeaturesAdapter;
import unnamed.PriceCalcResponse;
import unnamed.PriceResult;
import unnamed.SellingUnit;
import unnamed.SellingUnitAdapter;
import unnamed.ServerResponse;
import unnamed.TechSheetEntry;
import unnamed.TechSheetResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Implements ApiCallback, so the onSuccess branches below match the action names that the request
 * methods hand to ApiRequestTask along with activity. It also listens for the unit spinner's
 * selections, the quantity field's focus changes and the editor actions of the quantity and promo
 * fields. Dialog button callbacks, inactivity notices and navigation requests arrive through the
 * other interfaces.
 */
public class Order extends BaseActivity implements ApiCallback, DialogListener, AdapterView.OnItemSelectedListener, InactivityTimer.InactivityListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    // UI //
    public ListView featureListView, newFeatureListView;
    /**
     * Holds the first entry of the GetDefaultDelivery reply; applyDefaultDelivery copies its
     * fields into the shared order line, which buildInsertBasketMessage later reads.
     */
    public DefaultDelivery defaultDelivery;
    public ImageView productLogoView, favouriteView, techSheetView;
    public TextView imageTitleView, addSubscriptionText, companyNameView, productNameView, stockView, skuView, baseUnitView, basePriceView, basketView, label1View, value1View, label2View, value2View, label3View, value3View;
    public RelativeLayout headerLayout, backButtonLayout, basketCountLayout, quantityUnitsLayout;
    public LinearLayout priceLayout, extraListParent, overridePriceLayout;
    public Spinner quantityUnitsSpinner, pricePercentageSpinner;
    public EditText quantityField, promoCodeField, sellerPriceEdit, code1Field;
    public ImageButton quantityButton, promoCodeButton, sellerPriceButton;
    public Button addAnotherButton, addSubscriptionButton;
    /**
     * Parallel arrays: inputFields[i] is paired with the clear button inputButtons[i]. initViews
     * fills both in the same order, and quantityTextWatcher relies on that pairing to find which
     * button to show or hide.
     */
    public EditText[] inputFields = new EditText[3];
    public ImageButton[] inputButtons = new ImageButton[3];
    public Activity activity;
    public ImageView priceBreaksView;
    public LoadingDialog loadingDialog;

    /**
     * These start as empty strings, but initViews overwrites most of them with intent extras,
     * which are null when the extra is absent; that is why later code checks for null as well as
     * for an empty string.
     */
    public String productName = "", productUrl = "", sku = "", childSku = "", supplierId = "", supplierName = "", stock = "", basePrice = "",
            basketId = "", userId = "", overrideType = "", overrideValue = "", baseUnit = "", companyName = "", accountRef = "",
            discountCode = "", discountPercent = "", campaignId = "", altSku = "", loginText = "", showSubscriptions = "";
    /**
     * Raw intent extras. countExtra must be an integer string when it is non-empty, because
     * initViews parses it to choose between the extra-list path and the PrePlus1 path.
     */
    public String countExtra, countPreplus, overridePrice;
    /**
     * initialLoad stays true for 3000 ms after initViews; while it is true, the handler message,
     * focus loss and unit selection do not recalculate. ignoreNextSelection swallows exactly one
     * onItemSelected call. buttonsEnabled mirrors setButtonsEnabled. skipRecalc is written by
     * selectionListener and read by the CalculatePrice reply.
     */
    public boolean hasOverrideList, initialLoad = true, ignoreNextSelection = false, buttonsEnabled = false, skipRecalc = false, extraListRequested = false;
    /**
     * Fed every touch through dispatchTouchEvent; its inactivity notice arrives in onInactive.
     */
    public InactivityTimer inactivityTimer;
    /**
     * Last successful CalculatePrice reply; saveCalculatedPrice and the tech sheet click read it,
     * and the click falls back to the sheet list screen while it is still null.
     */
    public PriceResult priceResult;
    /**
     * Each PrePlus1 reply creates only one of the three feature adapters, chosen by the feature
     * type. When all three are null, recalculation paths send the order line without refreshing
     * its features.
     */
    public SellingUnitAdapter sellingUnitAdapter;
    public MultibasketAdapter mixedOptionsAdapter;
    public ListFeaturesAdapter listOptionsAdapter;
    public PlainFeaturesAdapter simpleSelectionAdapter;
    /**
     * Actions added in initViews; finishReceiver finishes this screen on any of them.
     */
    public IntentFilter broadcastFilter = new IntentFilter();
    /**
     * Set to BUTTON_ADD_ANOTHER before insertIntoBasket. The GetBasketCount reply that follows a
     * successful insert checks it to leave the screen, then resets it to BUTTON_NONE.
     */
    public ButtonAction buttonAction;
    public ScrollView detailsScroll;

    /**
     * Adapter over optionItems for the product-options list; it is rebuilt on each options reply
     * and refreshed through updateItems after a pick.
     */
    public ChildSkuAdapter optionCountAdapter;
    /**
     * Ordered option levels with their chosen values. A null or empty value, or "Select", counts
     * as unchosen in the add check; only null or empty counts in the row-opening rule.
     */
    public ArrayList<FilterOption> optionItems;
    /**
     * Set when a FetchChildSKu reply arrives and consumed by applyDefaultDelivery, so exactly one
     * price recalculation follows each child SKU change.
     */
    public boolean childSkuFetched = false;
    /**
     * Extra-list values passed by the intent. When non-empty they are handed to loadExtraList as
     * ready values; the static accessors let the extra-list callbacks read and replace them.
     */
    public ArrayList<String> options = new ArrayList<String>();
    /**
     * Filled through setExtraList by the extra-list callbacks. The add button requires more than
     * three entries when extraListRequested is set, and buildInsertBasketMessage sends it.
     */
    public ArrayList<String> extraList;
    /**
     * True when initViews restored an edited basket item. Cached items are validated with isValid
     * instead of isFirstRowValid, and PrePlus1 applies defaults and blanks placeholders for them
     * first.
     */
    public boolean hasCachedBasket;
    public boolean extraListShown;

    /**
     * Maps configured field ids to the views whose text AppUtils.bindFormFields may replace.
     */
    public HashMap<String, View> fieldIdMap = new HashMap<String, View>();

    /**
     * Defaults that initViews may replace with configured labels: fields 503 and 504 feed skuLabel
     * and stockLabel, and 1044 and 1046 feed the two messages.
     */
    public String stockLabel = "Stock", skuLabel = "", addedMessage = "", selectItemsMessage = "";

    /**
     * Records what the pending add should do once the basket count is refreshed.
     */
    public enum ButtonAction {
        BUTTON_ADD_ANOTHER, BUTTON_NONE
    }

    /**
     * Fetches the child SKU matching the selected options.
     */
    public final void fetchChildSku(String sku2, ArrayList<FilterOption> optionList) {
        // Shows the shared progress dialog; the FetchChildSKu branch of onSuccess hides it.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "FetchChildSKu"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuOptionsXml(sku2, optionList)));

        // The action name given here comes back in onSuccess and must match its FetchChildSKu
        // branch, which compares it ignoring case. That branch replaces sku with the child SKU.
        ApiRequestTask request = new ApiRequestTask(activity, params, "FetchChildSKu");
        request.execute();

    }


    /**
     * Binds the views and fills them from the intent extras.
     */
    public void initViews() {
        // Must come first: every request passes activity, calculatePrice returns early while it is
        // null, and onDestroy uses it to tell whether the receiver was registered.
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        // The session id becomes p_usr_id on every request here except fetchBasketCount, which
        // reads the session id again when it runs.
        userId = SwiftCloudApplication.getInstance().getSessionId();
        buttonAction = ButtonAction.BUTTON_NONE;
        // dispatchTouchEvent feeds this timer every touch; it reports inactivity through
        // onInactive.
        inactivityTimer = new InactivityTimer(this, this);

        // This screen's own broadcasts of these actions also reach this receiver while it is
        // registered. onBackPressed sends com.swiftcloud.order, and the add-another path sends
        // com.swiftcloud.search.
        broadcastFilter.addAction("com.swiftcloud.menu");
        broadcastFilter.addAction("com.swiftcloud.search");
        broadcastFilter.addAction("com.swiftcloud.order");
        // Unregistered in onDestroy, but only when activity is set, which happens only after this
        // line has run.
        registerReceiver(finishReceiver, broadcastFilter);

        productNameView = (TextView) findViewById(R.id.txtProductName);
        stockView = (TextView) findViewById(R.id.txtStock);
        skuView = (TextView) findViewById(R.id.txtSKU);
        baseUnitView = (TextView) findViewById(R.id.txtBaseUnit);
        basePriceView = (TextView) findViewById(R.id.txtBasePrice);
        companyNameView = (TextView) findViewById(R.id.txtCompanyName);
        basketView = (TextView) findViewById(R.id.txtBasket);
        label1View = (TextView) findViewById(R.id.txtLabel1);
        value1View = (TextView) findViewById(R.id.txtValue1);
        label2View = (TextView) findViewById(R.id.txtLabel2);
        value2View = (TextView) findViewById(R.id.txtValue2);
        label3View = (TextView) findViewById(R.id.txtLabel3);
        value3View = (TextView) findViewById(R.id.txtValue3);
        priceBreaksView = (ImageView) findViewById(R.id.imgPriceAndQuantityBreaks);
        addAnotherButton = (Button) findViewById(R.id.btnAddAnother);
        addSubscriptionButton = (Button) findViewById(R.id.btnAddSubscription);
        quantityButton = (ImageButton) findViewById(R.id.ibtnQuantity);
        promoCodeButton = (ImageButton) findViewById(R.id.ibtnSKUPromoCode);
        quantityField = (EditText) findViewById(R.id.edtQuantity);
        promoCodeField = (EditText) findViewById(R.id.edtSKUPromoCode);
        code1Field = (EditText) findViewById(R.id.edtCode1);
        quantityUnitsSpinner = (Spinner) findViewById(R.id.spnQuantityUnits);
        productLogoView = (ImageView) findViewById(R.id.imgProductLogo);
        favouriteView = (ImageView) findViewById(R.id.imgFavourite);
        techSheetView = (ImageView) findViewById(R.id.imgTechSheet);
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        addSubscriptionText = (TextView) findViewById(R.id.txtAddSubscription);
        quantityUnitsLayout = (RelativeLayout) findViewById(R.id.relQuantityUnits);
        extraListParent = (LinearLayout) findViewById(R.id.llListExtraParent);
        overridePriceLayout = (LinearLayout) findViewById(R.id.llOverridePrice);
        pricePercentageSpinner = (Spinner) findViewById(R.id.spnPricePercentage);
        newFeatureListView = (ListView) findViewById(R.id.lstNewProductFeatureList);
        sellerPriceButton = (ImageButton) findViewById(R.id.ibtnSellerPrice);
        ImageButton sellerPriceCalcButton = (ImageButton) findViewById(R.id.ibtnSellerPriceCalc);
        sellerPriceEdit = (EditText) findViewById(R.id.edtSellerPrice);

        browseView = (TextView) findViewById(R.id.txtBrowse);

        priceLayout = (LinearLayout) findViewById(R.id.linPrice);
        detailsScroll = (ScrollView) findViewById(R.id.svDetailsContainer);
        RelativeLayout relDetails = (RelativeLayout) findViewById(R.id.relDetails);
        imageTitleView = (TextView) findViewById(R.id.txtimageTitle);
        featureListView = (ListView) findViewById(R.id.lstProductFeatureList);

        // Lets the feature list scroll inside the outer ScrollView. On finger down the list's
        // ancestors are asked not to intercept touches, and the request passes up through each
        // parent; on finger up, interception is allowed again so the page scrolls.
        featureListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                // Returns true because the event was already handed to the list's onTouchEvent
                // above. Returning false would make the platform call onTouchEvent a second time
                // for the same event.
                return true;
            }
        });

        favouriteView.setBackgroundResource(R.drawable.un_fav);
        // The order here fixes the pairing with inputButtons: quantity at 0, promo code at 1,
        // seller price at 2.
        inputFields[0] = quantityField;
        inputFields[1] = promoCodeField;
        inputFields[2] = sellerPriceEdit;
        inputButtons[0] = quantityButton;
        inputButtons[1] = promoCodeButton;
        inputButtons[2] = sellerPriceButton;

        // One watcher serves all three fields and tells them apart by comparing the changed
        // Editable's hash code with each field's current Editable. The quantity field also gets
        // codeTextWatcher further down.
        quantityField.addTextChangedListener(quantityTextWatcher);
        promoCodeField.addTextChangedListener(quantityTextWatcher);
        sellerPriceEdit.addTextChangedListener(quantityTextWatcher);
        // Routes unit selections to this activity's onItemSelected, which recalculates once
        // initialLoad has cleared.
        quantityUnitsSpinner.setOnItemSelectedListener(this);

        companyNameView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        productNameView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);

        stockView.setTypeface(FontManager.getInstance().getTypeface());
        skuView.setTypeface(FontManager.getInstance().getTypeface());
        baseUnitView.setTypeface(FontManager.getInstance().getTypeface());
        basePriceView.setTypeface(FontManager.getInstance().getTypeface());
        basketView.setTypeface(FontManager.getInstance().getTypeface());
        label1View.setTypeface(FontManager.getInstance().getTypeface());
        label2View.setTypeface(FontManager.getInstance().getTypeface());
        label3View.setTypeface(FontManager.getInstance().getTypeface());
        value1View.setTypeface(FontManager.getInstance().getTypeface());
        value2View.setTypeface(FontManager.getInstance().getTypeface());
        value3View.setTypeface(FontManager.getInstance().getTypeface());
        addSubscriptionText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.ITALIC);
        addAnotherButton.setTypeface(FontManager.getInstance().getTypeface());
        addSubscriptionButton.setTypeface(FontManager.getInstance().getTypeface());
        quantityField.setTypeface(FontManager.getInstance().getTypeface());
        promoCodeField.setTypeface(FontManager.getInstance().getTypeface());
        code1Field.setTypeface(FontManager.getInstance().getTypeface());
        imageTitleView.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException if the stored theme colour string is
        // not a valid colour.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // Losing focus on the quantity field recalculates, and Enter or Done on the quantity or
        // promo field does too, through onFocusChange and onEditorAction.
        quantityField.setOnFocusChangeListener(this);
        quantityField.setOnEditorActionListener(this);
        promoCodeField.setOnEditorActionListener(this);

        // Absent extras yield null, replacing the empty-string defaults; the display code below
        // checks for null before using each value.
        productName = getIntent().getStringExtra("pName");
        productUrl = getIntent().getStringExtra("url");
        sku = getIntent().getStringExtra("sku");
        supplierId = getIntent().getStringExtra("sID");
        basePrice = getIntent().getStringExtra("bPrice");
        baseUnit = getIntent().getStringExtra("bUnit");
        companyName = getIntent().getStringExtra("company");
        stock = getIntent().getStringExtra("stock");
        accountRef = getIntent().getStringExtra("accRef");
        discountCode = getIntent().getStringExtra("dCode");
        discountPercent = getIntent().getStringExtra("dPercent");
        supplierName = getIntent().getStringExtra("suppName");
        campaignId = getIntent().getStringExtra("campID");
        basketId = getIntent().getStringExtra("basketID");
        options = getIntent().getStringArrayListExtra("options");
        // This intent value is overwritten later when product options are off: true when options
        // were passed, false otherwise.
        extraListRequested = getIntent().getBooleanExtra("callListExtra", false);
        options = getIntent().getStringArrayListExtra("options");
        countExtra = getIntent().getStringExtra("countextra");
        countPreplus = getIntent().getStringExtra("countpreplus");
        overridePrice = getIntent().getStringExtra("overrideprice");
        loginText = getIntent().getStringExtra("logintext");
        showSubscriptions = getIntent().getStringExtra("showsubs");

        // Debounces quantity edits: each change cancels any queued message 1 and queues a new one
        // 5000 ms later, which messageHandler turns into a price recalculation.
        quantityField.addTextChangedListener(codeTextWatcher);
        // The seller price field has its own listeners that recalculate with the SELLER_PRICE tag,
        // and that tag keeps the keyboard open.
        sellerPriceEdit.setOnFocusChangeListener(priceFocusListener);
        sellerPriceEdit.setOnEditorActionListener(priceEditorListener);

        // Views whose labels can be replaced by configured field labels
        fieldIdMap.put("664", browseView);
        // The keys are the configured field ids that bindFormFields looks up in the label list for
        // each view.
        fieldIdMap.put("503", skuView);
        fieldIdMap.put("504", stockView);
        fieldIdMap.put("667", quantityField);
        fieldIdMap.put("665", addAnotherButton);
        fieldIdMap.put("506", imageTitleView);

        // Starts from the API client's SKU label; the custom-label loop below may replace it.
        skuLabel = SwiftCloudApplication.getInstance().apiClient.getSkuLabel();
        addedMessage = getString(R.string.basket_item_added);
        selectItemsMessage = getString(R.string.please_select_all_items);

        // Custom labels apply only when the flag equals "Y", ignoring case, and the label list is
        // present; otherwise the defaults stay.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseCustomLabels()) && SwiftCloudApplication.getInstance().apiClient.getUseCustomLabels().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getLabelConfig().getLabels() != null) {
                AppUtils.bindFormFields(fieldIdMap, SwiftCloudApplication.getInstance().getLabelConfig().getLabels());

                // The loop has no break, so a later entry with the same id and a non-empty label
                // wins. For example, two entries for "503" leave the second one's label in
                // skuLabel.
                for (int i = 0; i < SwiftCloudApplication.getInstance().getLabelConfig().getLabels().size(); i++) {
                    if (((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getFieldId().equalsIgnoreCase("503") && !TextUtils.isEmpty(((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel())) {
                        skuLabel = ((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel();
                    }

                    if (((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getFieldId().equalsIgnoreCase("504") && !TextUtils.isEmpty(((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel())) {
                        stockLabel = ((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel();
                    }

                    if (((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getFieldId().equalsIgnoreCase("1044") && !TextUtils.isEmpty(((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel())) {
                        addedMessage = ((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel();
                    }

                    if (((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getFieldId().equalsIgnoreCase("1046") && !TextUtils.isEmpty(((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel())) {
                        selectItemsMessage = ((FieldLabel) SwiftCloudApplication.getInstance().getLabelConfig().getLabels().get(i)).getLabel();
                    }
                }
            }
        }

        // Replaces the application-wide order line with a fresh one, so values from a previously
        // opened product are not reused.
        AccountInfo orderLine = new AccountInfo();
        SwiftCloudApplication.getInstance().setOrderLine(orderLine);


        // The product name may carry HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        if (productName != null) {
            productNameView.setText(Html.fromHtml(productName));
        }

        // ImageLoader loads the image asynchronously into the logo view, using the application's
        // shared display options and load listener; nothing is loaded for a null or empty URL.
        if ((productUrl != null) && !productUrl.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(productUrl, productLogoView, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
        }

        if (sku != null) {
            skuView.setText(Html.fromHtml("<b>" + skuLabel + "&nbsp;&nbsp;</b>" + sku));
        }

        // A non-empty altSku takes the SKU line's place, using the same bold label prefix.
        if ((!TextUtils.isEmpty(altSku))) {
            skuView.setText(Html.fromHtml("<b>" + skuLabel + "&nbsp;&nbsp;</b>" + altSku));
        }

        // The price display setting has three states: "Y" shows price and unit, "N" hides the view
        // but keeps its space, and any other string is shown as is in the price's place.
        if ((basePrice != null) && (baseUnit != null)) {
            if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                basePriceView.setVisibility(View.VISIBLE);
                basePriceView.setText(basePrice + " " + baseUnit);
            } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
                basePriceView.setVisibility(View.INVISIBLE);
            } else {
                basePriceView.setVisibility(View.VISIBLE);
                basePriceView.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
            }


        }

        // INVISIBLE rather than GONE keeps the unit selector's space, so neighbouring views do not
        // shift.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShowQuantityUnits()) && SwiftCloudApplication.getInstance().apiClient.getShowQuantityUnits().equalsIgnoreCase("Y")) {
            quantityUnitsLayout.setVisibility(View.VISIBLE);
        } else {
            quantityUnitsLayout.setVisibility(View.INVISIBLE);
        }

        if (baseUnit != null) {
            baseUnitView.setText(baseUnit);
        }

        if (companyName != null) {
            companyNameView.setText(companyName);
        }

        if (stock != null) {
            stockView.setText(Html.fromHtml("<b>" + stockLabel + "&nbsp;&nbsp;</b>" + stock));
        }

        // Prefills promo code and discount percent from the intent; a later price reply overwrites
        // code1Field with the server's discount percent.
        if ((discountCode != null) && !discountCode.equalsIgnoreCase("")) {
            promoCodeField.setText(discountCode);
        }

        if ((discountPercent != null) && !discountPercent.equalsIgnoreCase("")) {
            code1Field.setText(discountPercent);
        }

        // The add buttons stay disabled until a CalculatePrice reply reports status Ok with a
        // non-empty quantity and valid features.
        setButtonsEnabled(false);

        // Resets the shared order line once more, just before restoreCachedProduct or
        // applyIntentToOrderState fills it.
        SwiftCloudApplication.getInstance().setOrderLine(new AccountInfo());

        // Sizes the back and basket header buttons to the application's header button size on both
        // axes.
        setSquareLayout(backButtonLayout);
        setSquareLayout(basketCountLayout);

        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getImageTitle())) {
            imageTitleView.setVisibility(View.VISIBLE);
        } else {
            imageTitleView.setVisibility(View.GONE);
        }

        // BackgroundLoader runs on its own thread; nothing here waits for it to finish.
        Thread bgThread = new Thread(new BackgroundLoader(activity));
        bgThread.start();

        // The reply fills the unit spinner. For a restored basket item, it also selects the stored
        // unit and recalculates.
        listSellingUnits();

        // An edited basket item takes precedence: its values are restored and no default delivery
        // is fetched. Otherwise the intent's product is stored and the default delivery is
        // requested.
        if (SwiftCloudApplication.getInstance().getEditedBasket() != null) {
            restoreCachedProduct();
            hasCachedBasket = true;
        } else {
            applyIntentToOrderState();
            fetchDefaultDelivery();
            hasCachedBasket = false;
        }

        // Setting "1" fires codeTextWatcher, which queues a recalculation 5000 ms later. By then
        // the 3000 ms initialLoad window has closed, so that message does recalculate unless an
        // earlier calculatePrice call has removed it.
        if ((quantityField.getText().toString() == null) || TextUtils.isEmpty(quantityField.getText().toString())) {
            quantityField.setText("1");

        }

        // Clears any skip request, so the first price reply uses the normal first-row validation.
        skipRecalc = false;

        // Product-options mode shows the options list and asks for CountProductOptions1. Otherwise
        // the extra-list area is used: intent options load the extra list as ready values, a
        // positive countExtra loads the first level, and anything else falls back to PrePlus1
        // features.
        if ((!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseProductOptions())) && (SwiftCloudApplication.getInstance().apiClient.getUseProductOptions().equalsIgnoreCase("Y"))) {
            newFeatureListView.setVisibility(View.VISIBLE);
            extraListParent.setVisibility(View.GONE);
            fetchProductOptions(sku);
        } else {
            newFeatureListView.setVisibility(View.GONE);
            extraListParent.setVisibility(View.VISIBLE);
            if (options != null && !options.isEmpty()) {
                extraListRequested = true;
                loadExtraList(null, options, true);
            } else {
                extraListRequested = false;
                // For example, countExtra "2" loads the first extra level, while "0" or null goes
                // to fetchPrePlusOptions. A non-numeric value makes parseInt throw here.
                if (countExtra != null && !TextUtils.isEmpty(countExtra) && (Integer.parseInt(countExtra) > 0)) {
                    loadExtraList(null, null, false);
                } else {
                    fetchPrePlusOptions();
                }
            }
        }

        // When the session allows price overrides, the override row is shown and its types are
        // fetched. The list in use is then anchored below that row by adding a BELOW rule to its
        // existing layout params.
        if ((SwiftCloudApplication.getInstance().getSession() != null) && (SwiftCloudApplication.getInstance().getSession().getAllowOverridePrice() != null) && SwiftCloudApplication.getInstance().getSession().getAllowOverridePrice().equalsIgnoreCase("Y")) {
            overridePriceLayout.setVisibility(View.VISIBLE);
            fetchOverrideTypes();

            if ((!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseProductOptions())) && (SwiftCloudApplication.getInstance().apiClient.getUseProductOptions().equalsIgnoreCase("Y"))) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) newFeatureListView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.llOverridePrice);
                newFeatureListView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) extraListParent.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.llOverridePrice);
                extraListParent.setLayoutParams(params);
            }
        } else {
            overridePriceLayout.setVisibility(View.GONE);
        }

        // When neither extras nor pre-plus items exist and the options list is hidden, the details
        // scroll is anchored above the checkout bar instead.
        if ((countExtra != null) && (countPreplus != null)) {
            if (countExtra.equalsIgnoreCase("0") && countPreplus.equalsIgnoreCase("0")) {
                if (newFeatureListView.getVisibility() != View.VISIBLE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsScroll.getLayoutParams();
                    params.addRule(RelativeLayout.ABOVE, R.id.linCheckout);
                    detailsScroll.setLayoutParams(params);
                }
            }
        }

        // Stock is hidden with INVISIBLE only when the setting is "Y"; any other value, or none,
        // shows it.
        if (SwiftCloudApplication.getInstance().apiClient.getHideStock() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideStock())
                && SwiftCloudApplication.getInstance().apiClient.getHideStock().equalsIgnoreCase("Y")) {
            stockView.setVisibility(View.INVISIBLE);
        } else {
            stockView.setVisibility(View.VISIBLE);
        }

        // Unlike the base price view, the price block uses GONE for "N", and it stays visible for
        // "Y" and for any other value.
        if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
            priceLayout.setVisibility(View.VISIBLE);
        } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }

        // Clears initialLoad after 3000 ms. Until then, the handler message, focus loss and unit
        // selection skip recalculation; onEditorAction does not check the flag.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                initialLoad = false;
            }
        }, 3000);

        // A non-empty login text hides the add button but keeps its space.
        if (TextUtils.isEmpty(loginText)) {
            addAnotherButton.setVisibility(View.VISIBLE);
        } else {
            addAnotherButton.setVisibility(View.INVISIBLE);
        }

        // The subscription button and its caption show only when subscriptions are enabled with
        // "Y" and the intent's showsubs is "Y"; every other combination hides both with GONE.
        if ((!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSubscriptionsEnabled())) && (SwiftCloudApplication.getInstance().apiClient.getSubscriptionsEnabled().equalsIgnoreCase("Y"))) {
            if ((showSubscriptions != null) && !TextUtils.isEmpty(showSubscriptions)) {
                if (showSubscriptions.equalsIgnoreCase("Y")) {
                    addSubscriptionButton.setVisibility(View.VISIBLE);
                    addSubscriptionText.setVisibility(View.VISIBLE);
                } else {
                    addSubscriptionButton.setVisibility(View.GONE);
                    addSubscriptionText.setVisibility(View.GONE);
                }
            } else {
                addSubscriptionButton.setVisibility(View.GONE);
                addSubscriptionText.setVisibility(View.GONE);
            }
        } else {
            addSubscriptionButton.setVisibility(View.GONE);
            addSubscriptionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInactive() {
    }

    /**
     * Goes back when action 4 (back) arrives while the buttons are enabled.
     *
     * @param action received action code
     */
    @Override
    public void onNavigate(int action) {
        // With buttons disabled, for example while no valid price reply has arrived, a back
        // navigation request is ignored.
        if ((action == KeyEvent.KEYCODE_BACK) && buttonsEnabled) {
            AppUtils.hideActivityKeyboard(activity);
            onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The null check covers the case where the session check failed and initViews never
        // created the timer.
        if (inactivityTimer != null)
            inactivityTimer.handleTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNegativeClick(String action, String value) {
    }

    /**
     * Handle the data received for requested element.
     *
     * @param action
     * @param data
     */
    @Override
    public void onSuccess(String action, Object data, ArrayList<?> list) {
        // Each branch checks that its list or data is present; a reply whose action matches no
        // branch, or has no payload, is ignored. Branches for requests that showed progress hide
        // it again.
        if (action.equals("ListSellingUnits") && (list != null)) {
            hideProgress();
            if (activity != null) {
                // The raw list is handed to the adapter unchanged, so its elements must be
                // SellingUnit objects.
                sellingUnitAdapter = new SellingUnitAdapter(activity, R.layout.custom_row_spinner, (ArrayList) list);
                quantityUnitsSpinner.setAdapter(sellingUnitAdapter);

                // In the shown code, only restoreCachedProduct sets a base price, so this block
                // runs for edited basket items. It selects the first unit whose name equals the
                // stored unit ignoring case, or index 0 when none matches; for example, stored
                // "box" selects a unit named "Box".
                AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                if (orderLine != null && orderLine.getBasePrice() != null) {
                    int index = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (orderLine.getQuantityUnit().equalsIgnoreCase(((SellingUnit) list.get(i)).getName())) {
                            index = i;
                            break;
                        }
                    }
                    // Setting the selection later reaches onItemSelected, which does nothing while
                    // initialLoad is still true.
                    quantityUnitsSpinner.setSelection(index);

                    if (SwiftCloudApplication.getInstance().getOrderLine() != null) {
                        calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "MODULE_LIST_SELLING_UNITS");
                    }
                }
            }
        } else if (action.equals("GetDefaultDelivery") && (list != null) && (list.size() > 0)) {
            // Only the first delivery entry is used. This branch does not hide progress because
            // fetchDefaultDelivery never shows it.
            defaultDelivery = (DefaultDelivery) list.get(0);

            if (defaultDelivery != null) {
                if (defaultDelivery.getDeliveryName() != null) {
                    defaultDelivery.getDeliveryName().equalsIgnoreCase("");
                }

                // When a child SKU has just been fetched, applyDefaultDelivery also triggers the
                // one pending price recalculation.
                applyDefaultDelivery();
            }
        } else if (action.equals("CalculatePrice") && (list != null) && (list.size() > 0)) {
            // The price reply updates the display, stores the unit code and price figures in the
            // order line, and decides whether the add buttons are enabled.
            hideProgress();

            priceResult = (PriceResult) list.get(0);

            if (priceResult != null) {
                priceResult.getTotal();

                if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                    basePriceView.setVisibility(View.VISIBLE);
                    basePriceView.setText(priceResult.getBasePriceText());
                } else if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
                    basePriceView.setVisibility(View.INVISIBLE);
                } else {
                    basePriceView.setVisibility(View.VISIBLE);
                    basePriceView.setText(SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay());
                }

                baseUnitView.setText(priceResult.getBaseUnit());
                // The server's discount percent replaces whatever the intent or the user put in
                // code1Field.
                code1Field.setText(priceResult.getDiscountPercent());

                // Stores the selected unit's code, or an empty string when none is selected, in
                // the shared order line.
                saveSelectedUnit();

                // Only "N" greys out and disables the price-breaks button; any other value enables
                // it.
                if (priceResult.getPriceBreaks().equalsIgnoreCase("N")) {
                    priceBreaksView.setBackgroundColor(Color.parseColor("#E2E2E2"));
                    priceBreaksView.setEnabled(false);
                } else {
                    priceBreaksView.setBackgroundResource(R.drawable.highlight_green_button_with_color);
                    priceBreaksView.setEnabled(true);
                }

                // Price breaks show only for "Y", while the price block elsewhere also shows for
                // values other than "Y" and "N".
                if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                    priceBreaksView.setVisibility(View.VISIBLE);
                } else {
                    priceBreaksView.setVisibility(View.INVISIBLE);
                }

                // The tag written here drives the favourite click toggle. Values other than "Y"
                // and "N" leave the previous image and tag unchanged.
                if (priceResult.getFavourite().equalsIgnoreCase("Y")) {
                    favouriteView.setBackgroundResource(R.drawable.fav);
                    favouriteView.setTag("fav");
                } else if (priceResult.getFavourite().equalsIgnoreCase("N")) {
                    favouriteView.setBackgroundResource(R.drawable.un_fav);
                    favouriteView.setTag("unfav");
                }

                favouriteView.setVisibility(View.VISIBLE);

                // A non-numeric or missing tech sheet count is caught and logged, leaving the tech
                // sheet button as it was.
                try {
                    if (Integer.parseInt(priceResult.getTechSheetCount()) > 0) {
                        techSheetView.setBackgroundResource(R.drawable.highlight_orange_button_with_orange);
                        techSheetView.setClickable(true);
                    } else {
                        techSheetView.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                        techSheetView.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A status other than "Ok", ignoring case, disables the buttons and shows the
                // server's error. With status Ok, an empty quantity also disables them; otherwise
                // the feature type decides.
                if (!priceResult.getStatus().equalsIgnoreCase("Ok")) {
                    setButtonsEnabled(false);

                    new MessageDialog(activity, priceResult.getErrorTitle(), priceResult.getErrorMessage(), "Ok", "", "");
                } else if (!quantityField.getText().toString().trim().equalsIgnoreCase("")) {
                    // Products without features are enabled as soon as the price is valid.
                    if ((overrideType == null) || overrideType.equalsIgnoreCase("")) {
                        setButtonsEnabled(true);
                    } else {
                        // MIXED and LIST features use different checks: a cached basket item is
                        // judged by isValid. A new item uses isFirstRowValid, unless the adapter asked
                        // to skip recalculation through onSelectionChanged, in which case isValid
                        // is used.
                        if (overrideType.equalsIgnoreCase("MIXED")) {
                            if (hasCachedBasket) {
                                if (!mixedOptionsAdapter.isValid()) {
                                    setButtonsEnabled(false);
                                } else {
                                    setButtonsEnabled(true);
                                }
                            } else {
                                if (!skipRecalc) {
                                    if (mixedOptionsAdapter != null && mixedOptionsAdapter.isFirstRowValid()) {
                                        setButtonsEnabled(true);

                                        // Once the first row is valid, each item's feature value
                                        // is reset to its default. A LIST item whose default
                                        // equals its placeholder text is then blanked to "", so
                                        // the placeholder is not sent as a chosen value.
                                        ArrayList<BasketItem3> _items = mixedOptionsAdapter.getItemList();
                                        for (BasketItem3 _item : _items) {
                                            if (_item.getFeatureValue() == null) {
                                                FeatureValue _value = new FeatureValue();
                                                _value.setValue(_item.getDefaultValue());
                                                _item.setFeatureValue(_value);
                                            } else {
                                                _item.getFeatureValue().setValue(_item.getDefaultValue());
                                            }

                                            if (_item.getType().equalsIgnoreCase("LIST") && _item.getFeatureValue() != null) {
                                                if (_item.getFeatureValue().getValue() != null && !TextUtils.isEmpty(_item.getFeatureValue().getValue())) {
                                                    if (_item.getFeatureValue().getValue().equalsIgnoreCase(_item.getPlaceholder())) {
                                                        _item.getFeatureValue().setValue("");
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        setButtonsEnabled(false);
                                    }
                                } else {
                                    if (!mixedOptionsAdapter.isValid()) {
                                        setButtonsEnabled(false);
                                    } else {
                                        setButtonsEnabled(true);
                                    }
                                }
                            }
                        } else if (overrideType.equalsIgnoreCase("LIST")) {
                            if (hasCachedBasket) {
                                if (listOptionsAdapter.isValid()) {
                                    setButtonsEnabled(true);
                                } else {
                                    setButtonsEnabled(false);
                                }
                            } else {
                                if (!skipRecalc) {
                                    if (listOptionsAdapter != null && listOptionsAdapter.isFirstRowValid()) {
                                        setButtonsEnabled(true);

                                        ArrayList<BasketItem3> _items = listOptionsAdapter.getItemList();
                                        for (BasketItem3 _item : _items) {
                                            if (_item.getFeatureValue() == null) {
                                                FeatureValue _value = new FeatureValue();
                                                _value.setValue(_item.getDefaultValue());
                                                _item.setFeatureValue(_value);
                                            } else {
                                                _item.getFeatureValue().setValue(_item.getDefaultValue());
                                            }

                                            if (_item.getType().equalsIgnoreCase("LIST") && _item.getFeatureValue() != null) {
                                                if (_item.getFeatureValue().getValue() != null && !TextUtils.isEmpty(_item.getFeatureValue().getValue())) {
                                                    if (_item.getFeatureValue().getValue().equalsIgnoreCase(_item.getPlaceholder())) {
                                                        _item.getFeatureValue().setValue("");
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        setButtonsEnabled(false);
                                    }
                                } else {
                                    if (listOptionsAdapter.isValid()) {
                                        setButtonsEnabled(true);
                                    } else {
                                        setButtonsEnabled(false);
                                    }
                                }
                            }
                        } else {
                            // Feature types other than MIXED and LIST are judged by the plain
                            // adapter, which PrePlus1 creates for those types.
                            if (simpleSelectionAdapter.isValid()) {
                                setButtonsEnabled(true);
                            } else {
                                setButtonsEnabled(false);
                            }
                        }
                    }
                } else {
                    setButtonsEnabled(false);
                }

                // Copies VAT, line price and discount figures into the order line;
                // buildInsertBasketMessage sends them with the basket insert.
                saveCalculatedPrice();

                label1View.setText(priceResult.getLabel1());
                label2View.setText(priceResult.getLabel2());
                label3View.setText(priceResult.getLabel3());

                // "Y" shows the three server values. Other non-"N" settings show the setting's own
                // text in all three value views. "N" hides the block but still fills the values.
                if (SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("Y")) {
                    priceLayout.setVisibility(View.VISIBLE);
                    value1View.setText(priceResult.getValue1());
                    value2View.setText(priceResult.getValue2());
                    value3View.setText(priceResult.getValue3());
                } else if (!SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay().equalsIgnoreCase("N")) {
                    priceLayout.setVisibility(View.VISIBLE);
                    String priceDisplay = SwiftCloudApplication.getInstance().getBasketRepo().getPriceDisplay();
                    value1View.setText(priceDisplay);
                    value2View.setText(priceDisplay);
                    value3View.setText(priceDisplay);
                } else {
                    priceLayout.setVisibility(View.GONE);
                    value1View.setText(priceResult.getValue1());
                    value2View.setText(priceResult.getValue2());
                    value3View.setText(priceResult.getValue3());
                }

                // Refreshes the badge from the application's stored basket count, which a
                // GetBasketCount reply may have changed.
                updateBasketBadge();
            }
        } else if (action.equals("InsertIntoBasket")) {
            // "OK" refreshes the basket count and shows the added message, and "Fail" shows the
            // server's dialog texts; any other status only hides progress.
            hideProgress();
            if (data != null) {
                ServerResponse response = (ServerResponse) data;
                // The navigation for the add-another action happens later, in the GetBasketCount
                // reply that fetchBasketCount triggers.
                if (response.getStatus().equalsIgnoreCase("OK")) {
                    fetchBasketCount();
                    new NotAvailableDialog(activity, addedMessage);
                } else if (response.getStatus().equalsIgnoreCase("Fail")) {
                    new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveText(), response.getNegativeText(), action);
                }

            }
        } else if (action.equals("CreateSubscription")) {
            // Handled like a basket insert, but buttonAction is not changed here, so the count
            // reply only navigates if a pending add-another is still recorded.
            hideProgress();
            if (data != null) {
                ServerResponse response = (ServerResponse) data;
                if (response.getStatus().equalsIgnoreCase("OK")) {
                    fetchBasketCount();
                    new NotAvailableDialog(activity, addedMessage);
                } else if (response.getStatus().equalsIgnoreCase("Fail")) {
                    new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveText(), response.getNegativeText(), action);
                }

            }
        } else if (action.equals("GetBasketCount") && (data != null)) {
            // The count is stored only when the status is "Ok", ignoring case. Navigation for a
            // pending add-another happens even when the count failed.
            hideProgress();

            if (data != null) {
                ServerResponse response = (ServerResponse) data;
                if ((response.getStatus() != null) && response.getStatus().equalsIgnoreCase("Ok")) {
                    SwiftCloudApplication.getInstance().setBasketCount(response.getBasketCount());
                }
            }

            // The search broadcast also reaches this screen's own receiver, which finishes it. The
            // action is reset first, so a later count reply does not navigate again.
            if (buttonAction.equals(ButtonAction.BUTTON_ADD_ANOTHER)) {
                sendBroadcastAction("com.swiftcloud.search");
                buttonAction = ButtonAction.BUTTON_NONE;

                // Logged-in users go on to SearchAndOffer. Otherwise the caller gets RESULT_OK
                // with the sku extra before this screen closes.
                if (SwiftCloudApplication.getInstance().isLoggedIn()) {
                    finish();
                    startActivity(new Intent(activity, SearchAndOffer.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("sku", sku);
                    setResult(Activity.RESULT_OK, returnIntent);
                    onBackPressed();
                }
            }

        } else if (action.equals("AddToFavourites") && (data != null)) {
            // The dialog shows the server's texts, and the icon switches to favourite whatever
            // status the reply carries.
            hideProgress();

            ServerResponse response = (ServerResponse) data;
            new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveText(), response.getNegativeText(), action);
            favouriteView.setBackgroundResource(R.drawable.fav);
            favouriteView.setTag("fav");
        } else if (action.equals("DeleteFavourites") && (data != null)) {
            // The icon and tag switch back to not-favourite as soon as any DeleteFavourites reply
            // with data arrives.
            hideProgress();
            favouriteView.setBackgroundResource(R.drawable.un_fav);
            favouriteView.setTag("unfav");
        } else if (action.equalsIgnoreCase("DisplayTechSheet") && (data != null)) {
            // Only the first sheet is opened; its URL is the reply's base URL followed by that
            // sheet's file name.
            hideProgress();

            TechSheetResponse response = (TechSheetResponse) data;
            if (response.getStatus().equalsIgnoreCase("Ok")) {
                activity.startActivity(new Intent(activity, ProductTechSheetViewer.class).putExtra("url", response.getBaseUrl() + response.getSheets().get(0).getFileName()));
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (action.equalsIgnoreCase("OverrideTypes") && (data != null)) {
            // Fills the override type spinner. Each selection stores the chosen code, copies a
            // non-empty seller price and recalculates with the TRIGGER_SEARCH tag.
            hideProgress();

            final OverrideTypesResponse response = (OverrideTypesResponse) data;


            // With no override types, the spinner keeps no adapter and no listener, but the
            // intent's override price is still prefilled below.
            if ((response != null) && (response.getOverrideTypes() != null) && (response.getOverrideTypes().size() > 0)) {

                OverrideTypeAdapter adapter = new OverrideTypeAdapter(activity, R.layout.custom_row_spinner, response.getOverrideTypes());
                pricePercentageSpinner.setAdapter(adapter);

                pricePercentageSpinner.setEnabled(true);

                pricePercentageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        SwiftCloudApplication.getInstance().getOrderLine().setOverrideType(response.getOverrideTypes().get(position).getCode());


                        if (SwiftCloudApplication.getInstance().getOrderLine() != null && !TextUtils.isEmpty(sellerPriceEdit.getText().toString())) {
                            SwiftCloudApplication.getInstance().getOrderLine().setSellerPrice(sellerPriceEdit.getText().toString());
                        }

                        calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "TRIGGER_SEARCH");
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            // Setting the seller price text runs quantityTextWatcher, which copies the value into
            // the shared order line.
            if (overridePrice != null) {
                sellerPriceEdit.setText(overridePrice);
            }

        } else if (action.equalsIgnoreCase("CountProductOptions") && (data != null)) {
            // Each option name becomes a FilterOption with no value. An existing non-empty
            // optionItems list is appended to rather than replaced.
            hideProgress();
            try {
                OptionListResponse response = (OptionListResponse) data;
                if ((response != null) && (response.getOptions().size() > 0)) {
                    if (optionItems == null || optionItems.isEmpty()) {
                        optionItems = new ArrayList<>();
                    }
                    for (int i = 0; i < response.getOptions().size(); i++) {
                        FilterOption option = new FilterOption();
                        option.setName(response.getOptions().get(i));
                        option.setValue(null);
                        optionItems.add(option);
                    }

                    optionCountAdapter = new ChildSkuAdapter(activity, optionItems);
                    newFeatureListView.setAdapter(optionCountAdapter);
                    measureListHeight(newFeatureListView);
                    newFeatureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Only options up to the first one without a value can be opened
                            int firstLevel = 1000;
                            // For example, with values [set, empty, empty], firstLevel becomes 1,
                            // so rows 0 and 1 open the picker and row 2 is ignored. When every row
                            // has a value, firstLevel stays 1000 and all rows open.
                            for (int i = 0; i < optionCountAdapter.getCount(); i++) {
                                if (TextUtils.isEmpty(optionCountAdapter.getItem(i).getValue())) {
                                    firstLevel = i;
                                    break;
                                }
                            }

                            // Request code 220 routes the picker's result to onActivityResult,
                            // which stores the choice and resets later levels.
                            if (position <= (firstLevel)) {
                                Intent intent = new Intent(activity, ProductOptionsList.class);
                                intent.putExtra("options", optionItems);
                                intent.putExtra("sku", sku);
                                intent.putExtra("title", (Serializable) optionItems.get(position));
                                startActivityForResult(intent, 220);
                            }

                        }
                    });
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("CountProductOptions1") && (data != null)) {
            // This reply carries ready FilterOption objects, which are appended and shown with the
            // same row-opening rule as the CountProductOptions branch.
            hideProgress();
            try {
                OptionListAltResponse response = (OptionListAltResponse) data;
                if ((response != null) && (response.getOptions().size() > 0)) {
                    if (optionItems == null || optionItems.isEmpty()) {
                        optionItems = new ArrayList<>();
                    }
                    optionItems.addAll(response.getOptions());

                    optionCountAdapter = new ChildSkuAdapter(activity, optionItems);
                    newFeatureListView.setAdapter(optionCountAdapter);
                    measureListHeight(newFeatureListView);
                    newFeatureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Only options up to the first one without a value can be opened
                            int firstLevel = 1000;
                            for (int i = 0; i < optionCountAdapter.getCount(); i++) {
                                if (TextUtils.isEmpty(optionCountAdapter.getItem(i).getValue())) {
                                    firstLevel = i;
                                    break;
                                }
                            }

                            if (position <= (firstLevel)) {
                                Intent intent = new Intent(activity, ProductOptionsList.class);
                                intent.putExtra("options", optionItems);
                                intent.putExtra("sku", sku);
                                intent.putExtra("title", (Serializable) optionItems.get(position));
                                startActivityForResult(intent, 220);
                            }

                        }
                    });
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (action.equalsIgnoreCase("FetchChildSKu") && (data != null)) {
            // The child SKU replaces sku itself, so later requests built from sku use the child.
            // Fetching the default delivery then leads, through applyDefaultDelivery, to a price
            // recalculation for the new SKU.
            hideProgress();
            try {

                ChildSkuResponse response = (ChildSkuResponse) data;
                if ((response != null)) {
                    sku = response.getSku();
                    childSku = response.getSku();
                    productName = response.getProductName();
                    basePrice = response.getBasePrice();
                    baseUnit = response.getBaseUnit();
                    stock = response.getStock();

                    skuView.setText(Html.fromHtml("<b>" + skuLabel + "&nbsp;&nbsp;</b>" + sku));
                    productNameView.setText(Html.fromHtml(productName));
                    basePriceView.setText(basePrice + " " + baseUnit);
                    stockView.setText(Html.fromHtml("<b>" + stockLabel + "&nbsp;&nbsp;</b>" + stock));

                    // Must be set before fetchDefaultDelivery, since its reply is what reads and
                    // clears the flag.
                    childSkuFetched = true;
                    fetchDefaultDelivery();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs priceResult to be set; it is called only from the CalculatePrice reply after
     * priceResult has been checked.
     */
    public final void saveCalculatedPrice() {
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();

        orderLine.setVatAmount(priceResult.getVatAmount());
        orderLine.setLinePrice(priceResult.getLinePrice());
        orderLine.setDiscountAmount(priceResult.getDiscountAmount());
        orderLine.setDiscountTotal(priceResult.getDiscountTotal());

        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
    }

    /**
     * Copies the default delivery's contact, slot, date, address and phone fields into the shared
     * order line. A pending child SKU also triggers a single recalculation.
     */
    public final void applyDefaultDelivery() {
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();

        orderLine.setDeliveryContact(defaultDelivery.getDeliveryContact());
        orderLine.setDeliverySlot(defaultDelivery.getDeliverySlot());
        orderLine.setDeliveryDate(defaultDelivery.getDeliveryDate());
        orderLine.setAddressPostcode(defaultDelivery.getAddressPostcode());
        orderLine.setAddress1(defaultDelivery.getAddress1());
        orderLine.setAddress2(defaultDelivery.getAddress2());
        orderLine.setAddress3(defaultDelivery.getAddress3());
        orderLine.setAddress4(defaultDelivery.getAddress4());
        orderLine.setNotes(defaultDelivery.getNotes());
        orderLine.setCity(defaultDelivery.getCity());
        orderLine.setCountry(defaultDelivery.getCountry());
        orderLine.setMobile(defaultDelivery.getMobile());
        orderLine.setDeliveryContact(defaultDelivery.getDeliveryContact());
        orderLine.setDeliveryPhone(defaultDelivery.getDeliveryPhone());

        orderLine.setTelephone(defaultDelivery.getTelephone());

        // Clearing the flag before recalculating means later delivery replies do not recalculate
        // again.
        if (childSkuFetched) {
            orderLine.setSku(sku);
            childSkuFetched = false;
            calculatePrice(orderLine, true, "addDefaultDeliveryToInsertBasket()");
        }

        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
    }

    /**
     * Stores the selected unit's code, or "" when the spinner has no selection.
     */
    public final void saveSelectedUnit() {
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        SellingUnit _unit = (SellingUnit) quantityUnitsSpinner.getSelectedItem();

        orderLine.setQuantityUnit(((_unit != null) ? _unit.getCode() : ""));

        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
    }

    /**
     * Called from onPause so the typed quantity, promo code, discount and unit survive in the
     * shared order line; the comment is always set to "".
     */
    public final void saveFormState() {
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        SellingUnit _unit = (SellingUnit) quantityUnitsSpinner.getSelectedItem();

        orderLine.setQuantity(quantityField.getText().toString().trim());
        // The comment field is always sent as empty from this screen.
        orderLine.setComment("");
        orderLine.setPromoCode(promoCodeField.getText().toString().trim());
        orderLine.setDiscountPercent(code1Field.getText().toString().trim());
        orderLine.setQuantityUnit(((_unit != null) ? _unit.getCode() : ""));

        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
    }

    /**
     * Recalculates the price once the delayed message arrives.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is queued by the text watchers 5000 ms after the last edit and removed by
            // calculatePrice and by the quantity clear button. It does nothing while the quantity
            // is empty or initialLoad is true.
            if (msg.what == 1) {
                if (!quantityField.getText().toString().trim().equalsIgnoreCase("") && !initialLoad) {
                    // Each ready adapter copies its features into the order line and sends its own
                    // request, so more than one ready adapter means more than one CalculatePrice
                    // request.
                    if ((simpleSelectionAdapter != null) && simpleSelectionAdapter.isReady()) {
                        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                        orderLine.setFeatures(simpleSelectionAdapter.getOrderInfo().getFeatures());
                        calculatePrice(orderLine, true, "TRIGGER_SEARCH");
                    }

                    if ((listOptionsAdapter != null) && listOptionsAdapter.isReady()) {
                        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                        orderLine.setFeatures(listOptionsAdapter.getOrderInfo().getFeatures());
                        calculatePrice(orderLine, true, "TRIGGER_SEARCH");
                    }

                    if ((mixedOptionsAdapter != null) && mixedOptionsAdapter.isReady()) {
                        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                        orderLine.setFeatures(mixedOptionsAdapter.getOrderInfo().getFeatures());
                        calculatePrice(orderLine, true, "TRIGGER_SEARCH");
                    }

                    // Without any feature adapter, the order line is priced as it stands.
                    if (simpleSelectionAdapter == null && listOptionsAdapter == null && mixedOptionsAdapter == null) {
                        calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "TRIGGER_SEARCH");
                    }
                }
            }
        }
    };

    /**
     * Update input buttons to show user the situation.
     *
     * @param input  EditText field
     * @param button ImageButton associated with relevant EditText field
     * @param s      Entered keyword
     */
    public final void updateInputButton(EditText input, ImageButton button, CharSequence s) {
        // The clear button shows only while the field has text: typing "5" shows it, and deleting
        // back to empty hides it with INVISIBLE. Any error marker on the field is cleared at the
        // same time.
        if ((input != null) && (button != null)) {
            button.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);

            // Remove error notification once changed field.
            input.setError(null);
        }
    }

    /**
     * Assigned in initViews and registered in fieldIdMap under "664" so its label can be replaced.
     */
    public TextView browseView;

    /**
     * Handles clicks on the screen's views.
     *
     * @param view
     */
    public void click(View view) {
        Intent intent;

        // Dispatches on the clicked view's id; ids that match no case are ignored.
        switch (view.getId()) {
            case R.id.relBackButton: {
                onBackPressed();
                break;
            }
            case R.id.relBasketCount: {
                // Clears the logged-in flag before opening the basket; the GetBasketCount reply
                // later reads that flag to choose between SearchAndOffer and returning a result.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                intent = new Intent(activity, Basket.class);

                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            }
            case R.id.btnAddAnother:
                // In extra-list mode the insert goes ahead only with more than three extra values;
                // for example, a list of three shows the select-all message and stops.
                if (extraListRequested) {
                    // A null, empty or three-entry extra list all end here, without changing
                    // buttonAction.
                    if (extraList == null || extraList.isEmpty() || extraList.size() <= 3) {
                        new NotAvailableDialog(activity, selectItemsMessage);
                        return;
                    }
                    buttonAction = ButtonAction.BUTTON_ADD_ANOTHER;
                } else {
                    buttonAction = ButtonAction.BUTTON_ADD_ANOTHER;
                    // In product-options mode, unchosen options ("" or "Select") are highlighted.
                    // The insert is blocked only when some but not all are unchosen: with three
                    // options and one unset it stops, while with all three unset count equals size
                    // and the insert still runs.
                    if ((!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUseProductOptions())) && (SwiftCloudApplication.getInstance().apiClient.getUseProductOptions().equalsIgnoreCase("Y"))) {
                        if (optionItems != null) {
                            int count = 0;
                            for (int i = 0; i < optionItems.size(); i++) {
                                if (TextUtils.isEmpty(optionItems.get(i).getValue()) || optionItems.get(i).getValue().equalsIgnoreCase("Select")) {
                                    optionItems.get(i).setHighlighted(true);
                                    count++;
                                } else {
                                    optionItems.get(i).setHighlighted(false);
                                }
                            }

                            // updateItems redraws the rows so the highlights become visible before
                            // returning.
                            if (count > 0 && count != optionItems.size()) {
                                optionCountAdapter.updateItems(optionItems);
                                return;
                            }
                        }
                    }
                }
                insertIntoBasket();
                break;
            case R.id.btnAddSubscription:
                addSubscriptionButton.setVisibility(View.VISIBLE);
                createSubscription();
                break;
            // Clearing the text fires codeTextWatcher, which disables the buttons and queues
            // message 1. The removeMessages call after it cancels that message, so clearing the
            // quantity does not recalculate. The order of the two steps matters.
            case R.id.ibtnQuantity:
                quantityField.setText("");

                quantityField.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm)
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // If this removal came before setText, the watcher would queue a fresh
                // recalculation.
                if (messageHandler != null)
                    messageHandler.removeMessages(1);
                break;
            case R.id.ibtnSKUPromoCode:
                // The watcher on this field then clears code1Field and cancels any pending
                // recalculation.
                promoCodeField.setText("");
                break;
            case R.id.imgProductLogo:
            case R.id.llCompanyLogoContainer:
                openProductDetails();
                break;
            case R.id.relPricePercentage:
                pricePercentageSpinner.performClick();
                break;
            case R.id.relQuantity:
                quantityField.requestFocus();
                break;
            case R.id.relQuantityUnits:
                try {
                quantityUnitsSpinner.performClick();
                } catch (Exception ignored) {

                }
                break;
            case R.id.imgPriceAndQuantityBreaks:
                Intent intent1 = new Intent(activity, PriceInOrder.class).putExtra("sku", sku).putExtra("accountRef", accountRef);
                intent1.putExtra("suppID", supplierId);
                startActivity(intent1);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.imgFavourite:
                // The tag set by price and favourite replies chooses the toggle direction; a tag
                // that is neither "fav" nor "unfav" does nothing.
                if (favouriteView.getTag().toString().equals("fav")) {
                    deleteFavourite();
                } else if (favouriteView.getTag().toString().equals("unfav")) {
                    addToFavourites();
                }
                break;
            case R.id.imgTechSheet:
                if (priceResult != null) {
                    // A count of exactly "1" opens that sheet directly. Any other count, or no
                    // price reply yet, opens the sheet list screen with the currently shown price
                    // and unit text.
                    if (priceResult.getTechSheetCount().equalsIgnoreCase("1")) {
                        fetchTechSheet();
                    } else {
                        Intent intent2 = new Intent(activity, ProductTechSheet.class).putExtra("pName", productName).putExtra("url", productUrl).putExtra("sku", sku).putExtra("stock", stock).putExtra("bPrice", basePriceView.getText().toString().trim()).putExtra("bUnit", baseUnitView.getText().toString().trim());
                        intent2.putExtra("sID", supplierId);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } else {
                    Intent intent2 = new Intent(activity, ProductTechSheet.class).putExtra("pName", productName).putExtra("url", productUrl).putExtra("sku", sku).putExtra("stock", stock).putExtra("bPrice", basePriceView.getText().toString().trim()).putExtra("bUnit", baseUnitView.getText().toString().trim());
                    intent2.putExtra("sID", supplierId);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
                break;
            case R.id.ibtnSellerPrice:
                sellerPriceEdit.setText("");
                break;
            case R.id.ibtnSellerPriceCalc:
                openCalculator();
                break;
        }
    }

    /**
     * Request code 110 brings the calculator's "result" extra back into the seller price field in
     * onActivityResult.
     */
    public void openCalculator() {
        Intent intent = new Intent(activity, Calculator.class);
        activity.startActivityForResult(intent, 110);
    }

    /**
     * The reply is handled in the OverrideTypes branch of onSuccess, which fills the percentage
     * spinner.
     */
    public final void fetchOverrideTypes() {
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "OverrideTypes"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml2()));

        ApiRequestTask request = new ApiRequestTask(activity, params, "OverrideTypes");
        request.execute();
    }

    /**
     * Uses its own callback, so its reply never passes through the activity's onSuccess. Its
     * onError only hides progress.
     */
    public void fetchPrePlusOptions() {
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "PrePlus1"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuRequest(sku, supplierId, basketId)));

        // Handles the PrePlus1 reply: it decides whether the product has features, builds the
        // matching adapter, and then prices the order line.
        ApiRequestTask request = new ApiRequestTask(activity, params, "PrePlus1", new ApiCallback() {
            @Override
            public void onError(String action, Exception e) {
                hideProgress();
            }

            @Override
            public void onSuccess(String action, Object data, ArrayList<?> list) {
                if (data != null) {
                    PriceCalcResponse response = (PriceCalcResponse) data;
                    // Multiple-selection mode is on only for "Y"; the flag goes to the MIXED and
                    // LIST adapters.
                    final boolean isMultiple = response.getMultiple().equalsIgnoreCase("Y");
                    if (response.getStatus().equalsIgnoreCase("Ok")) {
                        // An empty feature type means no features, and the order line is marked
                        // accordingly. Any other type stores the feature value and builds an
                        // adapter: MIXED, LIST, or a plain one for the rest.
                        overrideType = response.getFeatureType();
                        if ((overrideType != null) && overrideType.equalsIgnoreCase("")) {
                            hasOverrideList = false;
                            AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                            orderLine.setHasFeatures(false);
                            SwiftCloudApplication.getInstance().setOrderLine(orderLine);
                        } else {
                            // The reply's feature value is stored both here and in the order line;
                            // checkForExistingSku sends it later.
                            hasOverrideList = true;
                            overrideValue = response.getFeatureValue();

                            featureListView.setVisibility(View.VISIBLE);

                            ArrayList<BasketItem3> items = response.getItems();
                            AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                            orderLine.setHasFeatures(true);
                            orderLine.setFeatureValue(overrideValue);

                            SwiftCloudApplication.getInstance().setOrderLine(orderLine);

                            if (overrideType.equalsIgnoreCase("MIXED")) {
                                if (items != null) {
                                    // For a restored basket item, each item first takes its
                                    // default value, and LIST items whose value equals their
                                    // placeholder are blanked.
                                    if (hasCachedBasket) {
                                        for (BasketItem3 item : items) {
                                            if (item.getFeatureValue() == null) {
                                                FeatureValue value = new FeatureValue();
                                                value.setValue(item.getDefaultValue());
                                                item.setFeatureValue(value);
                                            } else {
                                                item.getFeatureValue().setValue(item.getDefaultValue());
                                            }

                                            if (item.getType().equalsIgnoreCase("LIST") && (item.getFeatureValue() != null)) {
                                                if ((item.getFeatureValue().getValue() != null) && !TextUtils.isEmpty(item.getFeatureValue().getValue())) {
                                                    if (item.getFeatureValue().getValue().equalsIgnoreCase(item.getPlaceholder())) {
                                                        item.getFeatureValue().setValue("");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // With select-first set and multiple not "N", only the first
                                    // item is marked selected. For example, three items become
                                    // [selected, unselected, unselected].
                                    if (response.isSelectFirst() && !response.getMultiple().equalsIgnoreCase("N")) {
                                        if (items.size() > 0) {
                                            for (int i = 0; i < items.size(); i++) {
                                                BasketItem3 item = items.get(i);
                                                if (i == 0) {
                                                    item.setSelected(true);
                                                } else {
                                                    item.setSelected(false);
                                                }
                                            }
                                        }
                                    }

                                    // Every item then gets its default as its feature value before
                                    // the adapter is built.
                                    for (BasketItem3 item : items) {
                                        if (item.getFeatureValue() == null) {
                                            FeatureValue value = new FeatureValue();
                                            value.setValue(item.getDefaultValue());
                                            item.setFeatureValue(value);
                                        } else {
                                            item.getFeatureValue().setValue(item.getDefaultValue());
                                        }
                                    }

                                    // selectionListener lets the adapter report skipRecalc, which
                                    // the CalculatePrice reply uses to choose between isValid and
                                    // isFirstRowValid.
                                    mixedOptionsAdapter = new MultibasketAdapter(activity, items, true, sku, supplierId, selectionListener, isMultiple);
                                    featureListView.setAdapter(mixedOptionsAdapter);
                                }
                            } else if (overrideType.equalsIgnoreCase("LIST")) {
                                // Handled the same way as MIXED, but with the LIST adapter.
                                if (items != null) {
                                    if (hasCachedBasket) {
                                        for (BasketItem3 item : items) {
                                            if (item.getFeatureValue() == null) {
                                                FeatureValue value = new FeatureValue();
                                                value.setValue(item.getDefaultValue());
                                                item.setFeatureValue(value);
                                            } else {
                                                item.getFeatureValue().setValue(item.getDefaultValue());
                                            }

                                            if (item.getType().equalsIgnoreCase("LIST") && (item.getFeatureValue() != null)) {
                                                if ((item.getFeatureValue().getValue() != null) && !TextUtils.isEmpty(item.getFeatureValue().getValue())) {
                                                    if (item.getFeatureValue().getValue().equalsIgnoreCase(item.getPlaceholder())) {
                                                        item.getFeatureValue().setValue("");
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (response.isSelectFirst() && !response.getMultiple().equalsIgnoreCase("N")) {
                                        if (items.size() > 0) {
                                            for (int i = 0; i < items.size(); i++) {
                                                BasketItem3 item = items.get(i);
                                                if (i == 0) {
                                                    item.setSelected(true);
                                                } else {
                                                    item.setSelected(false);
                                                }
                                            }
                                        }
                                    }

                                    listOptionsAdapter = new ListFeaturesAdapter(activity, items, true, sku, supplierId, selectionListener, isMultiple);
                                    featureListView.setAdapter(listOptionsAdapter);
                                }
                            } else {
                                // Other feature types only take default values and use the plain
                                // adapter, which gets no selection listener.
                                if (items != null) {
                                    for (BasketItem3 item : items) {
                                        if (item.getFeatureValue() == null) {
                                            FeatureValue value = new FeatureValue();
                                            value.setValue(item.getDefaultValue());
                                            item.setFeatureValue(value);
                                        } else {
                                            item.getFeatureValue().setValue(item.getDefaultValue());
                                        }
                                    }

                                    simpleSelectionAdapter = new PlainFeaturesAdapter(activity, items, true);
                                    featureListView.setAdapter(simpleSelectionAdapter);
                                }
                            }
                            // Attaches the items to the order line object that was already stored,
                            // so the shared state sees them without storing it again.
                            orderLine.setFeatures(items);

                            // Sizes the list to all its rows, because a list inside the ScrollView
                            // would otherwise not show its full content.
                            measureListHeight(featureListView);
                        }
                    } else {
                        // A status other than "Ok" shows the server's error dialog and creates no
                        // adapter.
                        new MessageDialog(activity, response.getErrorTitle(), response.getErrorMessage(), response.getButtonText(), "", action);
                    }
                }

                // These pricing calls run after every PrePlus1 reply, even one without data, for
                // each adapter that reports ready.
                if ((simpleSelectionAdapter != null) && simpleSelectionAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(simpleSelectionAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "preplus");
                }

                if ((listOptionsAdapter != null) && listOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(listOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "preplus");
                }

                if ((mixedOptionsAdapter != null) && mixedOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(mixedOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "preplus");
                }

                if (simpleSelectionAdapter == null && listOptionsAdapter == null) {
                }
            }
        });
        request.execute();
    }

    @Override
    public void onPositiveClick(String action, String errorMessage) {

    }

    /**
     * Shared error handler for requests that use this activity as their callback; it only hides
     * progress.
     */
    @Override
    public void onError(String action, Exception e) {
        hideProgress();

    }

    /**
     * Sends the message built from the form; the CreateSubscription branch of onSuccess handles
     * the reply.
     */
    public final void createSubscription() {
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CreateSubscription"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", buildSubscriptionMessage()));

        ApiRequestTask request = new ApiRequestTask(activity, params, "CreateSubscription");
        request.execute();
    }

    /**
     * Inserts product into basket.
     */
    public final void insertIntoBasket() {
        // Progress stays up until the InsertIntoBasket reply, which hides it before a successful
        // insert asks for the basket count.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "InsertIntoBasket"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", buildInsertBasketMessage()));

        ApiRequestTask request = new ApiRequestTask(activity, params, "InsertIntoBasket");
        request.execute();
    }

    /**
     * Get Selling Units list.
     *
     */
    public void listSellingUnits() {
        // The child SKU is preferred when one has been fetched, so units match the chosen variant.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "ListSellingUnits"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierXml(((childSku != null) && !childSku.equalsIgnoreCase("")) ? childSku : sku, supplierId)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "ListSellingUnits");
        request.execute();
    }

    /**
     * Stores the product from the intent extras in the cached order state.
     */
    public final void applyIntentToOrderState() {
        // Copies the intent's product identity into the shared order line; the price, delivery and
        // favourite requests read it from there.
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        orderLine.setBasketId(basketId);
        orderLine.setAccountRef(accountRef);
        orderLine.setSupplierId(supplierId);
        orderLine.setSku(sku);
        orderLine.setProductName(productName);
        orderLine.setCampaignId(campaignId);
        orderLine.setSupplierName(supplierName);
        orderLine.setBaseUnit(baseUnit);
        SwiftCloudApplication.getInstance().setOrderLine(orderLine);
    }

    /**
     * Fetches the default delivery details.
     */
    public void fetchDefaultDelivery() {
        // Shows no progress, which is why its onSuccess branch does not hide any.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "GetDefaultDelivery"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuMessage(accountRef, supplierId, ((childSku != null) && !childSku.equalsIgnoreCase("")) ? childSku : sku)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "GetDefaultDelivery");
        request.execute();
    }

    /**
     * Sends broadcast action.
     *
     * @param action
     */
    public final void sendBroadcastAction(String action) {
        // Broadcasts a bare action; receivers registered for it, including this screen's own
        // finishReceiver, react.
        Intent intent = new Intent().setAction(action);
        sendBroadcast(intent);
    }

    /**
     * Creates subscription message.
     *
     * @return Subscription message
     */
    public final String buildSubscriptionMessage() {
        // Before building the message, writes promo code, discount and seller price into the
        // shared order line. The message itself carries the intent's overridePrice, not the seller
        // price field.
        String quantity = quantityField.getText().toString().trim();
        SellingUnit unit = ((SellingUnit) quantityUnitsSpinner.getSelectedItem());
        String unitCode = (unit != null) ? unit.getCode() : "";

        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        orderLine.setPromoCode(promoCodeField.getText().toString().trim());
        orderLine.setDiscountPercent(code1Field.getText().toString().trim());

        // The raw text is used without trimming, unlike quantity and promo code.
        String sellerPrice = sellerPriceEdit.getText().toString();
        if (SwiftCloudApplication.getInstance().getOrderLine() != null) {
            SwiftCloudApplication.getInstance().getOrderLine().setSellerPrice(sellerPrice);
        }

        return XmlMessageBuilder.buildCartItemRequest(supplierId, campaignId, sku, quantity, unitCode, accountRef, "", null, null, null, overridePrice);
    }

    /**
     * Creates insert basket element xml message.
     *
     * @return Selected element xml message
     */
    public final String buildInsertBasketMessage() {
        // Reads the delivery, price and discount figures gathered in the order line from
        // applyDefaultDelivery, saveCalculatedPrice or restoreCachedProduct. It sends the child
        // SKU when present, along with extraList.
        String quantity = quantityField.getText().toString().trim();
        SellingUnit sellingUnit = ((SellingUnit) quantityUnitsSpinner.getSelectedItem());
        String unitCode = (sellingUnit != null) ? sellingUnit.getCode() : "";

        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        orderLine.setPromoCode(promoCodeField.getText().toString().trim());
        orderLine.setDiscountPercent(code1Field.getText().toString().trim());

        String vatAmount = orderLine.getVatAmount();
        String deliveryContact = orderLine.getDeliveryContact();
        String deliveryPhone = orderLine.getDeliveryPhone();
        String deliveryDate = orderLine.getDeliveryDate();
        String addressPostcode = orderLine.getAddressPostcode();
        String address1 = orderLine.getAddress1();
        String address2 = orderLine.getAddress2();
        String address3 = orderLine.getAddress3();
        String address4 = orderLine.getAddress4();
        String mobile = orderLine.getMobile();
        String fulfilmentType = orderLine.getFulfilmentType();
        String promoCode = orderLine.getPromoCode();
        String itemDiscountPercent = orderLine.getDiscountPercent();
        String city = orderLine.getCity();
        String country = orderLine.getCountry();
        String giftMessage = orderLine.getGiftMessage();
        String linePrice = orderLine.getLinePrice();
        String deliveryInstructions = orderLine.getDeliveryInstructions();
        String discountAmount = orderLine.getDiscountAmount();
        String deliverySlot = orderLine.getDeliverySlot();
        String telephone = orderLine.getTelephone();
        String itemOverrideType = orderLine.getOverrideType();

        // Stored on the order line and also passed into the message, untrimmed.
        String sellerPrice = sellerPriceEdit.getText().toString();

        if (SwiftCloudApplication.getInstance().getOrderLine() != null) {
            SwiftCloudApplication.getInstance().getOrderLine().setSellerPrice(sellerPrice);
        }
        return XmlMessageBuilder.buildBasketMessage(activity, false, basketId, quantity, unitCode, "", accountRef, vatAmount, supplierId, deliveryContact, deliveryPhone, deliveryDate, addressPostcode, address1, address2, address3, address4, mobile, ((childSku != null) && !childSku.equalsIgnoreCase("")) ? childSku : sku, productName, "", campaignId, supplierName, "", fulfilmentType, promoCode, "", itemDiscountPercent, "", city, country, giftMessage, linePrice, deliveryPhone, deliveryInstructions, discountAmount, deliverySlot, telephone, itemOverrideType, sellerPrice, extraList, null);
    }

    /**
     * Adds the product to favourites.
     */
    public void addToFavourites() {
        // Uses the account reference and base unit stored in the order line rather than the screen
        // fields; the reply marks the icon as favourite.
        showProgress();

        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();

        String accountReference = orderLine.getAccountRef();
        String itemBaseUnit = orderLine.getBaseUnit();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "AddToFavourites"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuXml(sku, supplierId, accountReference, itemBaseUnit)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "AddToFavourites");
        request.execute();
    }

    /**
     * Removes the product from favourites.
     */
    public final void deleteFavourite() {
        // The reply switches the icon back to not-favourite.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "DeleteFavourites"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierMessage(sku, supplierId)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "DeleteFavourites");
        request.execute();
    }

    /**
     * Creates fetch basket count task.
     */
    public final void fetchBasketCount() {
        // Reads the session id again instead of using userId. The reply stores the count and
        // completes any pending add-another navigation.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "GetBasketCount"));
        params.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildVersionRequest()));

        ApiRequestTask request = new ApiRequestTask(activity, params, "GetBasketCount");
        request.execute();
    }

    /**
     * Sets the list view's height to the total height of its rows.
     */
    public void measureListHeight(ListView listView) {
        // Measures every row through the adapter and sets the list's height to their sum plus the
        // dividers between them. For example, three rows of 50 px with a 2 px divider give 150 + 2
        // × 2 = 154 px.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        // Width is the list's current width with no constraint, so rows report their natural
        // height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Reuses the previous row view as convertView, so the adapter can recycle one view
            // across all measurements.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Makes the header button square.
     */
    public final void setSquareLayout(RelativeLayout layout) {
        // Assumes the layout sits in a RelativeLayout; both sides are set to the application's
        // header button size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Shows the basket count badge when the basket is not empty.
     */
    public final void updateBasketBadge() {
        // The badge shows only for a non-null count other than "0". A configured badge colour is
        // applied to its GradientDrawable background, and a bad colour or a background of another
        // type is caught and logged.
        String count = SwiftCloudApplication.getInstance().getBasketCount();
        if (count != null && !count.equalsIgnoreCase("0")) {
            basketView.setVisibility(View.VISIBLE);
            basketView.setText(count);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    ((GradientDrawable) basketView.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            basketView.setVisibility(View.GONE);
        }
    }

    /**
     * Receiver for finish activity.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this screen when a registered action arrives; activity is null if initViews
            // never ran.
            try {
                if (activity != null)
                    activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the calculator result and the selected product option.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 110 takes the calculator's result into the seller price field. Code 220 stores the
        // picked option, resets every later level, and fetches the child SKU once all levels have
        // values.
        if (requestCode == 110) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                sellerPriceEdit.setText(result);
            }
        } else if (requestCode == 220) {
            if (resultCode == RESULT_OK) {
                // Options before the match are kept, the match takes the picked value, or null for
                // "No Selection", and its highlight is cleared. tempList ends one past the match,
                // or at full size when no name matches, in which case nothing is reset.
                FilterOption option = (FilterOption) data.getSerializableExtra("selected_option");
                int firstLevel = 0;
                ArrayList<FilterOption> tempList = new ArrayList<>();
                if (option != null) {
                    for (int i = 0; i < optionItems.size(); i++) {
                        if (optionItems.get(i).getName().equalsIgnoreCase(option.getName())) {
                            if (option.getValue().equalsIgnoreCase("No Selection")) {
                                optionItems.get(i).setValue(null);
                            } else {
                                optionItems.get(i).setValue(option.getValue());
                            }
                            optionItems.get(i).setHighlighted(false);
                            tempList.add(optionItems.get(i));
                            break;
                        } else {
                            tempList.add(optionItems.get(i));
                            continue;
                        }

                    }
                    // Options after the changed one are reset
                    for (int i = tempList.size(); i < optionItems.size(); i++) {
                        optionItems.get(i).setValue(null);
                        optionItems.get(i).setHighlighted(false);
                    }

                    // For example, with levels [Size, Colour, Finish], picking Colour clears
                    // Finish before the rows are redrawn.
                    optionCountAdapter.updateItems(optionItems);

                }
                // Counts unchosen levels, treating empty values and "Select" as unchosen; the
                // child SKU is requested only when none remain.
                for (int i = 0; i < optionItems.size(); i++) {
                    if (TextUtils.isEmpty(optionItems.get(i).getValue()) || optionItems.get(i).getValue().equalsIgnoreCase("Select")) {
                        firstLevel++;
                    }
                }
                if (firstLevel == 0) {
                    fetchChildSku(sku, optionItems);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts activity onBackPressed action.
     */
    @Override
    public void onBackPressed() {
        // The superclass call finishes the screen first; the broadcast afterwards also reaches any
        // screen registered for com.swiftcloud.order.
        super.onBackPressed();

        sendBroadcastAction("com.swiftcloud.order");
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Sets up the window and initialises the views when the session check passes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; the platform rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.order);

        // When the session check fails, initViews does not run and views, dialog and timer stay
        // null. dispatchTouchEvent and onDestroy guard against that.
        if (AppUtils.checkSession(this)) initViews();
    }

    /**
     * Unregisters the finish receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is registered only in initViews, which sets activity, so it is
        // unregistered only when initViews has run.
        if (activity != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on an Enter key event, or on the Done action while the screen is not finishing.
        // Unlike focus loss, it does not wait for initialLoad to clear.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || ((actionId == EditorInfo.IME_ACTION_DONE) && !isFinishing())) {
            if ((simpleSelectionAdapter != null) && simpleSelectionAdapter.isReady()) {
                AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                orderLine.setFeatures(simpleSelectionAdapter.getOrderInfo().getFeatures());
                calculatePrice(orderLine, true, "onEditorAction");
            }

            if ((listOptionsAdapter != null) && listOptionsAdapter.isReady()) {
                AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                orderLine.setFeatures(listOptionsAdapter.getOrderInfo().getFeatures());
                calculatePrice(orderLine, true, "onEditorAction");
            }

            if (mixedOptionsAdapter != null && mixedOptionsAdapter.isReady()) {
                AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                orderLine.setFeatures(mixedOptionsAdapter.getOrderInfo().getFeatures());
                calculatePrice(orderLine, true, "onEditorAction");
            }

            if ((simpleSelectionAdapter == null) && (listOptionsAdapter == null) && (mixedOptionsAdapter == null)) {
                calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "onEditorAction");
            }
        }

        // Returning false leaves the event unconsumed, so the platform's default editor handling
        // still runs.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss counts: the keyboard is hidden, and a non-empty quantity is priced once
        // initialLoad has cleared.
        if (!hasFocus) {
            String quantity = quantityField.getText().toString().trim();
            AppUtils.hideActivityKeyboard(this);
            if (quantity != null && !quantity.equalsIgnoreCase("") && !initialLoad) {
                if ((simpleSelectionAdapter != null) && simpleSelectionAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(simpleSelectionAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onFocusChange");
                }

                if ((listOptionsAdapter != null) && listOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(listOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onFocusChange");
                }

                if ((mixedOptionsAdapter != null) && mixedOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(mixedOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onFocusChange");
                }

                if ((simpleSelectionAdapter == null) && (listOptionsAdapter == null) && (mixedOptionsAdapter == null)) {
                    calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "onFocusChange");
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // ignoreNextSelection swallows exactly one selection event and then resets.
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
        } else {
            // Selections made during the first 3000 ms, such as the restored unit, do not trigger
            // a recalculation.
            if (!initialLoad) {
                if ((simpleSelectionAdapter != null) && simpleSelectionAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(simpleSelectionAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onItemSelected");
                }

                if ((listOptionsAdapter != null) && listOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(listOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onItemSelected");
                }

                if ((mixedOptionsAdapter != null) && mixedOptionsAdapter.isReady()) {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    orderLine.setFeatures(mixedOptionsAdapter.getOrderInfo().getFeatures());
                    calculatePrice(orderLine, true, "onItemSelected");
                }

                if ((simpleSelectionAdapter == null) && (listOptionsAdapter == null) && (mixedOptionsAdapter == null)) {
                    calculatePrice(SwiftCloudApplication.getInstance().getOrderLine(), true, "onItemSelected");
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Save values on pause.
     */
    @Override
    public void onPause() {
        // Saves the form into the shared order line, so a screen opened on top can read the
        // current values.
        super.onPause();

        saveFormState();
    }

    /**
     * Sizes the buttons and refreshes the basket badge on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Height is the drawable's intrinsic height plus the dp_10 dimension; for example, 40
            // px plus 20 px gives 60 px for both square icons and the button heights. Any failure
            // is logged, and later sizing steps are skipped.
            Drawable drawable = getResources().getDrawable(R.drawable.edt_forgot_password);
            int height = (int) (drawable.getIntrinsicHeight() + getResources().getDimension(R.dimen.dp_10));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) priceBreaksView.getLayoutParams();
            params.height = height;
            params.width = height;
            priceBreaksView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) techSheetView.getLayoutParams();
            params.height = height;
            params.width = height;
            techSheetView.setLayoutParams(params);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) addAnotherButton.getLayoutParams();
            params2.height = height;
            addAnotherButton.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) addSubscriptionButton.getLayoutParams();
            params3.height = height;
            addSubscriptionButton.setLayoutParams(params3);

            params = (RelativeLayout.LayoutParams) quantityUnitsSpinner.getLayoutParams();
            params.height = height;
            quantityUnitsSpinner.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateBasketBadge();
    }

    /**
     * Show progress dialog.
     */
    public final void showProgress() {
        // Checking isShowing means overlapping requests share one dialog; the first reply to call
        // hideProgress dismisses it even if others are still pending.
        if ((loadingDialog != null) && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Hide progress dialog.
     */
    public final void hideProgress() {
        // Safe to call when no dialog is showing or none exists.
        if ((loadingDialog != null) && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    // Accessors the extra-list callbacks (ExtraSpinnerResponse, ExtraSpinnerSelectionListener) use.
    public static ArrayList<String> getOptions(Order order) {
        // Static accessors through which the extra-list callbacks read or replace this screen's
        // fields and hide its progress.
        return order.options;
    }

    public static void setOptions(Order order, ArrayList<String> options) {
        order.options = options;
    }

    public static void setExtraList(Order order, ArrayList<String> extraList) {
        order.extraList = extraList;
    }

    public static void setOptionsChanged(Order order, boolean changed) {
        order.extraListShown = changed;
    }

    public static void dismissProgress(Order order) {
        order.hideProgress();
    }

    public static Activity getActivity(Order order) {
        return order.activity;
    }

    public static LinearLayout getExtraListParent(Order order) {
        return order.extraListParent;
    }

    /**
     * Fetches product options.
     *
     * @param sku
     */
    public final void fetchProductOptions(String sku) {
        // The reply is handled in the CountProductOptions1 branch of onSuccess, which builds the
        // option rows.
        showProgress();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CountProductOptions1"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuXml(sku)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "CountProductOptions1");
        request.execute();
    }

    /**
     * Restores the order state from the first cached basket item.
     */
    public final void restoreCachedProduct() {
        // Only the first item of the edited basket is restored, copying all its fields into the
        // shared order line and the three text fields.
        BasketData basketData = SwiftCloudApplication.getInstance().getEditedBasket();
        if ((basketData != null) && (basketData.getItems().size() > 0)) {
            int i = 0;

            OrderItem element = basketData.getItems().get(i);

            AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
            orderLine.setAccountRef(element.getAccountRef());
            orderLine.setAddressPostcode(element.getAddressPostcode());
            orderLine.setAddress1(element.getAddress1());
            orderLine.setAddress2(element.getAddress2());
            orderLine.setAddress3(element.getAddress3());
            orderLine.setAddress4(element.getAddress4());
            orderLine.setCampaignId(element.getCampaignId());
            orderLine.setCity(element.getCity());
            orderLine.setCountry(element.getCountry());
            orderLine.setDeliveryContact(element.getDeliveryContact());
            orderLine.setDeliveryDate(element.getDeliveryDate());
            orderLine.setDeliverySlot(element.getDeliverySlot());
            orderLine.setDeliveryPhone(element.getDeliveryPhone());
            orderLine.setGiftMessage(element.getGiftMessage());
            orderLine.setBasketId(element.getBasketId());
            orderLine.setLinePrice(element.getLinePrice());
            orderLine.setMobile(element.getMobile());
            orderLine.setNotes(element.getNotes());
            orderLine.setProductName(element.getProductName());
            orderLine.setQuantity(element.getQuantity());
            orderLine.setQuantityUnit(element.getQuantityUnit());
            orderLine.setSku(element.getSku());
            orderLine.setSupplierId(element.getSupplierId());
            orderLine.setSupplierName(element.getSupplierName());
            orderLine.setVatAmount(element.getVatAmount());
            orderLine.setBasePrice(element.getBasePrice());
            orderLine.setBaseUnit(element.getBaseUnit());
            orderLine.setPromoCode(element.getPromoCode());
            orderLine.setDiscountPercent(element.getDiscountPercent());
            orderLine.setDeliveryInstructions(element.getDeliveryInstructions());
            orderLine.setExtraInfo1(element.getExtraInfo1());
            orderLine.setFulfilmentType(element.getFulfilmentType());
            orderLine.setExtraInfo2(element.getExtraInfo2());
            orderLine.setTelephone(element.getTelephone());

            // Setting the texts fires the watchers: the quantity change queues a delayed
            // recalculation, and the promo change clears code1Field if it is empty.
            promoCodeField.setText(orderLine.getPromoCode());
            code1Field.setText(orderLine.getDiscountPercent());
            quantityField.setText(orderLine.getQuantity());
            // Places the cursor after the restored quantity.
            quantityField.setSelection(quantityField.getText().length());

            SwiftCloudApplication.getInstance().setOrderLine(orderLine);
        }
    }

    /**
     * Opens product details.
     */
    public final void openProductDetails() {
        // Product details open only when the product has an image URL.
        if ((productUrl != null) && !productUrl.equalsIgnoreCase("")) {
            startActivity(new Intent(activity, ProductDetails.class).putExtra("name", productName).putExtra("sku", sku).putExtra("id", supplierId));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Stores the selected feature items and updates the buttons.
     */
    public void setPriceItems(ArrayList<BasketItem3> basketItems, boolean isMultiple) {
        // Stores the given feature items in the shared order line and enables the buttons exactly
        // when isMultiple is true.
        AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
        orderLine.setFeatures(basketItems);

        SwiftCloudApplication.getInstance().setOrderLine(orderLine);

        setButtonsEnabled(isMultiple);
    }

    /**
     * Requests the next level of extra list fields.
     *
     * @param paramArrayList List of elements from preceding spinners.
     * @param list2          List of extra field values passed in via Intent.
     * @param isReady        If we have a list2
     */
    public void loadExtraList(final ArrayList<String> paramArrayList, final ArrayList<String> list2, boolean isReady) {
        // Builds the next extra-list request. The module suffix is one more than the number of
        // earlier selections: none gives "ListExtra1", and two gives "ListExtra3". Any failure
        // while building it is caught and logged.
        try {
            final LayoutInflater Inflater = LayoutInflater.from(activity);
            String str = "1";
            if ((paramArrayList != null) && (paramArrayList.size() > 0)) {
                str = "" + (1 + paramArrayList.size());
            }

            AppUtils.hideActivityKeyboard(this);
            showProgress();

            final List params = new ArrayList();
            params.add(new BasicNameValuePair("p_module", "ListExtra" + str));
            params.add(new BasicNameValuePair("p_usr_id", userId));
            params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuOptionsMessage(supplierId, sku, paramArrayList)));

            // ExtraSpinnerResponse handles the reply with the inflater, the earlier selections and
            // the ready values.
            final ApiRequestTask request = new ApiRequestTask(activity, params, "ListExtra" + str, new ExtraSpinnerResponse(this, isReady, Inflater, paramArrayList, list2));

            request.execute(new Void[0]);
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Sends the chosen feature values, SKU, supplier, feature value and unit code. A match updates
     * the product shown and its child SKU, then relists selling units; no match shows the server's
     * error dialog.
     */
    public void checkForExistingSku() {
        showProgress();

        ArrayList<String> optionCodes = new ArrayList<>();
        // Every feature must carry a feature value here, since each one's value is read without a
        // null check.
        ArrayList<BasketItem3> commoditiOptions =  SwiftCloudApplication.getInstance().getOrderLine().getFeatures();
        for (BasketItem3 item :commoditiOptions)
            optionCodes.add(item.getFeatureValue().getValue());

        String unitCode = "";
        if ((quantityUnitsSpinner != null) && ((SellingUnit) quantityUnitsSpinner.getSelectedItem() != null)) {
            unitCode = ((SellingUnit) quantityUnitsSpinner.getSelectedItem()).getCode();
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "CheckForExistingSku"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuFtvXml(optionCodes, sku, supplierId, overrideValue, unitCode)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "CheckForExistingSku", new ApiCallback() {

            @Override
            public void onSuccess(String action, Object data, ArrayList<?> list) {
                if (data != null) {
                    ExistingSkuResponse _data = (ExistingSkuResponse) data;
                    // Any feature status other than "FeatureNotExist", ignoring case, counts as a
                    // match.
                    if ((_data.getFeatureStatus() != null) && !_data.getFeatureStatus().equalsIgnoreCase("FeatureNotExist")) {


                        productName = _data.getProductName();
                        childSku = _data.getChildSku();

                        stock = _data.getStock();
                        // A path starting with "http" is used as is; any other path is appended to
                        // the reply's image base URL.
                        if (_data.getImagePath().startsWith("http")) {
                            productUrl = _data.getImagePath();
                        } else {
                            productUrl = _data.getImageBaseUrl() + _data.getImagePath();
                        }

                        productNameView.setText(Html.fromHtml(productName));
                        skuView.setText(Html.fromHtml("<b>" + skuLabel + "&nbsp;&nbsp;</b>" + childSku));
                        stockView.setText(Html.fromHtml("<b>" + stockLabel + "&nbsp;&nbsp;</b>" + stock));

                        if (productUrl != null & !productUrl.equalsIgnoreCase("")) {
                            ImageLoader.getInstance().displayImage(productUrl, productLogoView, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
                        }

                        // Progress stays up here; listSellingUnits shows it again and its reply
                        // hides it, after selecting units for the new child SKU.
                        listSellingUnits();

                    } else {
                        hideProgress();
                        new MessageDialog(activity, _data.getErrorTitle(), _data.getErrorMessage(), "Ok", "", "FEATURES");
                    }
                }
            }

            @Override
            public void onError(String action, Exception e) {
                hideProgress();
            }
        });
        request.execute();
    }

    /**
     * Debounces recalculation: each change moves message 1 to 5000 ms after the latest edit, so
     * typing "1" then "2" quickly gives one recalculation 5 s after the "2". An empty text
     * disables the buttons at once.
     */
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessageDelayed(1, 5000);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Disabling happens immediately on empty text, before any delayed recalculation can
            // run.
            if (s.toString().trim().length() <= 0) {
                setButtonsEnabled(false);
            }
        }
    };
    /**
     * Updates the clear buttons and schedules a recalculation when the promo code or seller price changes.
     */
    public TextWatcher quantityTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // Identifies the field by comparing Editable hash codes. An empty promo code also
            // clears the discount percent and cancels the pending recalculation; a non-empty one
            // requeues it for 5000 ms. Quantity edits match neither branch; codeTextWatcher
            // handles those.
            if (promoCodeField.getText().hashCode() == s.hashCode()) {
                if (s.toString().equalsIgnoreCase("")) {
                    code1Field.setText("");
                    messageHandler.removeMessages(1);
                } else {
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 5000);
                }
            } else if (sellerPriceEdit.getText().hashCode() == s.hashCode()) {
                // A non-empty seller price is copied to the shared order line as typed; an empty
                // field stores null.
                if (!sellerPriceEdit.getText().toString().equalsIgnoreCase("")
                        && SwiftCloudApplication.getInstance().getOrderLine() != null) {
                    SwiftCloudApplication.getInstance().getOrderLine().setSellerPrice(s.toString());
                } else {
                    SwiftCloudApplication.getInstance().getOrderLine().setSellerPrice(null);
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Finds the field whose Editable produced the change and updates that field's clear
            // button only.
            for (int i = 0; i < inputFields.length; i++) {
                if (s.hashCode() == inputFields[i].getText().hashCode()) {
                    updateInputButton(inputFields[i], inputButtons[i], s);
                    break;
                }
            }
        }
    };

    /**
     * Adapters report selection changes here. Only the skip flag is kept, and the next
     * CalculatePrice reply reads it.
     */
    public FeatureCallback selectionListener = new FeatureCallback() {
        @Override
        public void onSelectionComplete(ArrayList<String> items) {

        }

        @Override
        public void onSelectionChanged(boolean skipRecalc) {
            // Qualified with Order.this because the parameter has the same name as the field.
            Order.this.skipRecalc = skipRecalc;
        }
    };

    /**
     * Leaving the seller price field recalculates with the SELLER_PRICE tag, which keeps the
     * keyboard open.
     */
    public View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                try {
                    AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                    // Any failure during recalculation is caught and logged rather than propagated
                    // into focus handling.
                    calculatePrice(orderLine, true, "SELLER_PRICE");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Recalculates the price when editing of the seller price is finished.
     */
    public TextView.OnEditorActionListener priceEditorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Same trigger rule as the quantity field's editor listener, but it always prices the
            // order line without refreshing features from the adapters.
            if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || ((actionId == EditorInfo.IME_ACTION_DONE) && !isFinishing())) {
                AccountInfo orderLine = SwiftCloudApplication.getInstance().getOrderLine();
                calculatePrice(orderLine, true, "SELLER_PRICE");
            }
            // Returning false lets the platform's default editor handling continue.
            return false;
        }
    };

    /**
     * Records the state in buttonsEnabled, which onNavigate reads. Both add buttons are repainted
     * with the theme colour whether they are enabled or not.
     */
    public final void setButtonsEnabled(boolean enable) {
        buttonsEnabled = enable;
        addAnotherButton.setEnabled(enable);
        addSubscriptionButton.setEnabled(enable);

        addAnotherButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        addSubscriptionButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
    }

    /**
     * Recalculates price.
     *
     * @param orderLine
     * @param showProgress
     * @param cmd
     */
    public void calculatePrice(AccountInfo orderLine, boolean showProgress, String cmd) {
        // Reads quantity, promo code and the selected unit, and sends CalculatePrice only when a
        // unit with a non-empty code is selected. The child SKU is preferred, and any failure is
        // caught and logged. The cmd tag appears only in the log line.
        try {
            AppUtils.log("---------------------------------------" + cmd);
            // Returns before any work when initViews has not run.
            if (activity == null) return;
            if (messageHandler != null)
                messageHandler.removeMessages(1);
            String quantity = quantityField.getText().toString().trim();
            String pcode = promoCodeField.getText().toString().trim();

            String valid = "Y";

            // An empty quantity is priced as "1" with validity flag "N", so the reply can still
            // fill prices while the flag marks the quantity as not entered.
            if ((quantity != null) && quantity.equalsIgnoreCase("")) {
                valid = "N";
                quantity = "1";
            }
            // Seller price edits keep the keyboard up; every other trigger hides it.
            if (!cmd.equalsIgnoreCase("SELLER_PRICE")) {
                AppUtils.hideActivityKeyboard(this);
            }

            SellingUnit qUnit = (SellingUnit) quantityUnitsSpinner.getSelectedItem();

            // Without a selected unit, for example before the ListSellingUnits reply fills the
            // spinner, no request is sent.
            if (qUnit != null) {
                String unit = qUnit.getCode();
                if (quantity != null && unit != null && !quantity.equalsIgnoreCase("") && !unit.equalsIgnoreCase("")) {
                    if (!showProgress) {
                        showProgress();
                    }

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("p_module", "CalculatePrice"));
                    params.add(new BasicNameValuePair("p_usr_id", userId));
                    // Sends the order line itself along with the form values, so its features,
                    // seller price and override type take part in the calculation.
                    params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCheckoutItemRequest(((childSku != null) && !childSku.equalsIgnoreCase("")) ? childSku : sku, accountRef, quantity, supplierId, unit, pcode, "", valid, orderLine)));

                    ApiRequestTask request = new ApiRequestTask(activity, params, "CalculatePrice");
                    request.execute();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same CalculatePrice request but with buildSkuOrderRequest and an extra SKU
     * argument. It always hides the keyboard and has no exception guard.
     */
    public void calculatePriceLegacy(String sku1, boolean showProgress, String cmd) {
        AppUtils.log("---------------------------------------" + cmd);
        if (activity == null) return;
        if (messageHandler != null)
            messageHandler.removeMessages(1);
        String quantity = quantityField.getText().toString().trim();
        String pcode = promoCodeField.getText().toString().trim();

        String valid = "Y";

        if ((quantity != null) && quantity.equalsIgnoreCase("")) {
            valid = "N";
            quantity = "1";
        }

        AppUtils.hideActivityKeyboard(this);

        SellingUnit qUnit = (SellingUnit) quantityUnitsSpinner.getSelectedItem();

        if (qUnit != null) {
            String unit = qUnit.getCode();
            if (quantity != null && unit != null && !quantity.equalsIgnoreCase("") && !unit.equalsIgnoreCase("")) {
                // Here progress is shown when the showProgress argument is true.
                if (showProgress) {
                    showProgress();
                }

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("p_module", "CalculatePrice"));
                params.add(new BasicNameValuePair("p_usr_id", userId));
                params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuOrderRequest(((childSku != null) && !childSku.equalsIgnoreCase("")) ? childSku : sku, accountRef, quantity, supplierId, unit, pcode, "", valid, sku1)));

                ApiRequestTask request = new ApiRequestTask(activity, params, "CalculatePrice");
                request.execute();
            }
        }
    }

    /**
     * Fetches product's technical sheet.
     */
    public final void fetchTechSheet() {
        // The DisplayTechSheet reply opens the first sheet in the viewer when its status is Ok.
        showProgress();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "DisplayTechSheet"));
        params.add(new BasicNameValuePair("p_usr_id", userId));

        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuMessage(sku, supplierId)));

        ApiRequestTask request = new ApiRequestTask(activity, params, "DisplayTechSheet");
        request.execute();
    }
}
