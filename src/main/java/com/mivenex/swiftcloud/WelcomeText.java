/*
 * Shows a welcome message handed over in the launching Intent as plain text and as HTML in a
 * WebView, then runs the sign-in chain when Continue is pressed. With no session id it opens
 * Login; otherwise it fetches user details, then the default company, then either creates a
 * temporary user or reuses the stored one before opening MainMenu. Each request starts only from
 * the previous one's success callback, so the order is fixed. One LoadingDialog is shown at the
 * start of the chain and stays up across the requests until an error or the final step dismisses
 * it. The WebView's page events also show and hide that same dialog.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CompanyInfo;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.PreferenceStore;
import unnamed.TempUserResponse;
import unnamed.UserDetails;
import unnamed.WelcomeTextData;
import unnamed.XmlMessageBuilder;

/**
 * Each instance owns its views and one LoadingDialog, and it writes session state into the
 * SwiftCloudApplication singleton and the PreferenceStore.
 */
public class WelcomeText extends Activity{



    private TextView welcomeTextView;
    private WebView webView;
    private Button continueButton;
    private RelativeLayout headerLayout, homeButtonLayout;

    /**
     * Start as empty strings so they are never null when no welcome data arrives.
     */
    private String plainText = "";
    private String htmlBody = "";
    private WelcomeTextData welcomeTextData;

