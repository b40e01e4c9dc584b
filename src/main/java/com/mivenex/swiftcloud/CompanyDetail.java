package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import unnamed.CompanyInfo;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * It show the detail of company after selecting from list
 * This class show all the information of company and a button of screen is used to connect with company.
 */
public class CompanyDetail extends Activity implements ApiCallback, DialogListener {

    /**
     * Progress Dialog
     */
    public LoadingDialog progressDialog;
    /**
     * Instance of CompanyDetail class
     */
    public Activity activity;
    /**
     * TextView declaration
     */
    public TextView connectLabel, companyNameText, companyAddressText, companyNoText, telephoneText, vatNoText, websiteText, basketText;
    /**
     * ImageView declaration to show company's image
     */
    public ImageView companyProfileImage;
    /**
     * String to store user id
     */
    public String userId;
    /**
     * Button to send request to connect with the company
     */
    public Button connectButton;
    /**
     * String to store key of selected company
     */
    public String companyKey;
    /**
     * Relative layouts of the header; back and basket layouts get a square size from the application
     */
    public RelativeLayout headerLayout, backButtonLayout, basketCountLayout;

    /**
     * Click event of Relative layout, Buttons to check the click and perform its functionality
     *
     * @param view : Object of current view
     */
    public void click(View view) {
        // Dispatch target for the clickable views in the layout; ids that are not listed fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                // The logged-in flag is cleared before the basket screen opens, so the basket
                // starts from a logged-out state.
                SwiftCloudApplication.getInstance().setLoggedIn(false);
                Intent intent = new Intent(activity, Basket.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btnConnectWithCompany:
                linkToCompany();
                break;
        }
    }

