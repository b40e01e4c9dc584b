/*
 * Loads the privacy policy. loadPolicy asks the server for module "DisplayPp", onSuccess takes the
 * reply as a URL and opens it in the WebView, and PolicyWebViewClient closes the progress dialog
 * when a page finishes. The dialog therefore stays up from the request until the page load ends,
 * unless the reply is empty or the request fails. Like the other screens, it has a back button, a
 * basket badge refreshed in onResume, and a receiver that finishes the screen on
 * "com.swiftcloud.menu".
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
import unnamed.BackgroundLoader;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;

public class PrivacyPolicy extends Activity implements ApiCallback {
    public SwiftCloudApplication app;
    public WebView webView;
    public Activity activity;
    public String policyUrl;
    public TextView privacyPolicyText, basketCountText;
    public RelativeLayout backButtonLayout,basketLayout, headerLayout;
    public LoadingDialog progressDialog;
    public IntentFilter filter = new IntentFilter();

    /**
     * Finishes this screen on any broadcast that matches the filter; an exception from finish is
     * printed, not thrown.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (activity != null){
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBackButton:
                onBackPressed();
                break;
            case R.id.relBasketCount:
                app.setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }

    /**
     * Sends only p_module, with no user id or message body.
     */
    public final void loadPolicy() {
        showProgress();
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("p_module", "DisplayPp"));
        new ApiRequestTask(activity, parameters, "DisplayPp").execute();
    }

    @Override
    public void onError(String taskName, Exception e) {
        hideProgress();
    }

    /**
     * When a URL arrives, the progress dialog is left open and onPageFinished hides it. A null
     * reply or an empty string hides it at once. The reply object is cast to String and used
     * directly as the URL.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onSuccess(String moduleName, Object object, ArrayList<?> listItems) {
        if (moduleName.equalsIgnoreCase("DisplayPp")) {
            if (object != null) {
                policyUrl = (String) object;
                if (policyUrl != null && !policyUrl.equalsIgnoreCase("")) {
                    webView.setWebViewClient(new PolicyWebViewClient());
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    // JavaScript is turned on for the loaded pages, which is why
                    // SetJavaScriptEnabled is suppressed on this method.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    webView.loadUrl(policyUrl);
                } else {
                    hideProgress();
                }
            } else {
                hideProgress();
            }
        }
    }

    /**
     * Keeps navigation inside this WebView and ties the end of each page load to the progress
     * dialog.
     */
    public class PolicyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every followed link in the same WebView; returning true tells the WebView that
            // this call has handled the URL.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs again for later pages the user opens. hideProgress checks isShowing, so
            // repeated calls do nothing extra.
            hideProgress();
        }
    }

    /**
     * Relies on onCreate having already set activity, app and progressDialog, since loadPolicy,
     * the header colour and resizeLayout use them.
     */
    public void initViews() {
        filter.addAction("com.swiftcloud.menu");
        registerReceiver(receiver, filter);
        webView = (WebView) findViewById(R.id.webView);
        privacyPolicyText = (TextView) findViewById(R.id.txtPrivacyPolicy);
        basketCountText = (TextView) findViewById(R.id.txtBasket);
        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
        privacyPolicyText.setTypeface(FontManager.getInstance().getTypeface());
        basketCountText.setTypeface(FontManager.getInstance().getTypeface());
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        // Any "from" extra, whatever its value, hides the basket badge area; the area is still
        // resized below.
        if (getIntent().hasExtra("from")) {
            basketLayout.setVisibility(View.GONE);
        }
        loadPolicy();
        resizeLayout(backButtonLayout);
        resizeLayout(basketLayout);
        new Thread(new BackgroundLoader(activity)).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity, app and progressDialog are set before the session check, so they exist even
        // when initViews is skipped.
        activity = this;
        app = (SwiftCloudApplication) getApplication();
        progressDialog = new LoadingDialog(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.privacy_policy);
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Receiver is only registered once the views were set up
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        updateBasketCount();
    }

    /**
     * Hides the badge for a null or "0" count and otherwise shows the count as it is. Colour
     * errors, such as an unparseable colour string or a background that is not a GradientDrawable,
     * are caught and printed.
     */
    public final void updateBasketCount() {
        String basketCount = app.getBasketCount();
        if (basketCount == null || basketCount.equalsIgnoreCase("0")) {
            basketCountText.setVisibility(View.GONE);
        } else {
            basketCountText.setVisibility(View.VISIBLE);
            basketCountText.setText(basketCount);
            try {
            	if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
            		((GradientDrawable) basketCountText.getBackground()).setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
            	}
            } catch (Throwable t) {
            	t.printStackTrace();
            }
        }
    }
    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sizes the layout as a square from app.getHeaderButtonSize(); the layout must sit in a
     * RelativeLayout for the cast to work.
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = app.getHeaderButtonSize();
        params.width = app.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }
}
