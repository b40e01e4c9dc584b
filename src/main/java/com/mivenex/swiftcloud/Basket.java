/*
 * Shows the user's basket as an expandable list of supplier groups and sends every basket change
 * to the server. Each action builds p_module, p_usr_id and p_msg pairs and runs an ApiRequestTask
 * tagged with the module name. onSuccess routes the result on that tag, and most paths end in a
 * CloudFinalize request that rebuilds the groups and their totals. Confirmation dialogs report
 * back through onPositiveClick by tag. Fields such as selectedItems, basketId and deleteType carry
 * state from the step that opens a dialog to the step that acts on it, and broadcast actions
 * caught by this activity's own receiver close the screen or reopen the main menu.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.AddToListDialog;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BasketAdapter;
import unnamed.BasketData;
import unnamed.BasketGroup;
import unnamed.BasketItem2;
import unnamed.BasketLine;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.ItemsResponse;
import unnamed.LabelItem;
import unnamed.LoadingDialog;
import unnamed.MbCodeOption;
import unnamed.MessageDialog;
import unnamed.OrderItem;
import unnamed.QuantityDialog2;
import unnamed.ServerResponse;
import unnamed.TemplateListDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Serves as the ApiCallback for most requests and as the DialogListener for confirmation dialogs;
 * the order-button chain in click uses its own anonymous callbacks instead.
 */
public class Basket extends Activity implements ApiCallback, DialogListener  {

    /**
     * Set to this in initViews. It stays null when the session check fails, and onDestroy relies
     * on that to know the receiver was never registered.
     */
    private Activity activity;
    /**
     * One loading dialog shared by all requests. Because showProgress and hideProgress check
     * isShowing, chained requests such as insert followed by finalize keep a single dialog on
     * screen.
     */
    private LoadingDialog progressDialog;

    /**
     * Parallel arrays filled in initViews: index i of searchEdits pairs with index i of
     * searchButtons when the text watcher shows or hides the clear button.
     */
    private EditText[] searchEdits = new EditText[1];
    private ImageButton[] searchButtons = new ImageButton[1];
    /**
     * Sent with the chosen option's code and reference in updateMbSelection; set from outside
     * through setMbSelection.
     */
    private String mbSelection = "";
    /**
     * Code compared, ignoring case, against each listed option to preselect it in the ListMBCodes
     * choice dialog.
     */
    private String mbCodeText = "";
    private String userId;
    /**
     * Line id used by deleteBasketItem and editBasket and passed on to the Order screen. It is set
     * through setBasketId by callers, by deleteSelectedItems for a single selection, and to -1 by
     * a confirmed clear.
     */
    private String basketId = "";
    private String sellingUnitCode = "";
    private String sellingUnitGroup = "";
    /**
     * campaignValue replaces the price when selectionMode is 1, and campaignPrice replaces the
     * quantity when it is 2, both in insertIntoBasket.
     */
    private String campaignValue = "";
    private String campaignPrice = "";
    /**
     * Result text of the last InsertIntoCloudOrder response. The final branch of onPositiveClick
     * returns to the menu when it contains OrderSubmitted.
     */
    private String lastOrderStatus = "";

    /**
     * Decides what a ListSellingUnits response does: false continues the edit chain with
     * editBasket(false), true attaches the units to the adapter's current row.
     */
    private boolean recalcSellingUnits = false;
    /**
     * 0 keeps the first order item's own price and quantity, 1 swaps in campaignValue as the
     * price, and 2 swaps in campaignPrice as the quantity.
     */
    private int selectionMode = 0;
    /**
     * Set by editBasket: true makes the EditBasket response open the Order screen, false makes it
     * re-insert the item. openOrder resets it to false.
     */
    private boolean loadingMode = false;
    public enum DeleteType {
        TYPE_DELETE_ALL,
        TYPE_DELETE_ONE,
        TYPE_DELETE_MULTIPLE
    }
    /**
     * Set when a delete confirmation opens and read when DeleteItemBasket answers: ALL leaves the
     * screen, while ONE and MULTIPLE reload the basket.
     */
    private DeleteType deleteType;

    /**
     * Receives the menu, search and basket actions in initViews before the receiver is registered
     * with it.
     */
    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Set only by the home button, so that onBackPressed broadcasts the menu action instead of the
     * basket action.
     */
    private boolean backToMenu = false;
    private boolean exiting = false;

    /**
     * Maps configuration label ids to the views they relabel. AppUtils.bindFormFields uses the
     * keys to find the view for each label when custom labels are on.
     */
    private HashMap<String, View> viewsById = new HashMap<String, View>();

    private TextView basketLabel;
    private TextView deleteLabel;
    private TextView templateLabel;
    private TextView orderLabel;
    private TextView noDataLabel;
    private TextView saveQuoteLabel;

    private RelativeLayout homeLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout basketSearchLayout;
    private RelativeLayout headerLayout;
    private ImageView backImage;
    private ImageView bottomLineImage;
    private ExpandableListView ordersList;
    private EditText searchEdit;
    private ImageButton searchButton;

    private ArrayList<BasketGroup> groups;
    private BasketAdapter adapter;
    /**
     * Result of the last EditBasket response; insertIntoBasket and openOrder read its first order
     * item.
     */
    private BasketData basket;

    /**
     * Each dialog field is non-null only while that dialog is open. The null checks stop a second
     * copy from opening, and the dismiss listeners clear the field again.
     */
    private TemplateListDialog templateDialog;
    private QuantityDialog2 menuDialog;
    private AddToListDialog addToListDialog;

    /**
     * Lines the current delete or template action works on. Dismiss listeners and onPositiveClick
     * read it after the dialog closes, so it must be filled before that dialog opens.
     */
    private ArrayList<BasketLine> selectedItems;

