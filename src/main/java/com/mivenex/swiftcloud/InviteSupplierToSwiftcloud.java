/*
 * Lets a signed-in user search for a supplier by name and, if needed, invite one by sending
 * supplier and contact details to the server. onCreate runs initViews only when the session check
 * passes. initViews binds the views, registers a receiver that closes the screen, and attaches one
 * shared text watcher to five fields held in arrays that line up with their clear buttons.
 * searchSupplier and submitInvite check the input, show the loading dialog and start an
 * ApiRequestTask named by module. onSuccess and onError hide the dialog; onSuccess then fills the
 * list or shows the server's message.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.CompanyListAdapter;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.Supplier;
import unnamed.AppUtils;

/**
 * Serves as its own editor-action listener, API callback and dialog listener, so request results
 * land in onSuccess and onError below.
 */
public class InviteSupplierToSwiftcloud extends Activity
        implements TextView.OnEditorActionListener,
        ApiCallback, DialogListener {

    /**
     * Every view field stays null until initViews runs, and it never runs when the session check
     * in onCreate fails.
     */
    public EditText supplierName, contactFirstName, contactLastName, contactEmail, promotionCode;
    public ImageButton supplierNameClearButton, contactFirstNameClearButton, contactLastNameClearButton,
            contactEmailClearButton,
            promotionCodeClearButton;
    public Activity activity;
    public LoadingDialog loadingDialog;
    public TextView inviteText, basketCountText, inviteDetailText, questionText, noRecordText;
    /**
     * editTexts and clearButtons are parallel: index i of each refers to the same field (0
     * supplier name through 4 promotion code), which the text watcher relies on.
     */
    public EditText[] editTexts = new EditText[5];
    public ImageButton[] clearButtons = new ImageButton[5];
    public Button searchButton, noButton;
    public ListView supplierList;
    public CompanyListAdapter supplierAdapter;
    public RelativeLayout backButtonLayout, basketLayout, headerLayout;
    public SwiftCloudApplication application;
    /**
     * Gets its single action in initViews just before the receiver is registered with it.
     */
    public IntentFilter filter = new IntentFilter();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out animation applies to the finish that super starts.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.invite_supplier_to_swiftcloud);


        // On failure, activity, application and all views stay null, which the null checks in
        // onResume and onDestroy account for.
        if(AppUtils.checkSession(this)){
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered by initViews, which also sets activity.
        if (activity != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Triggers a search on either a hardware Enter key event or the keyboard's Done action;
        // returning false leaves the event to the default handling as well.
        if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            searchSupplier();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If initViews did not run, searchButton is null, and the exception from the call below is
        // swallowed by the empty catch.
        try {
            searchButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Gives the "no" button the same height as the search button once laid out
                @Override
                public void onGlobalLayout() {

                    // Read inside the layout callback because before layout the button's height is
                    // still 0.
                    int height = searchButton.getHeight();

                    RelativeLayout.LayoutParams noButtonParams = (RelativeLayout.LayoutParams)noButton.getLayoutParams();
                    noButtonParams.height = height;
                    noButton.setLayoutParams(noButtonParams);
                    noButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });

        }catch (Exception e){}

        // application is set only by initViews, so this skips the badge update when the session
        // check failed.
        if (application != null) {
            updateBasketCount();
        }
    }

    /**
     * Reads the trimmed supplier name, then the session ID and customer code from the application.
     * A null or empty session ID or customer code shows a login dialog. An empty name puts an
     * error on the field. Otherwise the request is sent. For example, "  Acme " is sent as "Acme",
     * while "   " trims to "" and is rejected.
     */
    public final void searchSupplier(){

        String companyId = "";
        String SessionId = "";

        String supName = supplierName.getText().toString().trim();

        SwiftCloudApplication app = (SwiftCloudApplication) this.getApplication();
        if(app != null){
            SessionId = app.getSessionId();
            if(app.getBasketRepo() != null){
                companyId = app.getBasketRepo().getCustomerCode();
            }
        }
        // The four credential checks run in order and share one dialog, so the first failure stops
        // the method and no request is sent.
        if(SessionId == null){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(SessionId.equals("")){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(companyId == null){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(companyId.equals("")){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(supName.equalsIgnoreCase("")){
            supplierName.setError(getResources().getString(R.string.enter_supplier_name));
            supplierName.requestFocus();
        }else{
            // The dialog is shown before its message is set, so the "Searching...." text replaces
            // whatever message it last held.
            showProgress();
            loadingDialog.setLoadingMessage("Searching....");
            AppUtils.hideActivityKeyboard(activity);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "SearchSupplier"));
            params.add(new BasicNameValuePair("p_usr_id", SessionId));
            // Only the customer code and the name are filled in; the three remaining message slots
            // are sent as empty strings.
            params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildSupplierXml(companyId,supName,"","","")));
            // The last argument is the module key that onSuccess matches to route the result to
            // showSuppliers.
            new ApiRequestTask(activity, params, "SearchSupplier").execute();
        }
    }
    /**
     * Runs the same credential checks as searchSupplier, then checks the supplier name, first
     * name, last name and email in that order. Only the first failing field gets an error and
     * focus. The promotion code is never checked and may be empty. For example, with every field
     * filled except the last name, the error lands on contactLastName and nothing is sent.
     */
    public final void submitInvite(){

        String companyId = "";
        String SessionId = "";

        String supName = supplierName.getText().toString().trim();
        String firstName = contactFirstName.getText().toString().trim();
        String lastName = contactLastName.getText().toString().trim();
        String email = contactEmail.getText().toString().trim();
        String promotionalCode = promotionCode.getText().toString().trim();

        SwiftCloudApplication app = (SwiftCloudApplication) this.getApplication();
        if(app != null){
            SessionId = app.getSessionId();
            if(app.getBasketRepo() != null) {
                companyId = app.getBasketRepo().getCustomerCode();
            }
        }

        if(SessionId == null){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(SessionId.equals("")){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(companyId == null){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(companyId.equals("")){
            new MessageDialog(activity,"Authentification Issue", "Please login again to getting started" , "Ok","","");
        }else if(supName.equalsIgnoreCase("")){
            supplierName.setError(getResources().getString(R.string.enter_supplier_name));
            supplierName.requestFocus();
        }else if(firstName.equalsIgnoreCase("")){
            contactFirstName.setError(getResources().getString(R.string.enter_contact_first_name));
            contactFirstName.requestFocus();
        }else if(lastName.equalsIgnoreCase("")){
            contactLastName.setError(getResources().getString(R.string.enter_contact_last_name));
            contactLastName.requestFocus();
        }else if(email.equalsIgnoreCase("")){
            contactEmail.setError(getResources().getString(R.string.enter_contact_email));
            contactEmail.requestFocus();
        }else if(!AppUtils.isValidEmail(email)){
            contactEmail.setError(getResources().getString(R.string.invalid_email));
            contactEmail.requestFocus();
        }else{
            showProgress();
            AppUtils.hideActivityKeyboard(activity);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "InviteKeySuppliers"));
            params.add(new BasicNameValuePair("p_usr_id", SessionId));
            params.add(new BasicNameValuePair("p_msg", MessageBuilder.buildSupplierSignupMessage(supName,firstName,lastName,email,promotionalCode,companyId)));
            // "InviteKeySuppliers" is the key onSuccess matches to show the server's
            // ServerResponse in a dialog.
            new ApiRequestTask(activity, params, "InviteKeySuppliers").execute();

        }
    }

    /**
     * Dispatches on the clicked view's ID. Clearing a field with setText("") fires the text
     * watcher, which hides that field's clear button again.
     */
    public void click(View v){
        switch (v.getId()) {
            case R.id.btnNo:
                submitInvite();
                break;
            case R.id.btnSearch:
                searchSupplier();
                break;
            case R.id.ibtnSupplierName:
                supplierName.setText("");
                break;
            case R.id.ibtnContactFirstName:
                contactFirstName.setText("");
                break;
            case R.id.ibtnContactLastName:
                contactLastName.setText("");
                break;
            case R.id.ibtnContactEmail:
                contactEmail.setText("");
                break;
            case R.id.ibtnPromotionCode:
                promotionCode.setText("");
                break;
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // The Basket screen opens with the mirror of the back animation, so it slides in
                // from the right.
                application.setLoggedIn(false);
                Intent basket = new Intent(activity, Basket.class);
                startActivity(basket);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            default:
                break;
        }
    }

    /**
     * Shared by all five fields, and onTextChanged is not told which field changed. It therefore
     * compares the hash of s with each field's current text and acts on the first match in array
     * order. This needs every editTexts slot filled before the watcher is attached.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        // Finds the field whose text changed and toggles its clear button
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {

            for (int i = 0; i < editTexts.length; i++) {
                if ((s.hashCode() == editTexts[i].getText().hashCode())) {
                    // Shows the clear button while the text is non-empty and removes any
                    // validation error left by the search or submit checks.
                    updateClearButton(editTexts[i], clearButtons[i], s);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Finishes this screen when a broadcast with the "com.swiftcloud.menu" action arrives. The
     * activity check covers a receiver that fires before initViews has set it.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (activity != null) {
                    activity.finish();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onNegativeClick(String title, String message) {

    }
    @Override
    public void onPositiveClick(String title, String message) {

    }

    /**
     * Only hides the loading dialog; no error message is shown to the user.
     */
    @Override
    public void onError(String title, Exception e) {

        hideProgress();
    }

    @Override
    public void onSuccess(String module, Object result, ArrayList<?> arrayList) {

        hideProgress();

        // Module keys match the ones passed to ApiRequestTask, ignoring case. A null list or
        // result, or an unknown module, does nothing beyond hiding the dialog.
        if(module.equalsIgnoreCase("SearchSupplier") && arrayList != null){
            // Unchecked cast that trusts the search task to return Supplier elements.
            showSuppliers((ArrayList<Supplier>)arrayList);
        }else if(module.equalsIgnoreCase("InviteKeySuppliers") && result != null ){

            ServerResponse response = (ServerResponse)result;

            // The module name goes to MessageDialog as its last argument along with the
            // server-supplied title, message and button labels.
            new MessageDialog(activity, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), module);

        }
    }


    /**
     * Does nothing when either view is null. The error is cleared on every change, including
     * changes that leave the field empty.
     */
    public final void updateClearButton(EditText textView, ImageButton clearButton, CharSequence s) {
        if ((textView != null) && (clearButton != null)) {
            clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            textView.setError(null);
        }
    }
    /**
     * Builds a new adapter on each search instead of updating the old one. With an empty result
     * list, the ListView shows noRecordText in its place.
     */
    public final void showSuppliers(ArrayList<Supplier> list){

        supplierAdapter = new CompanyListAdapter(activity, list,"inviteSupplier");
        supplierList.setEmptyView(noRecordText);
        supplierList.setAdapter(supplierAdapter);

    }
    /**
     * Null-safe so it can be called before initViews; the isShowing check stops a second show
     * while a request is still in progress.
     */
    public final void showProgress() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
    /**
     * Pairs with showProgress; calling it when nothing is showing does nothing.
     */
    public final void hideProgress() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final void initViews() {

        // Set first because the loading dialog, receiver check and request calls all use activity.
        activity = this;
        application = (SwiftCloudApplication) this.getApplication();
        loadingDialog = new LoadingDialog(activity);

        filter.addAction("com.swiftcloud.menu");
        // The receiver is registered here and not in onCreate, so onDestroy unregisters it only
        // when activity is non-null.
        registerReceiver(finishReceiver, filter);
        supplierName = (EditText) findViewById(R.id.edtSupplierName);
        contactFirstName = (EditText) findViewById(R.id.edtContactFirstName);
        contactLastName = (EditText) findViewById(R.id.edtContactLastName);
        contactEmail = (EditText) findViewById(R.id.edtContactEmail);
        promotionCode = (EditText) findViewById(R.id.edtPromotionCode);

        supplierNameClearButton = (ImageButton)findViewById(R.id.ibtnSupplierName);
        contactFirstNameClearButton = (ImageButton)findViewById(R.id.ibtnContactFirstName);
        contactLastNameClearButton = (ImageButton)findViewById(R.id.ibtnContactLastName);
        contactEmailClearButton = (ImageButton)findViewById(R.id.ibtnContactEmail);
        promotionCodeClearButton = (ImageButton)findViewById(R.id.ibtnPromotionCode);

        inviteDetailText = (TextView) findViewById(R.id.txtInviteSupplierDetail);
        inviteText = (TextView) findViewById(R.id.txtInvite);
        questionText = (TextView) findViewById(R.id.txtQuestion);
        noRecordText = (TextView) findViewById(R.id.txtNoRecord);
        basketCountText = (TextView) findViewById(R.id.txtBasket);

        searchButton = (Button) findViewById(R.id.btnSearch);
        noButton = (Button) findViewById(R.id.btnNo);

        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        supplierList = (ListView) findViewById(R.id.lstSuppliers);

        supplierName.setTypeface(FontManager.getInstance().getTypeface());
        contactFirstName.setTypeface(FontManager.getInstance().getTypeface());
        contactLastName.setTypeface(FontManager.getInstance().getTypeface());
        contactEmail.setTypeface(FontManager.getInstance().getTypeface());
        promotionCode.setTypeface(FontManager.getInstance().getTypeface());
        inviteText.setTypeface(FontManager.getInstance().getTypeface());
        inviteDetailText.setTypeface(FontManager.getInstance().getTypeface());
        questionText.setTypeface(FontManager.getInstance().getTypeface());
        noRecordText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        searchButton.setTypeface(FontManager.getInstance().getTypeface());
        noButton.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid color
        // string, and nothing here catches it.
        headerLayout.setBackgroundColor(Color.parseColor(application.themeColor));
        searchButton.setBackgroundColor(Color.parseColor(application.themeColor));
        noButton.setBackgroundColor(Color.parseColor(application.themeColor));

        editTexts[0] = supplierName;
        editTexts[1] = contactFirstName;
        editTexts[2] = contactLastName;
        editTexts[3] = contactEmail;
        editTexts[4] = promotionCode;

        clearButtons[0] = supplierNameClearButton;
        clearButtons[1] = contactFirstNameClearButton;
        clearButtons[2] = contactLastNameClearButton;
        clearButtons[3] = contactEmailClearButton;
        clearButtons[4] = promotionCodeClearButton;

        // Attached only after both arrays are filled, since the watcher reads every editTexts slot
        // on each change.
        for(EditText editText:editTexts) {
            editText.addTextChangedListener(textWatcher);
        }

        sizeLayout(backButtonLayout);
        sizeLayout(basketLayout);

        // BackgroundLoader runs on a plain thread started once per successful initViews.
        new Thread(new BackgroundLoader(activity)).start();
    }
    /**
     * Uses application.getHeaderButtonSize() for both height and width, so the layout is always square.
     */
    public final void sizeLayout(RelativeLayout layout){

        // The cast needs the layout's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        params.height = application.getHeaderButtonSize();
        params.width = application.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }
    /**
     * The badge is hidden when the count is null or "0"; for example "3" is shown as 3. Any error
     * while tinting the badge's background, such as a bad color string or a background that is not
     * a GradientDrawable, is printed, and the badge keeps its existing color.
     */
    public final void updateBasketCount() {
        String basketCount = application.getBasketCount();
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(basketCount);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null &&
                        !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    ((GradientDrawable) basketCountText.getBackground()).setColor(
                            Color.parseColor(SwiftCloudApplication.getInstance().
                                    basketBadgeColor));
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            basketCountText.setVisibility(View.GONE);
        }
    }
}