    /**
     * Shared by the request chain and the WebView page callbacks. showProgress and hideProgress
     * check isShowing, so repeated calls are harmless.
     */
    private LoadingDialog progressDialog;
    /**
     * Alias for this, used inside the anonymous callbacks where this would refer to the callback
     * object.
     */
    private Activity activity;
    private ProgressBar progressBar;
    private PreferenceStore preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_getappwelcometext);
        activity = this;
        progressDialog = new LoadingDialog(activity);
        preferences = new PreferenceStore(activity);


        welcomeTextView = findViewById(R.id.txtWelcomeText);
        webView = findViewById(R.id.webView);

        continueButton = findViewById(R.id.btnContinue);
        headerLayout = findViewById(R.id.relHeader);
        homeButtonLayout = findViewById(R.id.relHomeButton);
        progressBar = findViewById(R.id.progressbar);


        // Only the plain-text view gets the shared typeface. The HTML uses the WebView's own font
        // settings.
        welcomeTextView.setTypeface(FontManager.getInstance().getTypeface());


        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // valid color, which would stop onCreate.
        headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // Makes the home button area a square with the header button size as its side.
        setLayoutSquare(homeButtonLayout);

        // An empty or null session id sends the user to Login; any other value starts the
        // requestUserDetails chain.
        continueButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getSessionId())) {
                    Intent mainIntent = new Intent(WelcomeText.this, Login.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    requestUserDetails();
                }


            }
        } );

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);


        // Text is drawn at 80 percent of normal size, applied on top of the default font size of
        // 20 set below.
        webView.getSettings().setTextZoom(80);
        webView.getSettings().setDefaultFontSize(20);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setNeedInitialFocus(false);

        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // setMixedContentMode only exists from API 21, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        // If the extra is missing, both views keep their empty defaults and nothing is loaded.
        welcomeTextData = (WelcomeTextData) getIntent().getSerializableExtra("welcometext");

        if (welcomeTextData != null) {


            plainText = welcomeTextData.getText();
            welcomeTextView.setText(plainText);


            // Assumes the body is non-null whenever the data object exists, because replace is
            // called on it directly.
            htmlBody = welcomeTextData.getBody();
            // links are routed through shouldOverrideUrlLoading via the app:// scheme
            htmlBody = htmlBody.replace("href=", "href=app://");
            // The encoding argument is null, so the charset comes from the MIME type string.
            webView.loadData(htmlBody, "text/html; charset=utf-8", null);
        }

    }
    /**
     * First step of the chain. The progress dialog opened here stays open into
     * requestDefaultCompany.
     */
    private void requestUserDetails() {

        showProgress();


        List<NameValuePair> paramsList = new ArrayList<>(3);

        paramsList.add( new BasicNameValuePair("p_module", "ListUserDetails"));
        // The message body is built from the current session id, so the id must already be set.
        paramsList.add( new BasicNameValuePair( "p_msg", MessageBuilder.buildUserRequest(SwiftCloudApplication.getInstance().getSessionId())));


        ApiRequestTask apiRequest = new ApiRequestTask( this , paramsList, "ListUserDetails", new ApiCallback() {

            @Override
            public void onError(String text, Exception e) {
                hideProgress();
            }

            @Override
            public void onSuccess(String module, Object object, ArrayList<?> resArray) {

                    if (object != null) {
                        UserDetails newUserDetails = (UserDetails) object;
                        SwiftCloudApplication.getInstance().setSession(newUserDetails);
                        // Terms count as accepted only for Y in either case, so "y" gives true and
                        // "N" gives false. The flag itself must be non-null.
                        SwiftCloudApplication.getInstance().setTermsAccepted(newUserDetails.getTermsAccepted().equalsIgnoreCase("Y"));

                        // Runs the next request only after the session has been stored, because
                        // that request reads the session id.
                        requestDefaultCompany();
                    }
                }
            });

            apiRequest.execute();
    }

    /**
     * Second step. It stores company data and then picks between creating a temporary user and
     * reusing the stored one.
     */
    private void requestDefaultCompany() {


        List<NameValuePair> paramsList = new ArrayList<NameValuePair>(3);

        paramsList.add( new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        paramsList.add( new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        paramsList.add( new BasicNameValuePair( "p_msg", MessageBuilder.buildSupplierMessageXml()));

        ApiRequestTask apiRequest = new ApiRequestTask( this , paramsList, "DisplayDefaultCompany", new ApiCallback() {

            @Override
            public void onError(String text, Exception e) {
                hideProgress();
            }

            @Override
            public void onSuccess(String module, Object object, ArrayList<?> resArray) {

                // A null result ends the chain here and closes the dialog.
                if (object == null) {
                    hideProgress();
                    return;
                }
                CompanyInfo newCompany =  (CompanyInfo)object;
                SwiftCloudApplication.getInstance().setBasketRepo(newCompany);
                SwiftCloudApplication.getInstance().setPushToken(newCompany.getCompanyId());

                // Group id and language are only filled from the company when they are still
                // empty, so existing values win.
                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getGroupId())) {
                    SwiftCloudApplication.getInstance().setGroupId(newCompany.getName());
                }
                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguage())) SwiftCloudApplication.getInstance().setLanguage(newCompany.getLanguage());

                // create a temp user when remember-me is set or none is stored
                String tempUserId = preferences.getString("TEMPUSERID");
                boolean rememberMe = preferences.getBoolean("rememberMe");
                // This is the same as empty stored id OR rememberMe. Example: rememberMe false and
                // stored id "abc" takes the else branch and reuses "abc"; rememberMe true always
                // creates a new temporary user.
                if ((TextUtils.isEmpty(tempUserId) && !rememberMe) || rememberMe) {
                    createTempUser();

                } else {
                    hideProgress();

                    // The stored temporary id replaces the session id, and its stored email goes
                    // onto the basket repo object just set above.
                    SwiftCloudApplication.getInstance().setSessionId(preferences.getString("TEMPUSERID"));
                    SwiftCloudApplication.getInstance().getBasketRepo().setEmail(preferences.getString("TEMPUSEREMAIL"));



                    Intent mainIntent = new Intent(activity, MainMenu.class);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

            }

        });

        apiRequest.execute();
    }

    /**
     * Final step. It stores the new user's id and email, then always opens MainMenu on success,
     * even when the response is null.
     */
    private void createTempUser() {

        // The dialog is usually already showing from the chain, so the isShowing check makes this
        // a no-op.
        showProgress();

        List<NameValuePair> paramsList = new ArrayList<NameValuePair>(3);
        paramsList.add( new BasicNameValuePair("p_module", "CreateTempUser"));
        paramsList.add( new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        paramsList.add( new BasicNameValuePair( "p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));

        ApiRequestTask apiRequest = new ApiRequestTask( activity , paramsList, "CreateTempUser", new ApiCallback() {
            @Override
            public void onError(String text, Exception e) {
                hideProgress();
            }

            @Override
            public void onSuccess(String module, Object object, ArrayList<?> resArray) {

                // Hidden before any checks, so the dialog closes whatever the response holds.
                hideProgress();
                if (object != null) {
                    TempUserResponse newTempUserId =  (TempUserResponse)object;
                    // The id is saved to preferences and also becomes the session id, so a later
                    // visit can reuse it through the else branch in requestDefaultCompany.
                    if (newTempUserId.getUser()  != null && !TextUtils.isEmpty(newTempUserId.getUser().getId())) {
                        preferences.putString("TEMPUSERID", newTempUserId.getUser().getId());
                        SwiftCloudApplication.getInstance().setSessionId(newTempUserId.getUser().getId());
                    }
                    if (newTempUserId.getUser()  != null && !TextUtils.isEmpty(newTempUserId.getUser().getEmail())) {
                        preferences.putString("TEMPUSEREMAIL", newTempUserId.getUser().getEmail());
                        // The basket repo is checked here because this step does not itself set
                        // it.
                        if (SwiftCloudApplication.getInstance().getBasketRepo() != null) {
                            SwiftCloudApplication.getInstance().getBasketRepo().setEmail(newTempUserId.getUser().getEmail());
                        }
                    }
                    newTempUserId.toString();
                }
                Intent mainIntent = new Intent(activity, MainMenu.class);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

        });

        apiRequest.execute();

    }

    /**
     * Links the welcome HTML to the page-load progress UI and handles taps on links.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        /**
         * Page start and finish show and hide both the shared dialog and the inline progress bar.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgress();
            progressBar.setVisibility(View.VISIBLE);


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("app://")) {
                    if (url.toLowerCase().contains("login")) {
                        Intent mainIntent = new Intent(WelcomeText.this, TempUserRegisterLogin.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
            return true;

        }

        /**
         * Leaves the choice to the user through a dialog: continue calls handler.proceed, cancel
         * calls handler.cancel.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeText.this);
            String message = "SSL Certificate error.";
            // Error codes not listed keep the generic message set above.
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            message += " Do you want to continue anyway?";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(message);
            builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

    }
    /**
     * Sends load progress (0 to 100) to the inline progress bar.
     */
    private class ProgressWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
        }

    }
    /**
     * Checks for null and isShowing so it can be called from any callback, even when the dialog is
     * not up.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The layout's params must be RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout or the cast throws ClassCastException.
     */
    private void setLayoutSquare(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Does nothing if the dialog is already showing, so chained requests never stack dialogs.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