    /**
     * Defaults, used unless initViews finds a custom label for the matching id.
     */
    private String confirmTitle = "Are You Sure?";
    private String addToListTitle = "Add To List";
    private String addToListMessage = "As you have not selected any items then all items will be added";
    private String deleteOneMessage = "Are you sure you wish to delete this item?";
    private String deleteManyMessage = "Are you sure you wish to delete these items?";
    private String clearBasketMessage = "Do you want to delete all items in the basket?";
    private String okLabel = "Ok";
    private String cancelLabel = "Cancel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. The keep-screen-on flag holds while
        // this window is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.basket);

        // Views, the receiver and the first request are set up only for a valid session. Otherwise
        // progressDialog stays null, so the progress helpers called from onResume do nothing.
        if(AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only in initViews, which also sets activity. If the session
        // check in onCreate fails, there is nothing to unregister.
        if (activity != null) {
            unregisterReceiver(basketReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when the order button opens Checkout. A successful
        // checkout broadcasts the menu action, which this activity's receiver handles by
        // finishing.
        if(requestCode == 1001) {
            if(resultCode ==  RESULT_OK) {
                sendAppBroadcast("com.swiftcloud.menu");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the basket each time the screen comes to the foreground: right after onCreate,
        // and again after returning from Order or Checkout, so lines and totals reflect changes
        // made there.
        finalizeBasket();
    }

    public final void initViews() {
        // Must be set before the dialog and before any request, since they all take it as their
        // context.
        activity = this;
        progressDialog = new LoadingDialog(activity);
        userId = SwiftCloudApplication.getInstance().getSessionId();
        intentFilter.addAction("com.swiftcloud.menu");
        intentFilter.addAction("com.swiftcloud.search");
        intentFilter.addAction("com.swiftcloud.basket");
        // Registered here and unregistered in onDestroy. The three actions match what
        // sendAppBroadcast sends from this screen and from Checkout's result.
        registerReceiver(basketReceiver, intentFilter);
        basketLabel = (TextView)findViewById(R.id.txtBasket);
        deleteLabel = (TextView)findViewById(R.id.txtDelete);
        templateLabel = (TextView)findViewById(R.id.txtTemplate);
        orderLabel = (TextView)findViewById(R.id.txtOrder);
        ordersList = (ExpandableListView)findViewById(R.id.listOrders);
        noDataLabel = (TextView)findViewById(R.id.txtNoDataFound);
        homeLayout = (RelativeLayout)findViewById(R.id.relHome);
        searchLayout = (RelativeLayout)findViewById(R.id.relSearch);
        headerLayout = (RelativeLayout)findViewById(R.id.relHeader);
        basketSearchLayout = (RelativeLayout)findViewById(R.id.relBasketSearch);
        searchEdit = (EditText)findViewById(R.id.edtBasketSearch);
        backImage = (ImageView)findViewById(R.id.imgBack);
        bottomLineImage = (ImageView)findViewById(R.id.imgBottomLine);
        searchButton = (ImageButton) findViewById(R.id.ibtnBasketSearch);
        saveQuoteLabel = (TextView)findViewById(R.id.txtSaveQuote);

        basketLabel.setTypeface(FontManager.getInstance().getTypeface());
        deleteLabel.setTypeface(FontManager.getInstance().getTypeface());
        templateLabel.setTypeface(FontManager.getInstance().getTypeface());
        orderLabel.setTypeface(FontManager.getInstance().getTypeface());
        noDataLabel.setTypeface(FontManager.getInstance().getTypeface());
        searchEdit.setTypeface(FontManager.getInstance().getTypeface());
        saveQuoteLabel.setTypeface(FontManager.getInstance().getTypeface());

        // Both colour strings go through Color.parseColor, which throws on a value it cannot
        // parse.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        orderLabel.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getButtonColor()));

        confirmTitle = getString(R.string.are_you_sure);

        // Keys are label ids from the configuration. Only these six views can be relabelled by
        // bindFormFields.
        viewsById.put("254", basketLabel);
        viewsById.put("251", deleteLabel);
        viewsById.put("252", templateLabel);
        viewsById.put("253", orderLabel);
        viewsById.put("628", noDataLabel);
        viewsById.put("1042", searchEdit);

        searchEdits[0] = searchEdit;
        searchButtons[0] = searchButton;

        searchEdit.addTextChangedListener(searchWatcher);

        // Home and search header buttons are made square at the application's header button size,
        // and the three action labels take the header height.
        RelativeLayout.LayoutParams homeParams = (RelativeLayout.LayoutParams)homeLayout.getLayoutParams();
        homeParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        homeParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        homeLayout.setLayoutParams(homeParams);

        RelativeLayout.LayoutParams searchParams = (RelativeLayout.LayoutParams)searchLayout.getLayoutParams();
        searchParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        searchParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        searchLayout.setLayoutParams(searchParams);

        LinearLayout.LayoutParams deleteParams = (LinearLayout.LayoutParams)deleteLabel.getLayoutParams();
        deleteParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        deleteLabel.setLayoutParams(deleteParams);

        LinearLayout.LayoutParams templateParams = (LinearLayout.LayoutParams)templateLabel.getLayoutParams();
        templateParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        templateLabel.setLayoutParams(templateParams);

        LinearLayout.LayoutParams orderParams = (LinearLayout.LayoutParams)orderLabel.getLayoutParams();
        orderParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        orderLabel.setLayoutParams(orderParams);

        // Custom labels apply only when the flag equals Y, ignoring case, and a label list exists.
        // An empty or missing flag leaves the default texts.
        if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsEnabled())) {
            if(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsEnabled().equalsIgnoreCase("Y")) {
                if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                    AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
                    // A label whose id matches one of the ids below replaces one dialog string,
                    // using its custom text if non-empty and its default text otherwise. Ids with
                    // no match are ignored, and a later duplicate id overrides an earlier one.
                    for (int i = 0; i < SwiftCloudApplication.getInstance().getConfiguration().getLabels().size(); i++) {
                        if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1028")) {
                            confirmTitle = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1029")) {
                            clearBasketMessage = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1035")) {
                            deleteOneMessage = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1036")) {
                            deleteManyMessage = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1030")) {
                            addToListTitle = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("1031")) {
                            addToListMessage = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("623")) {
                            okLabel = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                        else if(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getId().equalsIgnoreCase("624")) {
                            cancelLabel = TextUtils.isEmpty(((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText()) ?
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getDefaultText() :
                                    ((LabelItem) SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i)).getCustomText();
                        }
                    }
                }
            }
        }

        // The save-quote action shows only when its flag equals Y, ignoring case. A null, empty or
        // other value hides it without keeping its space.
        if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSaveQuoteEnabled())) {
            if(SwiftCloudApplication.getInstance().apiClient.getSaveQuoteEnabled().equalsIgnoreCase("Y")) {
                saveQuoteLabel.setVisibility(View.VISIBLE);
            } else {
                saveQuoteLabel.setVisibility(View.GONE);
            }
        } else {
            saveQuoteLabel.setVisibility(View.GONE);
        }
        saveQuoteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createQuote();
            }
        });

        // The DisplaySubscriptionsConf response only hides the progress dialog, through the shared
        // end of onSuccess.
        loadSubscriptions();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every change using the trimmed text, so "  ale " filters as "ale". Before
            // the first finalize builds the adapter, nothing is filtered.
            if(adapter != null) {
                adapter.filterItems(searchEdit.getText().toString().trim());
            }
            for (int i = 0; i < searchEdits.length; i++) {
                if(s.hashCode() == searchEdits[i].getText().hashCode()) {
                    updateSearchClearButton(searchEdits[i], searchButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private void updateSearchClearButton(EditText editText, ImageButton button, CharSequence charSequence) {
        if(editText != null && button != null) {
            // The clear button shows only while the field holds text, and any error marker on the
            // field is cleared at the same time.
            button.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            editText.setError(null);
        }
    }

    private BroadcastReceiver basketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only the basket action reopens the main menu, after first clearing the stored
                // basket repository. Every action received, including menu and search, then
                // finishes this screen.
                if ("com.swiftcloud.basket".equals(intent.getAction())) {
                    Intent basketIntent = new Intent(Basket.this, MainMenu.class);
                    // NEW_TASK with CLEAR_TASK starts the main menu in a fresh task, so no basket
                    // screen is left behind it.
                    basketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SwiftCloudApplication.getInstance().setBasketRepo(null);
                    startActivity(basketIntent);
                }
                // activity is null only if initViews never ran, and in that case nothing is
                // finished here.
                if (activity != null) {
                    activity.finish();
                    if(exiting) {
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // After the screen is finishing, a second back press returns early, so no second broadcast
        // goes out.
        if(isFinishing()) {
            return;
        }
        super.onBackPressed();
        // After a home press the menu action is sent; otherwise the basket action is sent, which
        // this activity's receiver turns into a fresh main menu.
        sendAppBroadcast(backToMenu ? "com.swiftcloud.menu" : "com.swiftcloud.basket");
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public final void sendAppBroadcast(String message) {
        Intent sendIntent = new Intent().setAction(message);
        sendBroadcast(sendIntent);
    }

    public final boolean isSearchVisible() {
        // Back-arrow visibility is the only search-mode flag, so showSearch and showBasketView
        // must keep it in step with the rest of the header.
        return backImage.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE keeps the search icon's space in the header while the search field is open, and
     * the field takes focus so typing starts at once.
     */
    public final void showSearch() {
        backImage.setVisibility(View.VISIBLE);
        basketSearchLayout.setVisibility(View.VISIBLE);
        bottomLineImage.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        basketLabel.setVisibility(View.GONE);
        searchEdit.requestFocus();
    }

    public final void showBasketView() {
        backImage.setVisibility(View.GONE);
        basketSearchLayout.setVisibility(View.INVISIBLE);
        bottomLineImage.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        basketLabel.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher, which removes the filter and hides the clear button
        // before the keyboard is closed.
        searchEdit.setText("");
        AppUtils.hideActivityKeyboard(activity);
    }

    /**
     * Also makes the three actions visible. disableButtons changes only the enabled state, not
     * visibility.
     */
    public final void enableButtons() {
        deleteLabel.setEnabled(true);
        templateLabel.setEnabled(true);
        orderLabel.setEnabled(true);
        deleteLabel.setVisibility(View.VISIBLE);
        templateLabel.setVisibility(View.VISIBLE);
        orderLabel.setVisibility(View.VISIBLE);
    }

    public final void disableButtons() {
        templateLabel.setEnabled(false);
        orderLabel.setEnabled(false);
        // Delete stays usable while the list reports items and laid-out rows, so lines can still
        // be removed when ordering is blocked.
        if(ordersList.getCount() <= 0 || ordersList.getChildCount() <= 0) {
            deleteLabel.setEnabled(false);
        }
    }

    /**
     * Returns true as soon as one item's stock status equals Exceeded Fail, ignoring case. An
     * empty list gives false.
     */
    public boolean hasExceededStock(ArrayList<BasketItem2> products) {
        for (BasketItem2 item : products) {
            if(item.getStockStatus().equalsIgnoreCase("Exceeded Fail")) {
                return true;
            }
        }
        return false;
    }

    public final void insertIntoBasket() {
        if(basket != null) {
            // Only the first order item of the edited basket is sent back. An empty item list
            // sends nothing and shows no dialog.
            ArrayList<OrderItem> products = basket.getOrderItems();
            if(products.size() > 0) {
                String accRef = products.get(0).getCustomerRef();
                // Example: with selectionMode 1 and campaignValue 9.99, the item is re-inserted at
                // 9.99 with its own quantity. Mode 2 keeps its price and uses campaignPrice as the
                // quantity.
                String basePrice =  (selectionMode == 1) ? campaignValue : products.get(0).getPrice();
                String quantity = (selectionMode == 2) ? campaignPrice : products.get(0).getQuantity();
                String bUnit = products.get(0).getUnit();
                String sku = products.get(0).getAccRef();
                String supId = products.get(0).getSupplierId();
                String ordRef = products.get(0).getSellingUnitId();
                String params = products.get(0).getParams();
                String countpreplus = products.get(0).getPrePlusValue();
                String countextra = products.get(0).getExtraValue();
                String batchnotes = products.get(0).getBatchNotes();
                String batchno = products.get(0).getBatchNo();
                String batchexpiry = products.get(0).getBatchExpiry();
                String curCode = products.get(0).getCurrencyCode();
                String company = products.get(0).getCompanyName();
                String jsonSku = products.get(0).getJsonSku();
                String velocity = products.get(0).getSku();
                String regPrice = products.get(0).getProductName();
                String imageUrl = products.get(0).getCampaignId();
                String mrrpOverride = products.get(0).getSupplierName();
                String metaSku = products.get(0).getMetaSku();
                String minSellPriceOverride = products.get(0).getMinSellPriceOverride();
                String countup = products.get(0).getCountUp();
                String countdown = products.get(0).getCountDown();
                String noUpdateTax = products.get(0).getNoUpdateTax();
                String sumstr = products.get(0).getSumStr();
                String bulkUnitPrice = products.get(0).getBulkUnitPrice();
                ArrayList<String> opts = products.get(0).getSelectedOptions();
                // The dialog stays up through the InsertIntoBasket response, because an OK answer
                // starts finalizeBasket, which reuses the same dialog.
                showProgress();
                progressDialog.setLoadingText("Recalculating....");
                // p_module names the server operation. The ApiRequestTask tag is the same string,
                // so onSuccess can route on it.
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("p_module", "InsertIntoBasket"));
                pairs.add(new BasicNameValuePair("p_usr_id", userId));
                pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBasketMessage(
                        activity,
                        true,
                        accRef,
                        basePrice,
                        quantity,
                        bUnit,
                        sku,
                        supId,
                        ordRef,
                        params,
                        countpreplus,
                        countextra,
                        batchnotes,
                        batchno,
                        batchexpiry,
                        curCode,
                        company,
                        jsonSku,
                        velocity,
                        regPrice,
                        "",
                        imageUrl,
                        mrrpOverride,
                        metaSku,
                        minSellPriceOverride,
                        "",
                        "",
                        "",
                        "",
                        countup,
                        countdown,
                        noUpdateTax,
                        "",
                        "",
                        "",
                        sumstr,
                        bulkUnitPrice,
                        "",
                        null,
                        null,
                        null,
                        opts)));
                new ApiRequestTask(activity, pairs, "InsertIntoBasket").execute();
            }
        }
    }

    public final void finalizeBasket() {
        // The finalize progress dialog is hidden only by responses that do not take the
        // CloudFinalize path through onSuccess, or by errors.
        showProgress();
        progressDialog.setLoadingText("Recalculating....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "CloudFinalize"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml()));
        new ApiRequestTask(activity, pairs, "CloudFinalize").execute();
    }

    /**
     * Uses the basketId field, so the caller sets it first: deleteSelectedItems for a single line,
     * or onPositiveClick to -1 for a clear.
     */
    public final void deleteBasketItem() {
        showProgress();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "DeleteItemBasket"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildIdQueryMessage(basketId)));
        new ApiRequestTask(activity, pairs, "DeleteItemBasket").execute();
    }

    /**
     * Takes the id as an argument so several deletes can be sent in a loop without changing
     * basketId.
     */
    public final void deleteBasketItemById(String id) {
        showProgress();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "DeleteItemBasket"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildIdQueryMessage(id)));
        new ApiRequestTask(activity, pairs, "DeleteItemBasket").execute();
    }

    /**
     * loadingMode decides the EditBasket response: true opens the Order screen for the line, false
     * re-inserts it with the campaign overrides and then reloads.
     */
    public void editBasket(boolean isLoading) {
        loadingMode = isLoading;
        showProgress();
        if(isLoading) {
            progressDialog.setLoadingText("Loading....");
        } else {
            progressDialog.setLoadingText("Recalculating....");
        }
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "EditBasket"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildIdRequest2(basketId)));
        new ApiRequestTask(activity, pairs, "EditBasket").execute();
    }

    /**
     * Sends sellingUnitCode and sellingUnitGroup as set beforehand, so callers set them, and
     * recalcSellingUnits, before calling.
     */
    public void loadSellingUnits() {
        showProgress();
        progressDialog.setLoadingText("Recalculating....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "ListSellingUnits"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierXml(sellingUnitCode, sellingUnitGroup)));
        new ApiRequestTask(activity, pairs, "ListSellingUnits").execute();
    }

    /**
     * With all lines or none selected, a clear confirmation is shown and it covers the undelivered
     * products. With exactly one, basketId is set for a single delete. With several, a
     * multiple-delete confirmation follows.
     */
    public final void deleteSelectedItems() {
        if(adapter != null) {
            selectedItems = new ArrayList<>();
            if (adapter.hasSelectedItems()) {
                selectedItems = adapter.getSelectedProducts();
                int totalCount = 0;
                for (int i = 0; i < groups.size(); i++) {
                    totalCount += adapter.countItems();
                }
                if (selectedItems.size() == totalCount) {
                    // all are selected, clear basket
                    selectedItems = adapter.getUndeliveredProducts();
                    confirmClearBasket();
                } else {
                    if (selectedItems.size() == 1) {
                        // Only the single-line delete reads basketId. The multiple path later
                        // reads each line's own id from selectedItems.
                        setBasketId(selectedItems.get(0).getBasketId());
                    }
                    confirmDelete(selectedItems.size());
                }
            } else {
                // no selected item were found, check for undelivered products
                selectedItems = adapter.getUndeliveredProducts();
                confirmClearBasket();
            }
        }
    }

    /**
     * Option 1 asks for a new list name and option 2 loads the existing templates. The field is
     * cleared on dismiss so the menu can open again.
     */
    public final void showMenuDialog() {
        if (menuDialog == null) {
            menuDialog = new QuantityDialog2(activity);
            menuDialog.show();
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (menuDialog != null) {
                        if (menuDialog.selectedOption == 1) {
                            showAddToListDialog();
                        } else if (menuDialog.selectedOption == 2) {
                            refreshTemplateList();
                        }
                    }
                    menuDialog = null;
                }
            });
        }
    }

    /**
     * A non-empty list name is written onto every line in selectedItems before the lines are saved
     * as a template. An empty name saves nothing.
     */
    private void showAddToListDialog() {
        if (addToListDialog == null) {
            addToListDialog = new AddToListDialog(activity);
            addToListDialog.show();
            addToListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (addToListDialog != null) {
                        if (addToListDialog.listName.length() > 0) {
                            for (BasketLine line : selectedItems) {
                                line.setTemplateName(addToListDialog.listName);
                            }
                            saveTemplateItems(selectedItems);
                        }
                    }
                    addToListDialog = null;
                }
            });
        }
    }

    /**
     * With a selection the menu opens at once. Without one, every undelivered product is taken and
     * a confirmation tagged TEMPLATE opens the menu only if the user accepts.
     */
    public final void showTemplateDialog() {
        if(adapter != null) {
            selectedItems = new ArrayList<>();
            if (adapter.hasSelectedItems()) {
                selectedItems = adapter.getSelectedProducts();
                showMenuDialog();
            } else {
                selectedItems = adapter.getUndeliveredProducts();
                new MessageDialog(activity, addToListTitle, addToListMessage, okLabel, cancelLabel, "TEMPLATE");
            }
        }
    }

    /**
     * The DisplayTemplateList response opens the template picker; its dismiss listener saves
     * selectedItems under the chosen name.
     */
    public final void loadTemplateList() {
        showProgress();
        progressDialog.setLoadingText("Loading....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "DisplayTemplateList"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCategoryXml(null)));
        new ApiRequestTask(activity, pairs, "DisplayTemplateList").execute();
    }

    private void refreshTemplateList() {
        loadTemplateList();
    }

    /**
     * The InsertIntoTemplate response has no branch of its own and only reaches the shared
     * hideProgress at the end of onSuccess.
     */
    private void saveTemplateItems(ArrayList<BasketLine> lines) {
        showProgress();
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "InsertIntoTemplate"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildTemplateBasketsMessage(lines)));
        new ApiRequestTask(activity, pairs, "InsertIntoTemplate").execute();
    }

    /**
     * The ListMBCodes response lists the option descriptions in a single-choice dialog, and
     * confirming one calls updateMbSelection.
     */
    public void loadMbCodes(String sku) {
        showProgress();
        progressDialog.setLoadingText("Loading....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "ListMBCodes"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildMemberXml(sku)));
        new ApiRequestTask(activity, pairs, "ListMBCodes").execute();
    }

    public void loadSubscriptions() {
        showProgress();
        progressDialog.setLoadingText("Loading....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "DisplaySubscriptionsConf"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
        new ApiRequestTask(activity, pairs, "DisplaySubscriptionsConf").execute();
    }

    /**
     * An OK response reloads the basket through finalizeBasket, so the chosen code shows in the
     * refreshed lines.
     */
    public void updateMbSelection(MbCodeOption option) {
        showProgress();
        progressDialog.setLoadingText("Loading....");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("p_module", "UpdateMBSelection"));
        pairs.add(new BasicNameValuePair("p_usr_id", userId));
        pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildMemberSkuMessage(option.getCode(), option.getReference(), mbSelection)));
        new ApiRequestTask(activity, pairs, "UpdateMBSelection").execute();
    }

    /**
     * The response message is shown in a dialog tagged CreateQuote, and confirming it returns to
     * the main menu.
     */
    public void createQuote() {
        try {
            showProgress();
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("p_module", "CreateQuote"));
            pairs.add(new BasicNameValuePair("p_usr_id", userId));
            pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
            new ApiRequestTask(activity, pairs, "CreateQuote").execute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            // Home first closes an open search. Only a press while the search is closed leaves the
            // screen, with the menu action.
            case R.id.relHome:
                if(isSearchVisible()) {
                    showBasketView();
                } else {
                    backToMenu = true;
                    onBackPressed();
                }
                break;
            case R.id.relSearch:
                if(!isSearchVisible()) {
                    showSearch();
                }
                break;
            case R.id.ibtnBasketSearch:
                searchEdit.setText("");
                break;
            case R.id.txtTemplate:
                showTemplateDialog();
                break;
            case R.id.txtDelete:
                deleteSelectedItems();
                break;
            // Ordering is a chain: set the default delivery, finalize the basket, then open
            // Checkout with request code 1001. Each step has its own callback, so these responses
            // never reach the activity's onSuccess.
            case R.id.txtOrder:
                showProgress();
                List<NameValuePair> pairs = new ArrayList<>();
                pairs.add(new BasicNameValuePair("p_module", "SetCheckoutDefaultDelivery"));
                pairs.add(new BasicNameValuePair("p_usr_id", userId));
                pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPlainMessageXml()));
                new ApiRequestTask(activity, pairs, "SetCheckoutDefaultDelivery", new ApiCallback() {
                    @Override
                    public void onSuccess(String tag, Object response, ArrayList<?> list) {
                        if (response != null) {
                            ServerResponse res = (ServerResponse) response;
                            // Status is compared ignoring case. Fail shows the server's own title,
                            // message and button labels with an empty tag.
                            if (res.getStatus().equalsIgnoreCase("ok")) {
                                List<NameValuePair> pairs = new ArrayList<>();
                                pairs.add(new BasicNameValuePair("p_module", "CloudFinalize"));
                                pairs.add(new BasicNameValuePair("p_usr_id", userId));
                                pairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml()));
                                new ApiRequestTask(activity, pairs, "CloudFinalize", new ApiCallback() {
                                    @Override
                                    public void onSuccess(String t, Object r, ArrayList<?> l) {
                                        hideProgress();
                                        startActivityForResult(new Intent(activity, Checkout.class), 1001);
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    }

                                    @Override
                                    public void onError(String t, Exception ex) {
                                        hideProgress();
                                    }
                                }).execute();
                            } else if(res.getStatus().equalsIgnoreCase("Fail")) {
                                hideProgress();
                                new MessageDialog(activity, res.getTitle(), res.getMessage(), res.getPositiveLabel(), res.getNegativeLabel(), "");
                            }
                        }
                    }

                    @Override
                    public void onError(String tag, Exception ex) {
                        hideProgress();
                        new MessageDialog(activity, "Error", "Something went wrong, Please try again", "Ok", "", "");
                    }
                }).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Routes every tagged response from this activity's requests. Branches that return hide the
     * dialog themselves or leave it for a follow-up request. The rest fall through to the shared
     * hideProgress at the end.
     */
    @Override
    public void onSuccess(String tag, final Object data, ArrayList<?> list) {
        if (tag.equals("CloudFinalize")) {
            if (data != null) {
                // Starts empty, so an empty basket still gives the adapter an empty list and the
                // list shows its empty view.
                groups = new ArrayList<>();
                ItemsResponse response = (ItemsResponse) data;
                if (response.getItems().size() > 0) {
                    ArrayList<BasketItem2> products = response.getItems();
                    ArrayList<BasketGroup> groupList = new ArrayList<>();
                    // One group is built per item from its supplier, account, currency and notes
                    // fields, so one supplier with three lines first gives three equal candidates.
                    for (BasketItem2 item : products) {
                        BasketGroup g = new BasketGroup();
                        g.setSupplierCode(item.getSupplierCode());
                        g.setSupplierName(item.getSupplierName());
                        g.setSupplierDetails(item.getSupplierDetails());
                        g.setDeliveryInfo(item.getDeliveryInfo());
                        g.setOrderInfo(item.getOrderInfo());
                        g.setCompany(item.getCompany());
                        g.setAccRef(item.getAccRef());
                        g.setCurrencyCode(item.getCurrencyCode());
                        g.setNotes(item.getNotes());
                        groupList.add(g);
                    }
                    // Duplicates collapse according to BasketGroup's equals and hashCode. The
                    // group order then follows the set's iteration, not the order of the response.
                    HashSet<BasketGroup> uniqueGroups = new HashSet<>();
                    uniqueGroups.addAll(groupList);
                    groups = new ArrayList<>(uniqueGroups);
                    // A line joins a group only when both its supplier code and its account
                    // reference match, ignoring case.
                    for (BasketGroup group : groups) {
                        ArrayList<BasketItem2> groupProds = group.getItems();
                        for (BasketItem2 prod : products) {
                            if(group.getSupplierCode().equalsIgnoreCase(prod.getSupplierCode())) {
                                if(group.getAccRef().equalsIgnoreCase(prod.getAccRef())) {
                                    if (groupProds == null) {
                                        groupProds = new ArrayList<>();
                                    }
                                    groupProds.add(prod);
                                }
                            }
                        }
                        group.setItems(groupProds);
                    }
                    // Example: lines with totals 10.50 and 4.25 give a group total of 14.75 before
                    // formatting. A line whose total fails to parse is not added to the sum and is
                    // not given a formatted total.
                    for (BasketGroup group : groups) {
                        ArrayList<BasketItem2> products2 = group.getItems();
                        double grandTotal = 0;
                        for (BasketItem2 prod : products2) {
                            try {
                                grandTotal += Double.parseDouble(prod.getLineTotal());
                                prod.setFormattedTotal(AppUtils.formatMoney(Double.parseDouble(prod.getLineTotal())));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        group.setTotal(AppUtils.formatMoney(grandTotal));
                    }
                    // Any exceeded line blocks template and order. Delete is re-enabled afterwards
                    // so the lines at fault can be removed; the server message replaces the
                    // default text when present.
                    if (!hasExceededStock(products)) {
                        enableButtons();
                    } else {
                        String message;
                        if (TextUtils.isEmpty(response.getMessage())) {
                            message = "One or more of your items have exceeded stock levels. Please correct before you continue.";
                        } else {
                            message = response.getMessage();
                        }
                        new MessageDialog(activity, "Stock Check Fail", message, "Ok", "", "");
                        disableButtons();
                        deleteLabel.setEnabled(true);
                    }
                } else {
                    // An empty basket disables template, order and, with no rows, delete.
                    disableButtons();
                }
                if (adapter == null) {
                    adapter = new BasketAdapter(activity, groups, ordersList, SwiftCloudApplication.getInstance().getBaseUrl());
                    ordersList.setEmptyView(noDataLabel);
                    ordersList.setAdapter(adapter);
                } else {
                    adapter.setGroups(groups);
                }
                // A basket with a single supplier group opens that group so its lines show without
                // a tap.
                if (groups.size() == 1) {
                    ordersList.expandGroup(0);
                }
            }
        } else if (tag.equals("ListMBCodes")) {
            hideProgress();
            if (data != null) {
                final ArrayList<MbCodeOption> options = (ArrayList<MbCodeOption>) data;
                if (options.size() > 0) {
                    String[] opts = new String[options.size()];
                    // Preselects the option whose code equals mbCodeText, ignoring case; with no
                    // text or no match the first option is checked. Example: codes A and B with
                    // mbCodeText b preselect index 1.
                    int checkedItem = 0;
                    for (int i = 0; i < options.size(); i++) {
                        opts[i] = options.get(i).getDescription();
                        if (getMbCodeText() != null && !TextUtils.isEmpty(getMbCodeText())) {
                            if (getMbCodeText().equalsIgnoreCase(options.get(i).getCode())) {
                                checkedItem = i;
                            }
                        }
                    }
                    new AlertDialog.Builder(this).setSingleChoiceItems(opts, checkedItem, null)
                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    // The checked position indexes the same options list the
                                    // labels were built from, and one item is always checked from
                                    // the start.
                                    int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                    updateMbSelection(options.get(selectedPosition));
                                }
                            }).setNegativeButton(getString(R.string.cancel), null).show();
                }
            }
            return;
        } else if (tag.equals("UpdateMBSelection")) {
            if (data != null) {
                ServerResponse response = (ServerResponse) data;
                if (response.getStatus().equalsIgnoreCase("OK")) {
                    finalizeBasket();
                }
            }
            return;
        } else if (tag.equals("InsertIntoBasket")) {
            if (data != null) {
                // OK reloads the basket. Fail shows the server's dialog tagged InsertIntoBasket,
                // and confirming it reaches the final branch of onPositiveClick.
                ServerResponse response = (ServerResponse) data;
                if (response.getStatus().equalsIgnoreCase("OK")) {
                    finalizeBasket();
                } else if (response.getStatus().equalsIgnoreCase("Fail")) {
                    hideProgress();
                    new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveLabel(), response.getNegativeLabel(), tag);
                }
            } else {
                new MessageDialog(activity, "Error", "Something went wrong, Please try again.", "Ok", "", "");
            }
            return;
        } else if (tag.equals("EditBasket")) {
            if (list == null || list.size() <= 0) {
                return;
            }
            basket = (BasketData) list.get(0);
            SwiftCloudApplication.getInstance().setEditedBasket(basket);
            if (basket == null) {
                return;
            }
            // Not loading: the item goes back through insertIntoBasket, whose OK response reloads
            // the basket.
            if (!loadingMode) {
                insertIntoBasket();
                return;
            }
            // Loading: the first order item opens the Order screen, and the shared hideProgress at
            // the end then removes the dialog.
            OrderItem item = basket.getOrderItems().get(0);
            openOrder(item);
        } else if (tag.equals("DisplayTemplateList")) {
            hideProgress();
            if (list != null) {
                // The dismiss listener saves selectedItems under the picked template name. An
                // empty name saves nothing, and either way the field is cleared.
                if (templateDialog == null) {
                    templateDialog = new TemplateListDialog(activity, (ArrayList) list);
                    templateDialog.show();
                    templateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (templateDialog != null) {
                                if (templateDialog.templateName.length() > 0) {
                                    for (BasketLine line : selectedItems) {
                                        line.setTemplateName(templateDialog.templateName);
                                    }
                                    saveTemplateItems(selectedItems);
                                }
                            }
                            templateDialog = null;
                        }
                    });
                }
            }
            return;
        } else if (tag.equals("ListSellingUnits")) {
            // Without recalculation the units response is only a step in the edit chain, and the
            // next request re-reads the basket line.
            if(!recalcSellingUnits) {
                editBasket(false);
                return;
            } else {
                if (list != null) {
                    if (adapter != null) {
                        // The adapter's current group and child positions pick the row that gets
                        // the units. The row is marked as loaded and shown before the list
                        // redraws.
                        int wrappedIndex = adapter.getGroupPosition();
                        int childIndex = adapter.getChildPosition();
                        ArrayList<BasketGroup> groups = (ArrayList<BasketGroup>) adapter.getGroups();
                        groups.get(wrappedIndex).getItems().get(childIndex).setSellingUnits((ArrayList) list);
                        groups.get(wrappedIndex).getItems().get(childIndex).setSellingUnitsLoaded(true);
                        groups.get(wrappedIndex).getItems().get(childIndex).setSellingUnitsShown(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (tag.equals("InsertIntoTemplate")) {
        } else if (tag.equals("DeleteItemBasket")) {
            hideProgress();
            // deleteType was set when the confirmation opened: a clear leaves the screen, while
            // single and multiple deletes reload the basket.
            if (deleteType == DeleteType.TYPE_DELETE_ALL) {
                onBackPressed();
            } else if(deleteType == DeleteType.TYPE_DELETE_ONE || deleteType == DeleteType.TYPE_DELETE_MULTIPLE) {
                finalizeBasket();
            }
            return;
        } else if (tag.equals("CreateQuote")) {
            hideProgress();
            if(data != null) {
                ServerResponse res = (ServerResponse) data;
                // Confirming this dialog returns to the menu through onPositiveClick.
                new MessageDialog(activity, getString(R.string.app_name), res.getMessage(),getString(R.string.button_ok), "", "CreateQuote", this);
            }
            return;
        } else if (tag.equals("InsertIntoCloudOrder")) {
            if(data != null) {
                ServerResponse res = (ServerResponse) data;
                // Kept so the next positive click can tell a submitted order, which returns to the
                // menu, from any other result.
                lastOrderStatus = res.getResult();
                new MessageDialog(activity, res.getTitle(), res.getMessage(), res.getPositiveLabel(), res.getNegativeLabel(), tag);
            }
            return;
        } else if (!tag.equals("DisplaySubscriptionsConf")) {
            return;
        }
        // Reached by CloudFinalize, InsertIntoTemplate, DisplaySubscriptionsConf, ListSellingUnits
        // with recalcSellingUnits set, and EditBasket when it opens an order. Every other branch
        // returns before this point.
        hideProgress();
    }

    @Override
    public void onError(String tag, Exception ex) {
        // A failed request removes the loading dialog; this callback shows no message of its own.
        hideProgress();
    }

    @Override
    public void onNegativeClick(String tag, String result) {}

    @Override
    public void onPositiveClick(String tag, String result) {
        if (tag.equalsIgnoreCase("CLEAR BASKET")) {
            // -1 is sent in place of a line id. TYPE_DELETE_ALL, set by confirmClearBasket, makes
            // the response leave through onBackPressed.
            setBasketId("-1");
            deleteBasketItem();
        } else if (tag.equalsIgnoreCase("DELETE FROM BASKET")) {
            // basketId already holds the single selected line's id, set in deleteSelectedItems.
            deleteBasketItem();
        } else if (tag.equalsIgnoreCase("DELETE MULTIPLE")) {
            // Sends one delete per selected line, then a reload. Each delete response with
            // TYPE_DELETE_MULTIPLE reloads again, so three lines give three deletes and four
            // CloudFinalize requests.
            showProgress();
            for (int i = 0; i < selectedItems.size(); i++) {
                deleteBasketItemById(selectedItems.get(i).getBasketId());
            }
            finalizeBasket();
        } else if (tag.equalsIgnoreCase("TEMPLATE")) {
            // Reached after accepting the no-selection prompt. selectedItems already holds the
            // undelivered products for the menu's save paths.
            showMenuDialog();
        } else if (tag.equalsIgnoreCase("CreateQuote")) {
            // backToMenu is not set here, so onBackPressed also sends the basket action after this
            // menu action.
            sendAppBroadcast("com.swiftcloud.menu");
            onBackPressed();
        } else {
            // Tags not matched above land here, such as the InsertIntoBasket and
            // InsertIntoCloudOrder dialogs. Unless the last cloud-order result contains
            // OrderSubmitted, only the BASKET DELETE tag acts.
            if(!lastOrderStatus.contains("OrderSubmitted")) {
                if (tag.equalsIgnoreCase("BASKET DELETE")) {
                    if (selectedItems != null) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            deleteBasketItemById(selectedItems.get(i).getBasketId());
                            if (i == selectedItems.size() - 1) {
                                // Set when the last request is issued, so DeleteItemBasket
                                // responses handled after this loop leave the screen.
                                deleteType = DeleteType.TYPE_DELETE_ALL;
                            }
                        }
                    }
                }
            } else {
                // A submitted order returns to the main menu instead of staying on the basket.
                sendAppBroadcast("com.swiftcloud.menu");
                onBackPressed();
            }
        }
    }

    /**
     * Sets deleteType before the dialog so the later DeleteItemBasket response knows whether to
     * reload or leave. A count of 1 uses the single-line wording and tag.
     */
    public void confirmDelete(int itemCount) {
        if (itemCount == 1) {
            deleteType = DeleteType.TYPE_DELETE_ONE;
            new MessageDialog(activity, confirmTitle, deleteOneMessage, okLabel, cancelLabel, "DELETE FROM BASKET");
        } else {
            deleteType = DeleteType.TYPE_DELETE_MULTIPLE;
            new MessageDialog(activity, confirmTitle, deleteManyMessage, okLabel, cancelLabel, "DELETE MULTIPLE");
        }
    }

    /**
     * The CLEAR BASKET tag makes onPositiveClick send the delete with id -1.
     */
    public final void confirmClearBasket() {
        deleteType = DeleteType.TYPE_DELETE_ALL;
        new MessageDialog(activity, confirmTitle, clearBasketMessage, okLabel, cancelLabel, "CLEAR BASKET");
    }

    public void setMbSelection(String mbSelection) {
        this.mbSelection = mbSelection;
    }

    public String getMbCodeText() {
        return mbCodeText;
    }

    public void setMbCodeText(String mbCodeText) {
        this.mbCodeText = mbCodeText;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setSellingUnitCode(String sellingUnitCode) {
        this.sellingUnitCode = sellingUnitCode;
    }

    public void setSellingUnitGroup(String sellingUnitGroup) {
        this.sellingUnitGroup = sellingUnitGroup;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setCampaignValue(String campaignValue) {
        this.campaignValue = campaignValue;
    }

    public void setCampaignPrice(String campaignPrice) {
        this.campaignPrice = campaignPrice;
    }

    public void setRecalcSellingUnits(boolean recalcSellingUnits) {
        this.recalcSellingUnits = recalcSellingUnits;
    }

    /**
     * progressDialog is null until initViews runs, so both helpers check for null. The isShowing
     * checks make repeated calls harmless.
     */
    private void hideProgress() {
        ProgressDialog dialog = progressDialog;
        if(dialog != null) {
            if (dialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void showProgress() {
        ProgressDialog dialog = progressDialog;
        if(dialog != null) {
            if (!dialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public final void openOrder(OrderItem item) {
        // Cleared first so a later EditBasket response re-inserts the line instead of reopening
        // the Order screen.
        loadingMode = false;
        // callListExtra is true only when the item has at least one option. A null option list
        // gives false.
        boolean useExtraOptions = item.getOptions() != null && item.getOptions().size() > 0 ? true : false;
        // A relative image path gets the base URL in front, so /img/a.png becomes the base URL
        // followed by /img/a.png. A path starting with http is passed unchanged.
        startActivity(new Intent(activity, Order.class)
                .putExtra("basketID", basketId)
                .putExtra("campID", item.getCampaignId())
                .putExtra("suppName", item.getSupplierName())
                .putExtra("pName", item.getProductName())
                .putExtra("url", item.getImageUrl().startsWith("http") ? item.getImageUrl() : SwiftCloudApplication.getInstance().getBaseUrl() + item.getImageUrl())
                .putExtra("sku", item.getSku())
                .putExtra("sID", item.getSellingUnitId())
                .putExtra("bPrice", item.getBasePrice())
                .putExtra("bUnit", item.getBaseUnit())
                .putExtra("company", item.getCompany())
                .putExtra("stock", item.getStock())
                .putExtra("accRef", item.getAccRef())
                .putExtra("dCode", "")
                .putExtra("dPercent", "")
                .putExtra("countextra", item.getCountExtra())
                .putExtra("countpreplus", item.getCountPrePlus())
                .putExtra("overrideprice", item.getOverridePrice())
                .putStringArrayListExtra("options", item.getOptions())
                .putExtra("callListExtra", useExtraOptions));
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

}