    /**
     * Create a request to send companyKey to server
     */
    public final void linkToCompany() {
        // The progress dialog is shown before the request is built, and onSuccess dismisses
        // it when the reply arrives.
        showProgress();
        //Creating list of request's value
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("p_module", "LinkToACompany"));
        params.add(new BasicNameValuePair("p_usr_id", userId));
        // The company key comes from setupViews; if the company info was null there, it is still
        // null here.
        params.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildCompanyIdMessage(companyKey)));
        //Executing request
        new ApiRequestTask(activity, params, "LinkToACompany").execute();
    }

    @Override
    public void onError(String service, Exception ex) {
        dismissProgress();
    }

    @Override
    public void onNegativeClick(String service, String response) {

    }

    @Override
    public void onSuccess(String resId, Object businessObject, ArrayList<?> list) {
        // The dialog is dismissed for every response id, not only the one this screen handles.
        dismissProgress();
        // resId must not be null here, since equalsIgnoreCase is called on it.
        if (resId.equalsIgnoreCase("LinkToACompany")) {
            if (businessObject != null) {
                // For this service the business object is expected to be a ServerResponse; any
                // other type throws ClassCastException.
                ServerResponse dialogInfo = (ServerResponse) businessObject;
                // The dialog is not stored; its constructor is relied on to show it, and resId is
                // passed as its action tag.
                MessageDialog dialog = new MessageDialog(activity, dialogInfo.getTitle(),
                        dialogInfo.getMessage(), dialogInfo.getPositiveButton(), dialogInfo.getNegativeButton(), resId);
            }
        }
    }

    @Override
    public void onPositiveClick(String actionTag, String btnTag) {

    }

    /**
     * Dismiss the Progress Dialog
     */
    public final void dismissProgress() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reference the views, register the receiver and show the selected company's details
     */
    public final void setupViews() {
        activity = this;
        progressDialog = new LoadingDialog(activity);
        // The receiver is registered here and unregistered in onDestroy. If the session check
        // skips setupViews, onDestroy skips the unregister, since activity is still null.
        intentFilter.addAction("com.swiftcloud.menu");
        this.registerReceiver(menuReceiver, intentFilter);

        userId = SwiftCloudApplication.getInstance().getSessionId();
        // The selected company is read from the application's cart repo rather than from the
        // intent.
        CompanyInfo mCompanyInfo = SwiftCloudApplication.getInstance().getCartRepo();
        connectLabel = (TextView) findViewById(R.id.txtConnect);
        companyNameText = (TextView) findViewById(R.id.txtCompanyName);
        companyAddressText = (TextView) findViewById(R.id.txtCompanyAddress);
        companyNoText = (TextView) findViewById(R.id.txtCompanyNo);
        telephoneText = (TextView) findViewById(R.id.txtTelephone);
        vatNoText = (TextView) findViewById(R.id.txtVATNo);
        websiteText = (TextView) findViewById(R.id.txtWebsite);
        basketText = (TextView) findViewById(R.id.txtBasket);
        connectButton = (Button) findViewById(R.id.btnConnectWithCompany);
        companyProfileImage = (ImageView) findViewById(R.id.imgCompanyProfile);
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        connectLabel.setTypeface(FontManager.getInstance().getTypeface());
        companyNameText.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        companyAddressText.setTypeface(FontManager.getInstance().getTypeface());
        companyNoText.setTypeface(FontManager.getInstance().getTypeface());
        telephoneText.setTypeface(FontManager.getInstance().getTypeface());
        vatNoText.setTypeface(FontManager.getInstance().getTypeface());
        websiteText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());

        connectButton.setTypeface(FontManager.getInstance().getTypeface());
        // parseColor throws IllegalArgumentException if the theme color string is not a valid
        // color such as "#RRGGBB".
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        connectButton.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        if (mCompanyInfo != null) {
            companyNameText.setText(mCompanyInfo.getName());
            String mCompanyAddress = "";
            // Each address part is assumed to be non-null; a null part throws
            // NullPointerException. Only non-empty parts are added, so blank lines are skipped.
            if (!mCompanyInfo.getAddress1().equalsIgnoreCase("")) {
            	mCompanyAddress = mCompanyAddress + 
            			mCompanyInfo.getAddress1() + "\n";
            }
            if (!mCompanyInfo.getAddress2().equalsIgnoreCase("")) {
            	mCompanyAddress = mCompanyAddress + 
            			mCompanyInfo.getAddress2() + "\n";
            }
            if (!mCompanyInfo.getAddress3().equalsIgnoreCase("")) {
            	mCompanyAddress = mCompanyAddress + 
            			mCompanyInfo.getAddress3() + "\n";
            }
            // The last part gets no trailing newline. Earlier parts keep theirs, so text ends with
            // "\n" when address4 is empty.
            if (!mCompanyInfo.getAddress4().equalsIgnoreCase("")) {
            	mCompanyAddress = mCompanyAddress +
	        			mCompanyInfo.getAddress4();
            }
            companyAddressText.setText(mCompanyAddress);
            String thumbUrl = mCompanyInfo.getImageUrl();
            if (thumbUrl != null && !thumbUrl.equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(thumbUrl, companyProfileImage,
                        SwiftCloudApplication.getInstance().getDisplayOptions(),
                        SwiftCloudApplication.getInstance().getLoadListener());
            }

            // The non-breaking spaces make the bold labels roughly line up as columns. The values
            // are appended without escaping, so HTML in them is rendered.
            companyNoText.setText(Html.fromHtml("<b>Company/Branch No&nbsp;&nbsp;&nbsp;</b>" + mCompanyInfo.getCompanyNumber()));

            vatNoText.setText(Html.fromHtml("<b>VAT No&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + mCompanyInfo.getVatNumber()));

            websiteText.setText(Html.fromHtml("<b>Web Site&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + mCompanyInfo.getWebsite()));

            telephoneText.setText(Html.fromHtml("<b>Telephone&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b>" + mCompanyInfo.getTelephone()));

            companyKey = mCompanyInfo.getCompanyKey();

            // Both header buttons are resized only when company info exists.
            resizeLayout(backButtonLayout);
            resizeLayout(basketCountLayout);

            // BackgroundLoader runs on a plain thread that is not tied to this activity's
            // lifecycle.
            Thread thread = new Thread(new BackgroundLoader(activity));
            thread.start();

        }
    }

    /**
     * Change the layout size according to screen
     * @param relativeLayout : Graphical View of current screen.
     */

    public final void resizeLayout(RelativeLayout relativeLayout) {
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // The width and height are set to the same value, so the layout becomes a square of
        // getHeaderButtonSize() pixels.
        backButtonParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        backButtonParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        relativeLayout.setLayoutParams(backButtonParams);
    }

    /**
     * Show count items of basket on basket icon
     */

    public final void showBasketCount() {
        String basketCount = SwiftCloudApplication.getInstance().getBasketCount();
        // A count of "0" or null hides the badge. Any other string, even a non-numeric one, is
        // shown as is.
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(basketCount);
            try {
                // Both checks test the same condition, because TextUtils.isEmpty already treats
                // null as empty.
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge color is applied only when the background is a GradientDrawable.
                    // Any other background, or a bad color string, is caught by the Throwable
                    // handler below and only logged.
                    GradientDrawable bgShape = (GradientDrawable) basketText.getBackground();
                    bgShape.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    /**
     * Receiver of this class, finishes this activity when the menu broadcast is received.
     */
    public BroadcastReceiver menuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The activity field is null if setupViews never ran.
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Intent filter for the menu broadcast received by the receiver
     */
    public IntentFilter intentFilter = new IntentFilter();

    /**
     * Shows the progress dialog.
     */
    public final void showProgress() {
        // The isShowing check stops the same dialog from being shown twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * This method is linked up with the activity life cycle. This method is
     * called when the user click on back button of the Handset.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is the reverse of the forward one used when a screen is opened.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.company_detail);
        // Checking that if session is expired or not.
        if (AppUtils.checkSession(this)) {
            // If the session check fails, no views are set up, and the clicks and onResume will
            // hit null fields.
            setupViews();
        }
    }

    /**
     * Method called at the destruction of an activity. Any step that needs to be performed before the
     * object is garbage collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            unregisterReceiver(menuReceiver);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The badge count is refreshed on every resume so that changes made on the basket screen
        // show up here.
        showBasketCount();
    }


    /**
     * Method used to get the instance of the current host activity in this context.
     *
     * @return Activity reference to current activity.
     */

    private Activity getHostActivity() {
        return this.activity;
    }

}
