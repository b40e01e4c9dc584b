/*
 * Collects quantity, selling unit, an optional override price, product feature values and extra
 * choices for one SKU, then adds it to the basket or creates a subscription. onCreate calls
 * initViews, which wires the views and, based on configuration flags, starts one of three flows:
 * child SKU options (countProductOptions, applyChildSkus, fetchChildSkus), a chain of extra
 * spinner rows (addExtraSpinner with ExtraSpinnerCallback), or a direct loadProductInfo whose
 * reply builds the feature list in setupProductView. Each server call goes through ApiRequestTask
 * with p_module, p_usr_id and p_msg pairs. Its callback writes shared fields such as sku,
 * response, selectedSku and extraSelections, which the OK handling and buildRequestMessage read
 * later. OK validates the input, gathers the feature values and calls submitBasket.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.Calculator;
import com.mivenex.swiftcloud.ProductOptionsList;
import com.mivenex.swiftcloud.SearchAndOffer;
import com.mivenex.swiftcloud.SwiftCloudApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MultiBasketDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity. It is used for inflation, resources and system services, and it receives
     * the startActivityForResult results, not this dialog.
     */
    public Activity activity;

    public TextView quantityLabel;
    public TextView okButton, cancelButton;
    public EditText quantityEdit;
    public Spinner unitsSpinner;
    public RelativeLayout dropdownLayout;
    public ImageView arrowImage;
    /**
     * featuresShown, isListMode and isMixedMode are set by setupProductView. The OK handler picks
     * its validation branch from them.
     */
    public boolean featuresShown = false;
    public boolean isListMode = false;
    public boolean isMixedMode = false;

    /**
     * Set through featureCallback.onSelectionChanged. When true, OK validates every feature row
     * and sends the chosen values; otherwise it checks only the first row and sends the default
     * values.
     */
    public boolean useSelectedValue = false;

    /**
     * Read only when the child SKU flag is not "Y". If true, initViews starts the extra-row chain
     * instead of loading product info directly.
     */
    public boolean useMultiSelectFlow;

    public LinearLayout overridePriceLayout;
    public Spinner pricePercentageSpinner;
    public EditText sellerPriceEdit;
    public ImageButton sellerPriceCalcButton, sellerPriceButton;
    public ImageButton quantityButton;
    public ListView  featuresListView, newFeaturesListView;

    public View separatorView;

    /**
     * fetchChildSkus replaces this with the child SKU from the server, and later requests use the
     * new value.
     */
    public String sku = "";
    public String catalogId = "";
    public String categoryId = "";
    public String brandId="";
    public String selectedSkuName;

    /**
     * Filled by checkExistingSku. When it is non-empty it takes precedence over sku in
     * buildRequestMessage and loadSellingUnits.
     */
    public String selectedSku = "";

    public LoadingDialog loadingDialog;
    public boolean basketAdded = false;
    public String userId = "";
    public Handler handler;
    public ItemUpdateListener onSkuSelectedListener;
    public BasketRefreshListener onAddedListener;
    public LinearLayout extraParentLayout,subscriptionContainer,buttonContainer;
    /**
     * Set true when an extra row is added and false when a row's prompt is picked again.
     */
    public boolean extraRowsAdded;
    /**
     * Stays null until the extra-row chain finishes with four values, or until a row comes back
     * empty or fails. In the multi-select flow, OK refuses to submit while it is null or empty and
     * rows exist.
     */
    public ArrayList<String> extraSelections;
    /**
     * overridePriceType and overridePriceValue are filled by the override type spinner and the
     * seller price watcher, and buildRequestMessage sends them.
     */
    public String overridePriceType = "";
    public String overridePriceValue = "";
    public RadioButton addToSubscriptionRadio, addToBasketRadio;

    /**
     * Read only in initViews to choose between building the child option adapter right away and
     * requesting the options.
     */
    public ArrayList<FilterOption> pendingChildSkus;

    public SellingUnitAdapter quantityUnitsAdapter;
    /**
     * The last PrePlus1 reply. It must be set before checkExistingSku runs, because that method
     * reads its calculated price without a null check.
     */
    public PriceCalcResponse response;
    public ListFeaturesAdapter listFeaturesAdapter;
    public PlainFeaturesAdapter plainFeaturesAdapter;
    public MultibasketAdapter mixedFeaturesAdapter;

    /**
     * Keyed by label ids, so AppUtils.bindFormFields can replace the text of these four views with
     * configured labels.
     */
    public HashMap<String, View> viewsById = new HashMap<String, View>();
    /**
     * basketAddedMessage, pleaseSelectMessage and fillDetailsMessage start from string resources
     * in initViews and can be replaced by configured labels.
     */
    public String basketAddedMessage = "";
    public String pleaseSelectMessage = "";
    public String fillDetailsMessage = "";
    /**
     * A product-level "Y" that, together with the global subscription flag, shows the
     * basket/subscription choice.
     */
    public String allowSubscription = "";

    /**
     * Only stores the arguments and creates helpers. Views exist only after onCreate, and
     * initViews replaces this loadingDialog with a new one.
     */
    public MultiBasketDialog(Activity activity, String sku,
                             String catalogId, String categoryId,String brandId,
                             BasketRefreshListener listener,
                             ItemUpdateListener onSkuSelectedListener,
                             boolean useMultiSelectFlow, String allowSubscription) {
        super(activity);
        this.activity = activity;
        this.sku = sku;
        this.catalogId = catalogId;
        this.categoryId = categoryId;
        this.brandId=brandId;
        this.onAddedListener = listener;
        this.onSkuSelectedListener = onSkuSelectedListener;
        this.useMultiSelectFlow = useMultiSelectFlow;
        this.allowSubscription = allowSubscription;
        loadingDialog = new LoadingDialog(this.activity);
        this.handler = new Handler();

    }

    /**
     * Sends the current sku and the chosen filter options. On success it replaces sku and
     * selectedSkuName with the returned child SKU; on failure it only hides the loading dialog.
     */
    public final void fetchChildSkus(String optionSku, ArrayList<FilterOption> filterOptions) {
        showLoading();

        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "FetchChildSKu"));
        senderList.add(new BasicNameValuePair("p_usr_id", userId));
        senderList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuOptionsXml(sku,filterOptions)));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, "FetchChildSKu", new ApiCallback() {
            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();

            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {

                dismissLoading();
                // The url argument carries the module name the task was created with, so this
                // check matches the request above.
                if (url.equalsIgnoreCase("FetchChildSKu")) {

                    if (response != null) {
                        dismissLoading();
                        try {
                            ChildSkuResponse childSkuResponse = ((ChildSkuResponse) response);
                            if (childSkuResponse != null ) {
                                // updateSku writes the same value again; from here on, selling
                                // units, product info and submission use the child SKU.
                                sku = childSkuResponse.getSku();
                                updateSku (sku);
                                selectedSkuName = childSkuResponse.getSkuName();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });
        task.execute();

    }

    /**
     * Called from featureCallback with the chosen feature values, together with sku, catalogId,
     * the calculated price and the unit code. A "Fail" status shows the server's message. Any
     * other status stores the matching SKU and reloads the selling units for it.
     */
    public void checkExistingSku(ArrayList<String> values) {
        showLoading();

        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "CheckForExistingSku"));
        senderList.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));

        senderList.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildSkuFtvXml(values,sku,catalogId,response.getCalculatedPrice(), getSelectedUnitCode())));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, "CheckForExistingSku", new ApiCallback() {

            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();

            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {

                if (response != null) {

                    ExistingSkuResponse existingSkuResponse = ((ExistingSkuResponse) response);
                    if (existingSkuResponse.getStatus() != null && existingSkuResponse.getStatus().equalsIgnoreCase("Fail")) {
                        // The loading dialog is hidden here and dismissed again inside
                        // showErrorDialog.
                        loadingDialog.hide();
                        showErrorDialog(existingSkuResponse);
                    }else {
                        selectedSku = existingSkuResponse.getSku();
                        // loadSellingUnits now builds its request from selectedSku, so the unit
                        // list follows the matched SKU.
                        loadSellingUnits();
                    }
                }
            }

        });
        task.execute();

    }

    /**
     * The clear button shows only while the text is non-empty, and each edit removes any error set
     * on the field.
     */
    public final void updateClearButton (EditText editText, ImageButton imageButton, CharSequence s) {
        if (editText != null && imageButton != null) {

            imageButton.setVisibility(s.length() > 0 ? View.VISIBLE: View.GONE);
            editText.setError(null);
        }
    }

    /**
     * One watcher serves both edit fields. It tells them apart by comparing hash codes of the
     * changed text and each field's current text.
     */
    public TextWatcher quantityTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            for (int i = 0; i < editTexts.length; i++) {

                // editTexts[i] pairs with sellerPriceButtons[i]: index 0 is the quantity field
                // with quantityButton, index 1 the seller price field with sellerPriceButton. Both
                // arrays are filled in initViews before the watcher is attached.
                if (s.hashCode() == editTexts[i].getText().hashCode()) {
                    updateClearButton(editTexts[i], sellerPriceButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the seller price field feeds the override value. An empty text is not pushed to
            // the order line, but it still clears overridePriceValue.
            if (sellerPriceEdit.getText().hashCode() == s.hashCode()) {
                if (!sellerPriceEdit.getText().toString().equalsIgnoreCase("")) {
                    if (SwiftCloudApplication.getInstance().getOrderLine() != null) {
                        SwiftCloudApplication.getInstance().getOrderLine().setOverridePrice(s.toString());
                    }
                }
                overridePriceValue = s.toString();
            }

        }
    };

    /**
     * Built over childSkus each time the child option list is shown or replaced.
     */
    public ChildSkuAdapter childSkuAdapter;
    public AdapterView.OnItemClickListener childSkuClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            // Only rows up to the first option without a value open the option list.
            int selected = 1000;

            // Finds the first option without a selected value. If every option has one, selected
            // stays 1000 and any row opens. For example, with options [set, empty, empty],
            // selected is 1, so rows 0 and 1 open and row 2 does nothing.
            for (int index=0; index<childSkuAdapter.getCount(); index++) {
                if(TextUtils.isEmpty(childSkuAdapter.getItem(index).getSelectedValue())) {
                    selected = index;
                    break;
                }
            }

            if (position <= selected){
                // The full option list and the tapped option go to ProductOptionsList. The result
                // returns to the host activity under request code 220.
                Intent intent = new Intent(activity, ProductOptionsList.class);
                intent.putExtra("options", childSkus);
                intent.putExtra("sku", sku);
                intent.putExtra("title", childSkus.get(position));
                activity.startActivityForResult(intent, 220);


            }

        }
    };

    /**
     * The no-title feature has to be requested before setContentView, and initViews needs the
     * content view in place to find its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.multi_basket_dialog);
        initViews();
    }

    /**
     * Combines the current form state into the cart request: selectedSku if set, else sku; the
     * trimmed quantity; the unit code; the calculated price, or empty when there is no reply yet;
     * the feature values; the extra selections; and the override fields.
     */
    public final String buildRequestMessage(ArrayList<String> datas, ArrayList<String> extraRows){
        String selectedSku = "";
        String quantity = quantityEdit.getText().toString().trim();
        String unitCode = getSelectedUnitCode();
        String initialPrice = "";

        if (this.selectedSku != null && !this.selectedSku.equalsIgnoreCase("")) {

            selectedSku = this.selectedSku;

        } else {

            selectedSku = sku;
        }

        if (response != null && response.getCalculatedPrice() != null) {
            initialPrice = response.getCalculatedPrice();
        } else {
            initialPrice = "";
        }


        return XmlMessageBuilder.buildCartItemRequest(
                catalogId, categoryId, selectedSku, quantity, unitCode, brandId, initialPrice, datas, extraRows,
                overridePriceType, overridePriceValue
        );

    }

    /**
     * Child SKU options. countProductOptions appends to this list, and applyChildSkus replaces it.
     */
    public ArrayList<FilterOption> childSkus;
    public ArrayList<FilterOption> getChildSkuList(){

        return childSkus;
    }

    /**
     * Returns an empty code if the spinner is missing, has no adapter, or has no selected unit.
     */
    public final String getSelectedUnitCode() {
        String unitCode = "";
        // The spinner items come from the SellingUnitAdapter built over the SellingUnit list in
        // loadSellingUnits.
        SellingUnit unit = unitsSpinner != null ? (SellingUnit) unitsSpinner.getSelectedItem() : null;
        if (unit != null)
            unitCode = unit.getCode();

        return unitCode;
    }

    public String getProductSku () {
        return sku;
    }

    /**
     * Does nothing when no loading dialog is showing, which is why callbacks can call it more than
     * once in a row.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Any exception, for example from a null view, is printed and swallowed.
     */
    public final void hideKeyboard(View view){
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public final void initViews() {
        quantityLabel = (TextView) this.findViewById(R.id.txtQuantity);
        cancelButton = (TextView) this.findViewById(R.id.txtCancel);
        okButton = (TextView) this.findViewById(R.id.txtOk);
        quantityEdit = (EditText) this.findViewById(R.id.edtQuantity);
        unitsSpinner = (Spinner) this.findViewById(R.id.spnQuantityUnits);
        dropdownLayout = (RelativeLayout) this
                .findViewById(R.id.relDropdown);
        arrowImage = (ImageView) this.findViewById(R.id.imgArrow);
        quantityButton = (ImageButton) this.findViewById(R.id.ibtnQuantity);
        separatorView = this.findViewById(R.id.view);
        featuresListView = (ListView) this
                .findViewById(R.id.lstProdutFeatures);

        overridePriceLayout = (LinearLayout)this.findViewById(R.id.mbd_llOverridePrice);
        pricePercentageSpinner = (Spinner) this.findViewById(R.id.mbd_spnPricePercentage);
        sellerPriceButton = (ImageButton)this.findViewById(R.id.mbd_ibtnSellerPrice);
        sellerPriceEdit = (EditText)this.findViewById(R.id.mbd_edtSellerPrice);
        sellerPriceCalcButton = (ImageButton)this.findViewById(R.id.mbd_ibtnSellerPriceCalc);

        newFeaturesListView = (ListView) this
                .findViewById(R.id.lstNewProductFeatures);

        subscriptionContainer = (LinearLayout)this.findViewById(R.id.ll_subscriptioncontainer);
        buttonContainer = (LinearLayout)this.findViewById(R.id.ll_buttonContainer);

        addToSubscriptionRadio = (RadioButton)this.findViewById(R.id.rdbtn_addtosubscription);
        addToBasketRadio = (RadioButton)this.findViewById(R.id.rdbtn_addtobasket);
        // The header holding extraParentLayout is added to featuresListView, so extra rows scroll
        // with the features and their height feeds resizeListView.
        View header = LayoutInflater.from(activity).inflate(R.layout.multidialog_header, null);
        extraParentLayout = (LinearLayout)header.findViewById(R.id.llListExtraParent);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        dropdownLayout.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        // OK stays disabled until selling units arrive (after a one-second delay), resizeListView
        // runs, or a plain feature list is set.
        okButton.setEnabled(false);

        // Keys are label ids that AppUtils.bindFormFields uses to put configured texts on these
        // four views.
        viewsById.put("621", quantityLabel);
        viewsById.put("622", quantityEdit);
        viewsById.put("623", okButton);
        viewsById.put("624", cancelButton);
        basketAddedMessage = activity.getString(R.string.basket_item_added);
        pleaseSelectMessage = activity.getString(R.string.please_select_all_items);
        fillDetailsMessage = activity.getString(R.string.fill_all_details);

        ArrayList<BasketItem3> list = new ArrayList<BasketItem3>();
        // A placeholder adapter with an empty list, so the header shows before any reply arrives.
        // setupProductView replaces it.
        mixedFeaturesAdapter = new MultibasketAdapter(activity, list, false, sku, catalogId, null, false);
        header.setMinimumHeight(10);
        featuresListView.addHeaderView(header);
        featuresListView.setAdapter(mixedFeaturesAdapter);
        featuresListView.setVisibility(View.VISIBLE);

        // Replaces the loading dialog made in the constructor.
        loadingDialog = new LoadingDialog(activity);
        userId = SwiftCloudApplication.getInstance().getSessionId();
        // Selling units are requested for the initial sku at once, independently of the flow
        // chosen below.
        loadSellingUnits();

        // Set before the watcher is attached in the loop below, so this text does not reach the
        // watcher.
        quantityEdit.setText("1");

        quantityButton.setOnClickListener(this);
        sellerPriceButton.setOnClickListener(this);
        sellerPriceCalcButton.setOnClickListener(this);
        // Both arrays must be filled before the watcher is attached, because onTextChanged loops
        // over them.
        editTexts[0] = quantityEdit;
        editTexts[1] = sellerPriceEdit;
        sellerPriceButtons[0] = quantityButton;
        sellerPriceButtons[1] = sellerPriceButton;

        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].addTextChangedListener(quantityTextWatcher);
        }

        // With the unit dropdown flag at "Y", the dropdown shows and the override block sits below
        // it. An empty or any other flag hides the dropdown and puts the block below the quantity
        // row.
        if (!(TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                .getUnitDropdownFlag()))) {
            if (SwiftCloudApplication.getInstance().apiClient
                    .getUnitDropdownFlag().equalsIgnoreCase("Y")) {
                dropdownLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overridePriceLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW,R.id.relDropdown);
                layoutParams.setMargins(0, (int) activity.getResources()
                        .getDimension(R.dimen.textbox_margin_top), 0, 0);
                overridePriceLayout.setLayoutParams(layoutParams);
            } else {
                dropdownLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overridePriceLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW,R.id.relQuantity);
                layoutParams.setMargins(0, (int) activity.getResources()
                        .getDimension(R.dimen.textbox_margin_top), 0, 0);
                overridePriceLayout.setLayoutParams(layoutParams);
            }
        } else {
            dropdownLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overridePriceLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.relQuantity);
            layoutParams.setMargins(0, (int) activity.getResources()
                    .getDimension(R.dimen.textbox_margin_top), 0, 0);
            overridePriceLayout.setLayoutParams(layoutParams);
        }

        // The override price block shows only when the session flag is "Y". Override types are
        // then loaded, and both feature lists move below the block. They share one LayoutParams
        // object.
        if(SwiftCloudApplication.getInstance().getSession()!=null && SwiftCloudApplication.getInstance().getSession().getOverridePriceFlag()!=null &&
                SwiftCloudApplication.getInstance().getSession().getOverridePriceFlag().equalsIgnoreCase("Y")){
            overridePriceLayout.setVisibility(View.VISIBLE);
            loadOverrideTypes();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) featuresListView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.mbd_llOverridePrice);
            layoutParams.setMargins(0, (int) activity.getResources()
                    .getDimension(R.dimen.textbox_margin_top), 0, 0);
            featuresListView.setLayoutParams(layoutParams);
            newFeaturesListView.setLayoutParams(layoutParams);
        }else{
            overridePriceLayout.setVisibility(View.GONE);
        }

        // Child SKU flow: the new options list replaces both the extra rows and the feature list,
        // and the separator moves below it.
        if (!(TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getChildSkuOptionsFlag()))
                && SwiftCloudApplication.getInstance().apiClient.getChildSkuOptionsFlag().equalsIgnoreCase("Y")) {

            newFeaturesListView.setVisibility(View.VISIBLE);
            extraParentLayout.setVisibility(View.GONE);
            featuresListView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
            separatorParams.addRule(RelativeLayout.BELOW,R.id.lstNewProductFeatures);
            separatorView.setLayoutParams(separatorParams);

            if (pendingChildSkus != null && !pendingChildSkus.isEmpty()) {
                childSkuAdapter = new ChildSkuAdapter(activity,childSkus);
                newFeaturesListView.setAdapter(childSkuAdapter);
                newFeaturesListView.setOnItemClickListener(childSkuClickListener);

            } else {
                // With no pending options, the options are fetched for the current sku, and
                // countProductOptions builds the adapter when they arrive.
                countProductOptions(sku);
            }

        }else{

            newFeaturesListView.setVisibility(View.GONE);
            extraParentLayout.setVisibility(View.VISIBLE);
            featuresListView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
            separatorParams.addRule(RelativeLayout.BELOW,R.id.lstProdutFeatures);
            separatorView.setLayoutParams(separatorParams);

            // In the multi-select flow the first extra row is requested with null selections,
            // which gives module ListExtra1. Product info is loaded only when that chain ends.
            if (useMultiSelectFlow) {
                addExtraSpinner(null);
            } else {
                loadProductInfo(sku, catalogId, categoryId, brandId);
            }

        }
        // With custom labels on, the four mapped views get configured texts. Labels with ids 1044,
        // 1046 and 1047 replace the three messages when their text is non-empty; if an id repeats,
        // the later label wins.
        if(!(TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag()))){
            if (SwiftCloudApplication.getInstance().apiClient.getCustomLabelsFlag().equalsIgnoreCase("Y")) {

                if(SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null){
                    AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
                    for (int i=0; i<SwiftCloudApplication.getInstance().getConfiguration().getLabels().size();i++){
                        if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getId().equalsIgnoreCase("1044") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText())){
                            basketAddedMessage = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText();
                        }
                        if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getId().equalsIgnoreCase("1046") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText())){
                            pleaseSelectMessage = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText();
                        }
                        if(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getId().equalsIgnoreCase("1047") && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText())){
                            fillDetailsMessage = SwiftCloudApplication.getInstance().getConfiguration().getLabels().get(i).getText();
                        }
                    }
                }
            }
        }

        // The two radio buttons are kept exclusive by hand: checking one unchecks the other.
        addToSubscriptionRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(addToSubscriptionRadio.isChecked()){
                    addToBasketRadio.setChecked(false);
                }
            }
        });

        addToBasketRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(addToBasketRadio.isChecked()){
                    addToSubscriptionRadio.setChecked(false);
                }
            }
        });

        // When the subscription choice is visible, adding to the basket is the default.
        if(subscriptionContainer.getVisibility() == View.VISIBLE){
            addToBasketRadio.setChecked(true);
        }
    }

    /**
     * Asks for the child options of the given sku. A non-empty reply is appended to childSkus, and
     * the adapter and click listener are rebuilt. An empty reply leaves the list untouched. A null
     * option list throws inside the try, where the exception is only printed.
     */
    public final void countProductOptions(String sku) {
        showLoading();

        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "CountProductOptions1"));
        senderList.add(new BasicNameValuePair("p_usr_id", userId));
        senderList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuXml(sku)));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, "CountProductOptions1", new ApiCallback() {
            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();

            }

            @Override
            public void onSuccess(String url, Object response, ArrayList<?> responseList) {

                dismissLoading();
                if (url.equalsIgnoreCase("CountProductOptions1")) {

                    if (response != null) {
                        dismissLoading();
                        try {

                            OptionListAltResponse optionListAltResponse = ((OptionListAltResponse) response);

                            if (optionListAltResponse != null && optionListAltResponse.getOptions().size() > 0) {
                                ArrayList<FilterOption> options = optionListAltResponse.getOptions();
                                // A null list is replaced. A non-empty one is kept, so repeated
                                // calls add to what is already there.
                                if(childSkus == null || childSkus.isEmpty()){
                                    childSkus = new ArrayList<FilterOption>();
                                }
                                childSkus.addAll(options);

                                childSkuAdapter = new ChildSkuAdapter(activity,childSkus);
                                newFeaturesListView.setAdapter(childSkuAdapter);
                                newFeaturesListView.setOnItemClickListener(childSkuClickListener);

                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        });
        task.execute();
    }


    /**
     * Shows the server's title and message with an "Ok" button. Both button callbacks do nothing,
     * so the dialog only informs the user.
     */
    public final void showErrorDialog(ExistingSkuResponse existingSkuResponse) {
        dismissLoading();
        new MessageDialog(
                activity, existingSkuResponse.getTitle(),
                existingSkuResponse.getMessage(),

                "Ok", "", "FEATURES",

                new DialogListener() {

                    @Override
                    public void onPositiveClick(String message,
                                  String title) {


                    }

                    @Override
                    public void onNegativeClick(String message,
                                  String title) {

                    }
                });

    }

    /**
     * Requests the price and feature data for the SKU and catalog. On success the reply is stored
     * in response, and setupProductView gets the arguments of this call rather than the fields.
     */
    public void loadProductInfo(String sku, String catalogId, String categoryId,
                                 String brandId) {

        AppUtils.hideActivityKeyboard(activity);
        showLoading();
        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "PrePlus1"));
        senderList.add(new BasicNameValuePair("p_usr_id",
                SwiftCloudApplication.getInstance().getSessionId()));
        senderList.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildSkuRequest(sku, catalogId, "")));
        ApiRequestTask task = new ApiRequestTask(activity, senderList, "PrePlus1", new ApiCallback() {

            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();

            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {

                dismissLoading();
                if (response != null) {
                    PriceCalcResponse priceCalcResponse = (PriceCalcResponse) response;
                    MultiBasketDialog.this.response = priceCalcResponse;
                    setupProductView(priceCalcResponse,
                            sku, catalogId, categoryId, brandId,
                            onAddedListener);
                }
            }
        });
        task.execute();
    }

    /**
     * Fills the override type spinner. Unlike the other requests it does not show the loading
     * dialog, but it still dismisses any that is showing when it ends.
     */
    public final void loadOverrideTypes () {

        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "OverrideTypes"));
        senderList.add(new BasicNameValuePair("p_usr_id",
                userId));
        senderList.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildBaseXml2()));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, "OverrideTypes", new ApiCallback() {

            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();

            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {

                dismissLoading();
                if (response != null) {

                    final OverrideTypesResponse overrideTypes = (OverrideTypesResponse) response;
                    if( overrideTypes != null && overrideTypes.getOverrideTypes() != null
                            && overrideTypes.getOverrideTypes().size() > 0 ){

                        OverrideTypeAdapter overrideTypeAdapter = new OverrideTypeAdapter(activity, R.layout.custom_row_spinner, overrideTypes.getOverrideTypes());
                        pricePercentageSpinner.setAdapter(overrideTypeAdapter);
                        pricePercentageSpinner.setEnabled(true);
                        pricePercentageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent,
                                                       View view, int position, long id) {
                                // The order line only gets the type and price when a price has
                                // been entered, while the local fields are updated every time.
                                if (SwiftCloudApplication.getInstance().getOrderLine() != null
                                        && !TextUtils.isEmpty(sellerPriceEdit.getText().toString())) {
                                    SwiftCloudApplication.getInstance().getOrderLine().setOverrideType(overrideTypes.getOverrideTypes().get(position).getCode());
                                    SwiftCloudApplication.getInstance().getOrderLine().setOverridePrice(sellerPriceEdit.getText().toString());
                                }
                                // The position indexes the same list the adapter was built from,
                                // so it maps straight to a type code.
                                overridePriceType = overrideTypes.getOverrideTypes().get(position).getCode();
                                overridePriceValue = sellerPriceEdit.getText().toString();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Applies fonts, then shapes the feature list by the reply's feature type. An empty type hides
     * the list. "MIXED" and "LIST" build selectable adapters that report through featureCallback.
     * Any other type builds a plain adapter and enables OK. Any exception, such as a null feature
     * type, is printed and leaves the view as it was at that point.
     */
    public final void setupProductView(
            PriceCalcResponse response, final String sku,
            String catalogId, String categoryId, String brandId,
            BasketRefreshListener listener) {
        try {
            quantityLabel.setTypeface(FontManager.getInstance()
                    .getTypeface(), Typeface.BOLD);
            cancelButton.setTypeface(FontManager.getInstance().getTypeface());
            okButton.setTypeface(FontManager.getInstance().getTypeface());
            quantityEdit.setTypeface(FontManager.getInstance().getTypeface());
            QuantityFocusListener listener2 = new QuantityFocusListener();
            quantityEdit.setOnFocusChangeListener(listener2);

            if (response.getFeatureType().equalsIgnoreCase("")) {
                featuresShown = false;
                featuresListView.setVisibility(View.GONE);

                RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
                // The separator goes below the lowest visible block: the override price block,
                // then the unit dropdown, then the quantity row.
                if (overridePriceLayout.getVisibility() == View.VISIBLE) {
                    separatorParams.addRule(RelativeLayout.BELOW,R.id.mbd_llOverridePrice);
                } else if (dropdownLayout.getVisibility() == View.VISIBLE) {
                    separatorParams.addRule(RelativeLayout.BELOW, R.id.relDropdown);
                } else {
                    separatorParams.addRule(RelativeLayout.BELOW,R.id.relQuantity);
                }
                separatorView.setLayoutParams(separatorParams);
            } else {
                featuresShown = true;
                featuresListView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams separatorParams = (RelativeLayout.LayoutParams) separatorView.getLayoutParams();
                separatorParams.addRule(RelativeLayout.BELOW,R.id.lstProdutFeatures);
                separatorView.setLayoutParams(separatorParams);

                if (response.getFeatureType().equalsIgnoreCase("MIXED")) {
                    isListMode = false;
                    isMixedMode = true;
                    // With "Y", no feature item is preselected.
                    boolean defaultCellValue = response.getFreePrice().equalsIgnoreCase("Y");
                    if (response.getFeatures() == null)
                        return;
                    // Only the first feature is marked selected. For example, three features with
                    // selectFirst true and freePrice "N" become [true, false, false].
                    if (response.isSelectFirst() && response.getFeatures().size() > 0 && !defaultCellValue) {
                        for (int index=0; index<response.getFeatures().size(); index++) {
                            if (index == 0)
                                response.getFeatures().get(index).setSelected(true);
                            else
                            response.getFeatures().get(index).setSelected(false);

                        }

                    }

                    // Each feature's FeatureValue is made to hold its default value, so OK can
                    // read getFeatureValue().getValue() from every row.
                    for (BasketItem3 feature : response.getFeatures()) {
                        if (feature.getFeatureValue() == null) {
                            FeatureValue featureValue = new FeatureValue();
                            featureValue.setValue(feature.getValue());
                            feature.setFeatureValue(featureValue);
                        } else {
                            feature.getFeatureValue().setValue(feature.getValue());
                        }
                    }
                    mixedFeaturesAdapter = new MultibasketAdapter(activity, response.getFeatures(), false, sku, catalogId, featureCallback, defaultCellValue);
                    featuresListView.setAdapter(mixedFeaturesAdapter);

                    // Lists with more than three features get a computed height from
                    // resizeListView. Shorter lists keep their layout height, and OK then waits
                    // for selling units.
                    if (response.getFeatures().size() > 3)
                        resizeListView(featuresListView);

                } else {
                    if (response.getFeatureType().equalsIgnoreCase("LIST")) {
                        isListMode = true;
                        isMixedMode = false;
                        // With "Y", no feature item is preselected.
                        boolean defaultCellValue = response.getFreePrice().equalsIgnoreCase("Y");
                        if (response.getFeatures() == null)
                            return;
                        if (response.isSelectFirst() && !defaultCellValue && response.getFeatures().size() > 0) {

                            for (int index=0; index<response.getFeatures().size(); index++) {
                                if (index == 0)
                                    response.getFeatures().get(index).setSelected(true);
                                else
                                response.getFeatures().get(index).setSelected(false);
                            }

                        }

                        // The same flags and preselection as the MIXED branch apply, but the
                        // FeatureValue objects are not pre-filled here. OK fills any that are
                        // missing.
                        listFeaturesAdapter = new ListFeaturesAdapter(activity, response.getFeatures(), false, sku, catalogId, featureCallback, defaultCellValue);
                        featuresListView.setAdapter(listFeaturesAdapter);

                        if (response.getFeatures().size() > 3)
                            resizeListView(featuresListView);

                    } else {
                        isListMode = false;
                        isMixedMode = false;

                        if (response.getFeatures() != null) {
                            plainFeaturesAdapter = new PlainFeaturesAdapter(activity, response.getFeatures(), false);
                            featuresListView.setAdapter(plainFeaturesAdapter);
                            okButton.setEnabled(true);
                            updateSubscriptionLayout(R.id.lstNewProductFeatures,"R.id.lstNewProductFeatures");
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Sets the list height from its rows. Row 0 is the header, whose height is taken from
     * extraParentLayout. The other rows are measured one by one and summed. Afterwards the list
     * scrolls to the first feature row, OK is enabled and the subscription layout is updated.
     */
    public void resizeListView(ListView list) {
        ListAdapter listAdapter = list.getAdapter();

        if (listAdapter == null) {
            // pre-condition
            return;
        }

        // The first row only contributes its height; the list gets at least four average rows.
        int totalHeight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int height =0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if(i==0){
                // The height of extraParentLayout is 0 until it has been laid out.
                height = extraParentLayout.getHeight();
            }else{
                // The previous row view is passed back in for reuse, so only one row view is
                // created for the whole measurement.
                view = listAdapter.getView(i, view, list);
                if (i == 1){
                    view.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                view.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);

                totalHeight += view.getMeasuredHeight();
            }

        }
        ViewGroup.LayoutParams params = list.getLayoutParams();

        // The average is taken over every item, header included, with integer division, then
        // multiplied by 4, plus the dividers. For example, 5 items with 200 px measured and 2 px
        // dividers give 200/5*4 + 2*4 = 168. A header taller than that wins.
        if(height>totalHeight/listAdapter.getCount()*4+(list.getDividerHeight() * (listAdapter.getCount() - 1))){
            params.height = height;
        }else{
            params.height = totalHeight / listAdapter.getCount()*4 + (list.getDividerHeight() * (listAdapter.getCount() - 1));
        }
        list.setLayoutParams(params);
        list.requestLayout();
        list.setSelection(1);
        okButton.setEnabled(true);

        updateSubscriptionLayout(R.id.lstNewProductFeatures,"R.id.lstNewProductFeatures");
    }

    /**
     * Passed to the MIXED and LIST adapters. A completed selection starts checkExistingSku, and a
     * change of mode sets useSelectedValue.
     */
    public FeatureCallback featureCallback = new FeatureCallback() {

        @Override
        public void onSelectionComplete(ArrayList<String> arrayList) {
            checkExistingSku(arrayList);
        }

        @Override
        public void onSelectionChanged(boolean defaultValue) {

            useSelectedValue = defaultValue;
        }
    };

    /**
     * Index 0 holds the quantity field and its clear button, index 1 the seller price field and
     * its button. initViews fills both.
     */
    public EditText[] editTexts = new EditText[2];
    public ImageButton[] sellerPriceButtons = new ImageButton[2];

    /**
     * Lists the selling units for selectedSku if set, otherwise for sku. A non-null list replaces
     * the spinner's adapter, which resets the chosen unit. One second later OK is enabled and the
     * subscription layout is updated. A null list changes nothing.
     */
    public final void loadSellingUnits() {
        List<NameValuePair> senderList = new ArrayList<NameValuePair>();
        senderList.add(new BasicNameValuePair("p_module", "ListSellingUnits"));
        senderList.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        String code = "";
        if(selectedSku != null && !selectedSku.equalsIgnoreCase("")){
            code = selectedSku;
        }else{
            code = sku;
        }
        senderList.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSkuSupplierXml(code, catalogId)));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, "ListSellingUnits", new ApiCallback() {

            @Override
            public void onError(String url, Exception ex) {
                dismissLoading();
            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {
                dismissLoading();

                if (responseList != null) {
                    quantityUnitsAdapter = new SellingUnitAdapter(activity, R.layout.custom_row_spinner, (ArrayList<SellingUnit>) responseList);
                    unitsSpinner.setAdapter(quantityUnitsAdapter);
                    // The Handler was created in the constructor, so the delayed task runs on the
                    // looper of the thread that created the dialog.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            okButton.setEnabled(true);
                            updateSubscriptionLayout(R.id.lstNewProductFeatures,"R.id.lstNewProductFeatures");

                        }
                    }, 1000);
                }
            }
        });
        task.execute();
    }

    public void submitBasket(ArrayList<String> datas, ArrayList<String> extraRows) {
        showLoading();

        List<NameValuePair> senderList = new ArrayList<NameValuePair>();

        String apiMethod = "MultiBasket";
        // A checked subscription radio sends the same message to CreateSubscription instead of
        // MultiBasket. The module name is also passed to ApiRequestTask as the url.
        if(addToSubscriptionRadio.isChecked()){
            apiMethod = "CreateSubscription";
        }
        senderList.add(new BasicNameValuePair("p_module", apiMethod));
        senderList.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        senderList.add(new BasicNameValuePair("p_msg", buildRequestMessage(datas, extraRows)));

        ApiRequestTask task = new ApiRequestTask(activity, senderList, apiMethod, new ApiCallback() {

            @Override
            public void onError(String url, Exception ex) {

                // hide is used here while the other callbacks call dismissLoading.
                loadingDialog.hide();
            }

            @Override
            public void onSuccess(String url, Object response,ArrayList<?> responseList) {

                dismissLoading();
                if (response != null) {

                    ServerResponse basketResponse = ((ServerResponse) response);
                    // Status "OK" stores the new basket count, shows the added message, notifies
                    // both listeners and closes the dialog. "Fail" shows the server's texts. Any
                    // other status does nothing.
                    if (basketResponse.getStatus().equalsIgnoreCase("OK")) {

                        String count = ((ServerResponse) response).getBasketCount();
                        SwiftCloudApplication.getInstance().setBasketCount(count);
                        basketAdded = true;

                        new NotAvailableDialog (
                                activity, basketAddedMessage);

                        if (onAddedListener != null)
                            onAddedListener.onRefresh();
                        if (onSkuSelectedListener != null)
                            onSkuSelectedListener.markItemAdded(sku);
                        MultiBasketDialog.this.dismiss();

                    } else if (basketResponse.getStatus().
                            equalsIgnoreCase("Fail")) {

                        new MessageDialog(activity,
                                basketResponse.getTitle(),
                                basketResponse.getMessage(),
                                basketResponse.getPositiveText(),
                                basketResponse.getNegativeText(),
                                url,

                                new DialogListener() {

                                    @Override
                                    public void onPositiveClick(String message,
                                                  String title) {

                                    }

                                    @Override
                                    public void onNegativeClick(String message,
                                                  String title) {

                                    }
                                });

                    }
                }
            }

        });

        task.execute();

    }

    /**
     * show loading dialog
     */
    public final void showLoading() {
        // When the current dialog is already showing, a new instance takes its place in the field,
        // and dismissLoading reaches only that newest one.
        if (loadingDialog == null || loadingDialog.isShowing())
            loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {

        // OK, Cancel, the dropdown, the arrow and the three image buttons are registered in
        // initViews. Any id not listed falls to default.
        switch (view.getId()) {
            case R.id.ibtnQuantity:
                // Clears the quantity and asks for the soft keyboard on it. The watcher then hides
                // the clear button.
                quantityEdit.setText("");
                InputMethodManager imgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imgr != null) {
                    imgr.showSoftInput(quantityEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                break;

            case R.id.txtCancel:
                dismissLoading();
                if(quantityEdit != null)
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(quantityEdit.getWindowToken(), 0);

                // The SearchAndOffer host is also told to hide its keyboard before the dialog
                // closes.
                if (activity instanceof SearchAndOffer)
                    ((SearchAndOffer)activity).hideKeyboard();

                this.dismiss();
                break;

            case R.id.txtOk:
                dismissLoading();
                // Only blank input is rejected here; any other text is accepted.
                if (quantityEdit.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    quantityEdit.setError("Please Enter Quantity");
                    quantityEdit.requestFocus();
                    return;
                }

                ArrayList<String> arrayList = new ArrayList<String>();

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getChildSkuOptionsFlag())
                        && SwiftCloudApplication.getInstance().apiClient
                        .getChildSkuOptionsFlag().equalsIgnoreCase("Y")) {

                    // Empty or "Select" child options are highlighted, and submission waits until
                    // every option is chosen.
                    int selected = 0;
                    if (childSkus != null) {
                        // Each option is highlighted when empty or "Select". For example, values
                        // ["Red", "Select", ""] highlight two options, selected becomes 2, and the
                        // adapter is refreshed before returning.
                        for (int index = 0; index < childSkus.size(); index++) {

                            if (TextUtils.isEmpty(childSkus.get(index).getSelectedValue())) {
                                childSkus.get(index).setHighlighted(true);
                                selected++;
                            } else if(childSkus.get(index).getSelectedValue().equalsIgnoreCase("Select")){
                                    childSkus.get(index).setHighlighted(true);
                                    selected++;
                            }else {
                                childSkus.get(index).setHighlighted(false);
                            }
                        }
                        if(selected>0){
                            childSkuAdapter.updateItems(childSkus);
                            return;
                        }
                    }
                }

                // The branches run mixed, then list, then plain. When featuresShown is false,
                // arrayList stays empty and the basket is sent without feature values.
                if (featuresShown && !isListMode && isMixedMode) {

                    if (useSelectedValue) {

                        if (!mixedFeaturesAdapter.isValid()) {
                            new NotAvailableDialog(activity, fillDetailsMessage);
                            return;
                        } else {
                            arrayList = new ArrayList<String>();
                            for (BasketItem3 feature : mixedFeaturesAdapter.getItemList()) {

                                if (feature.getFeatureValue() == null) {
                                    FeatureValue featureValue = new FeatureValue();
                                    featureValue.setValue(feature.getValue());
                                    feature.setFeatureValue(featureValue);
                                }
                                // A LIST-type feature still showing its placeholder sends "".
                                // Every feature adds exactly one entry, so positions stay in
                                // feature order.
                                if (feature.getType().equalsIgnoreCase("LIST") &&
                                        feature.getFeatureValue() != null && feature.getFeatureValue().getValue() != null &&
                                        !TextUtils.isEmpty(feature.getFeatureValue().getValue()) &&
                                        feature.getFeatureValue().getValue().equalsIgnoreCase(feature.getPlaceholder()))
                                    arrayList.add("");
                                else
                                    arrayList.add(feature.getFeatureValue().getValue());
                            }
                        }

                    } else {

                        // Without useSelectedValue, only the first row is validated and each
                        // feature's default value is sent.
                        if (!mixedFeaturesAdapter.isFirstRowValid()) {
                            new NotAvailableDialog(activity, fillDetailsMessage);
                            return;
                        } else {

                            arrayList = new ArrayList<String>();
                            for (BasketItem3 feature : mixedFeaturesAdapter.getItemList()) {
                                arrayList.add(feature.getValue());
                            }
                        }
                    }
                }
                else if (featuresShown && isListMode) {

                    if (useSelectedValue) {

                        if (!listFeaturesAdapter.isValid()) {
                            new NotAvailableDialog(activity, fillDetailsMessage);
                            return;
                        } else {
                            arrayList = new ArrayList<String>();
                            for (BasketItem3 feature : listFeaturesAdapter.getItemList()) {

                                if (feature.getFeatureValue() == null) {
                                    FeatureValue featureValue = new FeatureValue();
                                    featureValue.setValue(feature.getValue());
                                    feature.setFeatureValue(featureValue);
                                }
                                if (feature.getType().equalsIgnoreCase("LIST") &&
                                        feature.getFeatureValue() != null && feature.getFeatureValue().getValue() != null &&
                                        !TextUtils.isEmpty(feature.getFeatureValue().getValue()) &&
                                        feature.getFeatureValue().getValue().equalsIgnoreCase(feature.getPlaceholder()))
                                    arrayList.add("");
                                else
                                    arrayList.add(feature.getFeatureValue().getValue());
                            }
                        }

                    } else {

                        if (!listFeaturesAdapter.isFirstRowValid()) {
                            new NotAvailableDialog(activity, fillDetailsMessage);
                            return;
                        } else {

                            arrayList = new ArrayList<String>();
                            for (BasketItem3 feature : listFeaturesAdapter.getItemList()) {
                                arrayList.add(feature.getValue());
                            }
                        }
                    }

                }
                else if (featuresShown) {

                    // Clearing focus first probably lets a row still being edited commit its text
                    // before validation.
                    featuresListView.clearFocus();
                    if (!plainFeaturesAdapter.isValid()) {
                        new NotAvailableDialog(activity, fillDetailsMessage);
                        return;
                    } else {

                        arrayList = new ArrayList<String>();
                        for (BasketItem3 feature : plainFeaturesAdapter.getItemList()) {

                            if (feature.getFeatureValue() == null) {

                                FeatureValue featureValue = new FeatureValue();
                                featureValue.setValue(feature.getValue());
                                feature.setFeatureValue(featureValue);
                            } else {
                                // An empty chosen value falls back to the feature's default value.
                                if (TextUtils.isEmpty(feature.getFeatureValue().getValue()))
                                    feature.getFeatureValue().setValue(feature.getValue());
                            }
                            arrayList.add(feature.getFeatureValue().getValue());
                        }
                    }
                }

                hideKeyboard(view);

                /** Below lines are for Listextra selection */

                if (useMultiSelectFlow && extraParentLayout.getChildCount() > 0) {
                    // With extra rows present, submission waits for the chain to finish. Outside
                    // the multi-select flow extraSelections is passed as is, which may be null.
                    if (extraSelections == null || extraSelections.isEmpty()) {

                        new NotAvailableDialog (
                                activity, pleaseSelectMessage);
                        return;

                    }
                }
                submitBasket(arrayList,extraSelections);
                break;

            case R.id.relDropdown:
            case R.id.imgArrow:
                unitsSpinner.performClick();
                break;

            case R.id.mbd_relPricePercentage:

                pricePercentageSpinner.performClick();
                break;

            case R.id.mbd_ibtnSellerPrice:
                sellerPriceEdit.setText("");
                break;

            case R.id.mbd_ibtnSellerPriceCalc:
                openCalculator();
                break;

            default:
                break;
        }
    }

    /**
     * Attached to quantityEdit in setupProductView. When focus is lost, the keyboard is hidden
     * directly and through AppUtils.
     */
    public class QuantityFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.edtQuantity
                    && hasFocus == false) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v
                        .getWindowToken(), 0);
            }

            if (!hasFocus) {
                AppUtils.hideKeyboard(activity, quantityEdit);
            }
        }
    }


    /**
     * The calculator's result comes back to the host activity under request code 110.
     * setSellerPrice can then put the value into the field.
     */
    public void openCalculator () {
        Intent intent = new Intent(activity,Calculator.class);
        activity.startActivityForResult(intent, 110);
    }


    public void updateSubscriptionLayout(int id, String idName) {

        // The choice shows only when both the global subscription flag and this product's
        // allowSubscription are "Y". It then defaults to the basket and sits above the buttons;
        // otherwise the buttons sit below the separator.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSubscriptionFlag())
                && SwiftCloudApplication.getInstance().apiClient
                .getSubscriptionFlag().equalsIgnoreCase("Y")
                && !TextUtils.isEmpty(allowSubscription)
                && allowSubscription.equalsIgnoreCase("Y")) {
            subscriptionContainer.setVisibility(View.VISIBLE);
            addToBasketRadio.setChecked(true);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.ll_subscriptioncontainer);
            buttonContainer.setLayoutParams(layoutParams);
        } else {
            subscriptionContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.view);
            buttonContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * Does nothing before initViews has found the views. Setting the text fires the watcher, which
     * updates overridePriceValue.
     */
    public void setSellerPrice (String sellerPrice){

        if(overridePriceLayout != null && sellerPriceEdit != null){
            sellerPriceEdit.setText(sellerPrice);
        }
    }

    public void addExtraSpinner(final ArrayList<String> selectedValues) {

        try {

            LayoutInflater inflater = LayoutInflater.from(activity);
            // The row number is one more than the values already chosen. Null or empty selections
            // give "1", and two values give module ListExtra3.
            String k = "1";
            if (selectedValues != null && selectedValues.size() > 0)
                k = (selectedValues.size() + 1) + "";


            AppUtils.hideKeyboard(activity, quantityEdit);

            showLoading();

            List<NameValuePair> senderList = new ArrayList<NameValuePair>();
            senderList.add(new BasicNameValuePair("p_module", "ListExtra" + k));
            senderList.add(new BasicNameValuePair("p_usr_id",
                    SwiftCloudApplication.getInstance()
                            .getSessionId()));
            senderList.add(new BasicNameValuePair("p_msg",
                    XmlMessageBuilder.buildSkuOptionsMessage(catalogId, sku,
                            selectedValues)));
            // The callback receives the same list object, so the new row's listener trims and
            // extends the caller's selections.
            ApiRequestTask task = new ApiRequestTask(activity, senderList, "ListExtra" + k, new ExtraSpinnerCallback(this, inflater, selectedValues));

            task.execute();

        } catch (Throwable throwable) {
            // Any failure while building the request hides the loading dialog shown above.
            dismissLoading();
            throwable.printStackTrace();
        }

    }

    public void updateSku(String sku) {
        this.sku =sku;
    }

    public boolean isBasketAdded () {

        return basketAdded;
    }

    public void setBasketAdded (boolean basketAdded) {

        this.basketAdded = basketAdded;
    }

    /**
     * Replaces the child options, for example with results edited elsewhere, and rebuilds the
     * list. When every option has a real value (none empty or "Select"), the matching child SKU is
     * fetched right away. For example, ["Red", "L"] triggers fetchChildSkus, and ["Red", "Select"]
     * does not.
     */
    public void applyChildSkus(ArrayList<FilterOption> childSkuList) {

        try {
            this.childSkus = childSkuList;

            if(childSkuList != null && !childSkuList.isEmpty()){
                childSkuAdapter = new ChildSkuAdapter(activity,childSkus);
                newFeaturesListView.setAdapter(childSkuAdapter);
                newFeaturesListView.setOnItemClickListener(childSkuClickListener);

                int selected = 0;
                for (int index = 0; index < childSkus.size(); index++) {

                    if (TextUtils.isEmpty(childSkus.get(index).getSelectedValue())
                            || childSkus.get(index).getSelectedValue().equalsIgnoreCase("Select")) {
                        selected++;
                    }
                }

                if(selected == 0){
                    fetchChildSkus(sku, childSkus);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
