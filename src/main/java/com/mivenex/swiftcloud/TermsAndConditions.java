/*
 * Shows the terms and conditions in a WebView. First it asks the server for the page URL with an
 * ApiRequestTask whose module is "DisplayTc", and onSuccess or onError receives the result. A
 * loading dialog is shown before the request and stays up until the page finishes loading or the
 * request fails or returns no URL. The header's basket badge is refreshed from the shared
 * SwiftCloudApplication on every resume. A "com.swiftcloud.menu" broadcast finishes the screen.
 * Setup only runs when AppUtils.checkSession passes, and onDestroy unregisters the receiver only
 * in that case.
 */
package com.mivenex.swiftcloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppUtils;
import unnamed.BackgroundLoader;
import unnamed.FontManager;
import unnamed.LoadingDialog;

public class TermsAndConditions extends Activity implements ApiCallback {

    public String displayUrl;
    public RelativeLayout headerLayout, basketButton, backButton;
    public LoadingDialog loadingDialog;
    public SwiftCloudApplication app;
    public WebView webView;
    public Activity activity;
    public IntentFilter filter = new IntentFilter();
    public TextView basketText, termsText;

    /**
     * Finishes this screen when a "com.swiftcloud.menu" broadcast arrives; any exception is
     * printed rather than crashing the receiver.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                if(TermsAndConditions.getHostActivity(TermsAndConditions.this) != null)
                TermsAndConditions.getHostActivity(TermsAndConditions.this).finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static void onTermsLoaded(TermsAndConditions termsActivity) {
        termsActivity.dismissLoadingDialog();
    }

    public static Activity getHostActivity(TermsAndConditions termsAndConditions) {
        return termsAndConditions.activity;
    }

    @Override
    public void onError(String responseObjectType, Exception ex) {
        dismissLoadingDialog();
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.relBackButton:
                onBackPressed();
                break;
            // Clears the shared loggedIn flag before opening Basket, then slides the new screen in
            // from the right.
            case R.id.relBasketCount:
                Intent basketIntent = new Intent(activity, Basket.class);
                app.setLoggedIn(false);
                startActivity(basketIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }

    /**
     * The loading dialog is shown before the request starts. The "DisplayTc" type string passed
     * here is the value onSuccess matches on.
     */
    public final void loadTermsAndConditions() {
        showLoadingDialog();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // The server selects the operation from the p_module parameter.
        nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayTc"));

        ApiRequestTask requestTask = new ApiRequestTask(activity, nameValuePairs,
                "DisplayTc");
        requestTask.execute();

    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onSuccess(String responseObjectType, Object object,
                         ArrayList<?> array) {

        // Only "DisplayTc" responses are handled. The object must be a String, or the cast throws.
        // For a null or empty URL the dialog is dismissed at once. For a real URL it stays up
        // until PageWebViewClient.onPageFinished closes it.
        if (responseObjectType.equalsIgnoreCase("DisplayTc")) {
            if (object != null) {
                displayUrl = (String) object;
                if (displayUrl != null && !displayUrl.equalsIgnoreCase("")) {

                    webView.setWebViewClient(new PageWebViewClient());
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    // JavaScript is enabled so scripted terms pages render; the lint warning is
                    // suppressed on the method.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                    webView.loadUrl(displayUrl);
                } else {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
            }
        }
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * Loads every followed link in this same WebView and returns true, so links never open an
         * external browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // May fire for each page navigation; dismissLoadingDialog checks isShowing, so
            // repeated calls are harmless.
            onTermsLoaded(TermsAndConditions.this);
        }
    }

    /**
     * activity and app must be assigned first: LoadingDialog, the request task and setButtonSize
     * all use them. Registering the receiver here is paired with the activity != null check in
     * onDestroy.
     */
    public void initViews() {
        activity = this;
        app = (SwiftCloudApplication) getApplication();

        loadingDialog = new LoadingDialog(activity);
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(closeReceiver, filter);

        webView = (WebView) findViewById(R.id.webView);
        basketText = (TextView) findViewById(R.id.txtBasket);
        termsText = (TextView) findViewById(R.id.txtTermsAndConditions);
        backButton = (RelativeLayout) findViewById(R.id.relBackButton);
        basketButton = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        termsText.setTypeface(FontManager.getInstance().getTypeface());
        basketText.setTypeface(FontManager.getInstance().getTypeface());
        // Color.parseColor throws on a string that is not a valid color, so the application's
        // themeColor must be set before this screen opens.
        headerLayout.setBackgroundColor(Color.parseColor(app.getThemeColor()));

        // Any "from" extra, whatever its value, hides the basket button.
        if(getIntent().hasExtra("from")){
            basketButton.setVisibility(View.GONE);
        }
        loadTermsAndConditions();

        setButtonSize(backButton);
        setButtonSize(basketButton);

        Runnable runnable = new BackgroundLoader(activity);
        Thread loadImages = new Thread(runnable);
        loadImages.start();
    }

    public final void setButtonSize(RelativeLayout layout){
        // The cast requires the view's parent to be a RelativeLayout. The button becomes a square
        // of headerButtonSize pixels, or zero-sized if that was never set.
        RelativeLayout.LayoutParams android = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        android.height = app.getHeaderButtonSize();
        android.width = app.getHeaderButtonSize();
        layout.setLayoutParams(android);
    }

    public final void updateBasketCount(){
        // Uses the padded value from getBasketCount, so a count of "5" is shown as " 5".
        String count = app.getBasketCount();
        if (count != null && !count.equalsIgnoreCase("0")) {
            basketText.setVisibility(View.VISIBLE);
            basketText.setText(count);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The badge colour is applied by recoloring the text's GradientDrawable
                    // background. A bad colour string or a different background type is caught
                    // below, leaving the default badge.
                    GradientDrawable drawable = (GradientDrawable) basketText.getBackground();
                    drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            basketText.setVisibility(View.GONE);
        }
    }

    public final void showLoadingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.terms_and_conditions);

        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity is set only in initViews, where the receiver is registered; unregistering a
        // receiver that was never registered would throw IllegalArgumentException.
        if (activity != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge reflects changes made in other screens
        // such as Basket.
        updateBasketCount();
    }
}
