/*
 * Runs the sign-in screen, from themed setup through login and on to the next screen. onCreate
 * asks for storage permission and checks the session, then setupViews applies server-supplied
 * colours, labels and sizes, and may request the language list. attemptLogin starts a chain of
 * ApiRequestTask calls whose results all return to onSuccess, keyed by tag: UserLogin, then
 * ListUserDetails, then DisplayDefaultCompany. navigateNext then branches on the saved login
 * status. Dialogs opened with a tag come back through onPositiveClick or onNegativeClick. That
 * chain shares loginResult and loginStatus, and the preference store holds remembered credentials
 * and the chosen language.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mivenex.smallbeer.R;
import com.mivenex.swiftcloud.common.MySpinner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityPermissions;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CompanyInfo;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Language;
import unnamed.LanguageAdapter;
import unnamed.LanguageList;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import androidx.core.content.PermissionChecker;
import unnamed.PreferenceStore;
import unnamed.ServerResponse;
import unnamed.SupplierGroupList;
import unnamed.UserDetails;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Serves as its own callback: ApiRequestTask results arrive through ApiCallback, and tagged
 * MessageDialog buttons arrive through DialogListener. Editor actions and checkbox changes are
 * handled here too.
 */
public class Login extends BaseActivity implements TextView.OnEditorActionListener, DialogListener, CompoundButton.OnCheckedChangeListener, ApiCallback {

    public Button loginButton;
    public TextView forgotPasswordText, signupText, rememberMeText, browseProductsText;
    public EditText emailField, passwordField;
    /**
     * Parallel to clearButtons: index 0 is the email field and index 1 the password field, filled
     * in setupViews. The text watcher depends on this pairing to show the right clear button.
     */
    public EditText[] editFields = new EditText[2];
    public ImageButton[] clearButtons = new ImageButton[2];
    public ImageButton clearEmailButton, clearPasswordButton;
    public LoadingDialog progressDialog;
    public RelativeLayout loginLayout, mainLayout, emailLayout, passwordLayout, languageLayout, rememberMeLayout;
    /**
     * Any broadcast with this action reaches finishReceiver, which closes this screen. The
     * receiver is registered in setupViews.
     */
    public IntentFilter loginFilter = new IntentFilter("com.swiftcloiud.login");
    public Context context;
    public PreferenceStore preferences;
    public ImageView logoImage, poweredByLogo, rememberMeCheck;
    public GradientDrawable strokeDrawable;
    public MySpinner languageSpinner;
    /**
     * Starts as an empty string so the status comparisons in the dialog callbacks never run on
     * null before a login reply arrives. It is also overwritten by the forgotten-password reply.
     */
    public String loginStatus = "";
    public ServerResponse loginResult;
    /**
     * Screen width in pixels, set in onCreate. LogoLoader compares the downloaded bitmap width
     * against it.
     */
    public int screenWidth = 0;
    public LanguageAdapter languageAdapter;
    /**
     * Lines up with the spinner positions. Index 0 is the placeholder entry added in the LangList
     * handler, and its id is null.
     */
    public ArrayList<Language> languages;
    /**
     * Mirrors the rememberMe preference and is reloaded from it in setupViews. The click handler
     * flips both together.
     */
    public boolean rememberMe = true;
    /**
     * Defaults for the forgotten-password confirmation dialog; setupViews replaces each one whose
     * server value is non-empty.
     */
    public String forgotTitle = "Forgotten Password", forgotMessage = "Are you sure you want to do this ?", yesLabel = "Yes", noLabel = "No";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.login);
        context = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Runtime permission requests only exist from API 23 on, so older devices skip the check.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            checkStoragePermission();
        }
        // If checkSession returns false, setupViews never runs, so preferences and progressDialog
        // stay null. onResume, onDestroy and the progress helpers all guard against that null.
        if (AppUtils.checkSession(this)) {
            setupViews();
        }
    }

    public void setupViews() {
        // setupViews sets this flag to true and navigateNext sets it back to false.
        AppUtils.errorReported = true;
        context = this;
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
        preferences = new PreferenceStore(context);
        // Registered only here, and onDestroy unregisters it only when preferences is non-null.
        // Both are set in this method, so registration and unregistration stay paired.
        registerReceiver(finishReceiver, loginFilter);
        loginButton = (Button) findViewById(R.id.btnLogin);
        emailField = (EditText) findViewById(R.id.edtEmail);
        passwordField = (EditText) findViewById(R.id.edtPassword);
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        signupText = (TextView) findViewById(R.id.txtSignup);
        rememberMeText = (TextView) findViewById(R.id.txtRememberMe);
        clearEmailButton = (ImageButton) findViewById(R.id.ibtnEmail);
        clearPasswordButton = (ImageButton) findViewById(R.id.ibtnPassword);
        emailLayout = (RelativeLayout) findViewById(R.id.relEmail);
        passwordLayout = (RelativeLayout) findViewById(R.id.relPassword);
        loginLayout = (RelativeLayout) findViewById(R.id.relLogin);
        mainLayout = (RelativeLayout) findViewById(R.id.relMain);
        logoImage = (ImageView) findViewById(R.id.imgLogo);
        poweredByLogo = (ImageView) findViewById(R.id.imgPowerdbyLogo);
        rememberMeCheck = (ImageView) findViewById(R.id.imgRememberMe);
        languageLayout = (RelativeLayout) findViewById(R.id.relLanguageSpinner);
        rememberMeLayout = (RelativeLayout) findViewById(R.id.relRememberMe);
        languageSpinner = (MySpinner) findViewById(R.id.spnLanguageSpinner);
        browseProductsText = (TextView) findViewById(R.id.txtBrowseProducts);
        emailField.setTypeface(FontManager.getInstance().getTypeface());
        passwordField.setTypeface(FontManager.getInstance().getTypeface());
        loginButton.setTypeface(FontManager.getInstance().getTypeface());
        forgotPasswordText.setTypeface(FontManager.getInstance().getTypeface());
        rememberMeText.setTypeface(FontManager.getInstance().getTypeface());
        signupText.setTypeface(FontManager.getInstance().getTypeface());
        browseProductsText.setTypeface(FontManager.getInstance().getTypeface());
        // With an empty defaultLanguage the bundled logo is used as is. Otherwise the logo is
        // sized from the server aspect ratio and then replaced by a bitmap downloaded by
        // LogoLoader.
        if (SwiftCloudApplication.getInstance().defaultLanguage.equalsIgnoreCase("")) {
            logoImage.setBackgroundResource(R.drawable.logo_blue);
        } else {
            // The intrinsic width of the edt_forgot_password drawable is the reference width used
            // for the logo here and for the input rows in adjustLayout.
            int maxWidth = getResources().getDrawable(R.drawable.edt_forgot_password).getIntrinsicWidth();
            Drawable d = getResources().getDrawable(R.drawable.logo_blue);
            int height = d.getIntrinsicHeight();
            int width = d.getIntrinsicWidth();
            double aspectRatio;
            try {
                // A value that fails to parse, or a null value, falls back to the bundled
                // drawable's own width over height.
                aspectRatio = Double.parseDouble(SwiftCloudApplication.getInstance().apiClient.getLogoAspectRatio());
            } catch (Exception ee) {
                aspectRatio = width / height;
            }
            // Example: a drawable 100 px high with ratio 3.0 gives width 300. With a reference
            // width of 400 the cap is 240, so the width becomes 240 and the height becomes 240 /
            // 3.0 = 80.
            int imgWidth = (int) (height * aspectRatio);
            int imgheight = height;
            // The logo is kept within 60% of the input field width.
            if (imgWidth > (int) (maxWidth * .60)) {
                imgWidth = (int) (maxWidth * .60);
                imgheight = (int) (imgWidth / aspectRatio);
            }
            LayoutParams params = (RelativeLayout.LayoutParams) logoImage.getLayoutParams();
            params.width = imgWidth;
            params.height = imgheight;
            logoImage.setMinimumHeight(imgheight);
            logoImage.setMinimumWidth(imgWidth);
            if (SwiftCloudApplication.getInstance().defaultLanguage != null && !SwiftCloudApplication.getInstance().defaultLanguage.equalsIgnoreCase("")) {
                // The defaultLanguage value is passed to LogoLoader, which opens it as a URL.
                new LogoLoader(logoImage).execute(SwiftCloudApplication.getInstance().defaultLanguage);
            }
        }
        String sContnrClr = "", sButtnClr = "";
        // When the container colour is null, the primary colour is used instead. When the
        // container colour is an empty string, the button takes the primary colour; otherwise the
        // button uses the container colour.
        sContnrClr = SwiftCloudApplication.getInstance().apiClient.getContainerColor();
        if (sContnrClr == null)
            sContnrClr = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        if (sContnrClr.equalsIgnoreCase(""))
            sButtnClr = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        else
            sButtnClr = sContnrClr;
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so every
        // colour the server supplies here must be valid.
        mainLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        loginButton.setBackgroundColor(Color.parseColor(sButtnClr));
        loginLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getLoginBackgroundColor()));
        signupText.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        forgotPasswordText.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        browseProductsText.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        // Each of the three row backgrounds is cast to GradientDrawable and given a theme-coloured
        // border as thick as the list_seperator dimension.
        strokeDrawable = (GradientDrawable) emailLayout.getBackground();
        strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        strokeDrawable = (GradientDrawable) passwordLayout.getBackground();
        strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        strokeDrawable = (GradientDrawable) languageLayout.getBackground();
        strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        editFields[0] = emailField;
        editFields[1] = passwordField;
        clearButtons[0] = clearEmailButton;
        clearButtons[1] = clearPasswordButton;
        // One shared watcher serves both fields; it tells them apart by the text that changed.
        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        // Only the password field reacts to the keyboard action, so pressing Done there submits
        // the form.
        passwordField.setOnEditorActionListener(this);
        // Restores the check mark and the rememberMe field from the stored preference. onResume
        // later fills in any saved credentials.
        if (preferences.getBoolean("rememberMe")) {
            rememberMeCheck.setImageResource(R.drawable.check_yes);
            rememberMe = true;
        } else {
            rememberMeCheck.setImageResource(R.drawable.check_no);
            rememberMe = false;
        }
        rememberMeCheck.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        if (SwiftCloudApplication.getInstance().apiClient != null) {
            if (SwiftCloudApplication.getInstance().apiClient != null) {
                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getEmailHint()) == false) {
                    emailField.setHint(SwiftCloudApplication.getInstance().apiClient.getEmailHint());
                }
            }
            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getPasswordHint()) == false) {
                passwordField.setHint(SwiftCloudApplication.getInstance().apiClient.getPasswordHint());
            }
            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getRememberMeLabel()) == false) {
                rememberMeText.setText(SwiftCloudApplication.getInstance().apiClient.getRememberMeLabel());
            }
            if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getForgotPasswordLabel()) == false) {
                forgotPasswordText.setText(SwiftCloudApplication.getInstance().apiClient.getForgotPasswordLabel());
            }
        }
        // Resets the basket count whenever the login screen is set up.
        SwiftCloudApplication.getInstance().setBasketCount("0");
        // Must run after the fields above are found, because it resizes those views and may start
        // the language request.
        adjustLayout();
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Position indexes straight into languages, which the LangList reply fills in the
                // same order as the spinner adapter.
                Language language = Login.this.languages.get(position);
                String id = language.getId();
                // The choice is recorded only when the store-language flag is Y. Picking the
                // placeholder then sets a null id, and attemptLogin asks for a language again.
                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getStoreLanguageFlag()) && SwiftCloudApplication.getInstance().apiClient.getStoreLanguageFlag().equalsIgnoreCase("Y")) {
                    SwiftCloudApplication.getInstance().setLanguageId(id);
                    // The chosen language is kept for later launches only when remember-me is on.
                    if (Login.this.preferences.getBoolean("rememberMe")) {
                        Login.this.preferences.putString("g_lang", id);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                SwiftCloudApplication.getInstance().setLanguageId(null);
            }
        });
        // The starting intent can carry a newVersion extra; when it is true the update prompt is
        // shown over the form.
        boolean updateAvailable = getIntent().getBooleanExtra("newVersion", false);
        if (updateAvailable) {
            showUpdateDialog();
        }
        if (!SwiftCloudApplication.getInstance().headerColor.equalsIgnoreCase("")) {
            loginButton.setText(SwiftCloudApplication.getInstance().headerColor);
        }
        // The powered-by logo shows only when its flag is Y, and is fetched only when a URL is
        // given. Its size is capped at the bundled logo's intrinsic size. Otherwise it is set to
        // INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getShowPoweredByFlag()) && SwiftCloudApplication.getInstance().getApiClient().getShowPoweredByFlag().equalsIgnoreCase("Y")) {
            poweredByLogo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().getApiClient().getPoweredByLogoUrl())) {
                Drawable d = getResources().getDrawable(R.drawable.logo_blue);
                int height = d.getIntrinsicHeight();
                int width = d.getIntrinsicWidth();
                poweredByLogo.setMaxHeight(height);
                poweredByLogo.setMaxWidth(width);
                ImageLoader.getInstance().displayImage(SwiftCloudApplication.getInstance().getApiClient().getPoweredByLogoUrl(), poweredByLogo, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
            }
        } else {
            poweredByLogo.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getForgotPasswordTitle())) {
            forgotTitle = SwiftCloudApplication.getInstance().apiClient.getForgotPasswordTitle();
        }
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getForgotPasswordMessage())) {
            forgotMessage = SwiftCloudApplication.getInstance().apiClient.getForgotPasswordMessage();
        }
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getYesLabel())) {
            yesLabel = SwiftCloudApplication.getInstance().apiClient.getYesLabel();
        }
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getNoLabel())) {
            noLabel = SwiftCloudApplication.getInstance().apiClient.getNoLabel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A null preferences means setupViews never ran, so there are no views to fill.
        if (preferences != null) {
            String emailId = preferences.getString("email");
            String password = preferences.getString("password");
            if (emailId != null && password != null) {
                if (!emailId.equalsIgnoreCase("") && !emailId.equalsIgnoreCase("")) {
                    emailField.setText(emailId);
                    passwordField.setText(password);
                    emailField.setSelection(emailId.length());
                }
            }
            // Restores the saved language when the list is already loaded. If the list has not
            // arrived yet, the LangList handler in onSuccess restores it from the same key.
            String langId = preferences.getString("g_lang");
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getStoreLanguageFlag())
                    && SwiftCloudApplication.getInstance().apiClient.getStoreLanguageFlag().equalsIgnoreCase("Y")) {
                if (!TextUtils.isEmpty(langId)) {
                    if (languages != null && !languages.isEmpty()) {
                        for (int i = 0; i < languages.size(); i++) {
                            String id = languages.get(i).getId();
                            if (langId.equalsIgnoreCase(id)) {
                                languageSpinner.setSelection(i);
                                SwiftCloudApplication.getInstance().setLanguageId(langId);
                                // Returns on the first matching id; the placeholder's null id
                                // never matches.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the form in order: empty email, bad email format, then empty password. It stops at
     * the first problem, marks that field and focuses it. Only a valid form is sent.
     */
    public final void attemptLogin() {
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        if (email.equalsIgnoreCase("")) {
            emailField.setError(getResources().getString(R.string.enter_email));
            emailField.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            emailField.setError(getResources().getString(R.string.invalid_email));
            emailField.requestFocus();
        } else if (password.equalsIgnoreCase("")) {
            passwordField.setError(getResources().getString(R.string.enter_password));
            passwordField.requestFocus();
        } else {
            // When the language picker is shown and no language id is set, login is held back and
            // a dialog asks for a choice.
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShowLanguageFlag()) && SwiftCloudApplication.getInstance().apiClient.getShowLanguageFlag().equalsIgnoreCase("Y") && TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguageId())) {
                String title = context.getString(R.string.select_language_title);
                String message = context.getString(R.string.select_language_message);
                new MessageDialog(context, title, message, context.getString(R.string.button_ok), "", "");
            } else {
                // The reply comes back to onSuccess or onError under the UserLogin tag. The
                // progress dialog stays up through the chain that follows.
                showProgress();
                progressDialog.setTitle("Loading....");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("p_module", "UserLogin"));
                // The password is Base64-encoded before XmlMessageBuilder builds the login
                // message.
                nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildLoginXml(email, AppUtils.encodeBase64(password))));
                new ApiRequestTask(context, nameValuePairs, "UserLogin")
                        .execute();
            }
        }
    }

    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Second step of the login chain, run from the UserLogin reply. It sends the session id set
     * there, and its reply arrives as ListUserDetails.
     */
    public final void loadUserDetails() {
        showProgress();
        progressDialog.setLoadingText("Retrieving User Details....");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "ListUserDetails"));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequest(SwiftCloudApplication.getInstance().getSessionId())));
        new ApiRequestTask(context, nameValuePairs, "ListUserDetails").execute();
    }

    /**
     * Called from adjustLayout only when the language picker is enabled. The LangList reply fills
     * the spinner.
     */
    public final void loadLanguages() {
        showProgress();
        progressDialog.setLoadingText("Loading...");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "LangList"));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildThemeMessage()));
        new ApiRequestTask(context, nameValuePairs, "LangList").execute();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so it can be called
     * from any reply.
     */
    public final void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Won't show the dialog twice; chained requests call this again while it is still visible.
     */
    public final void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preferences != null) {
            // preferences is non-null only after setupViews, which is also where the receiver was
            // registered.
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, this reads as (Enter key event) or (IME Done action).
        // Returning false leaves the default handling of the action in place.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
            attemptLogin();
        }
        return false;
    }

    /**
     * Runs after the user confirms the forgotten-password dialog. It needs only a non-empty email,
     * and the reply is shown as a dialog from onSuccess.
     */
    public final void requestPasswordReset() {
        String email = emailField.getText().toString().trim();
        if (email.equalsIgnoreCase("")) {
            emailField.setError(getResources().getString(R.string.enter_email));
            emailField.requestFocus();
        } else {
            showProgress();
            progressDialog.setLoadingText("Retrieving User Details....");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("p_module", "ForgottenPassword"));
            nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUsernameRequest2(email)));
            new ApiRequestTask(context, nameValuePairs, "ForgottenPassword").execute();
        }
    }

    @Override
    public void onError(String tag, Exception e) {
        // A failed request only closes the progress dialog; no message is shown here.
        hideProgress();
    }

    /**
     * The negative button on a UserLogin dialog only does something for NoCompany: it sets
     * launchCount to 1 and opens the company search.
     */
    @Override
    public void onNegativeClick(String apiRequest, String message) {
        if (apiRequest.equalsIgnoreCase("UserLogin")) {
            if (loginStatus.equalsIgnoreCase("NoCompany")) {
                SwiftCloudApplication.launchCount = 1;
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                Intent intent = new Intent(context, CompanySearch.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }
    }

    @Override
    public void onPositiveClick(String tag, String message) {
        // Dialogs routed here carry a non-null message. UserLogin picks the next screen from
        // loginStatus, and FORGOT_PASSWORD starts the reset request.
        if (message != null) {
            if (tag.equalsIgnoreCase("UserLogin")) {
                Intent intent = null;
                // A password-reset status clears the password field before opening the
                // change-password screen.
                if (loginStatus.equalsIgnoreCase("UserPasswordReset")) {
                    passwordField.setText("");
                    sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                    intent = new Intent(context, ChangePassword.class);
                } else if (loginStatus.equalsIgnoreCase("NoCompany")) {
                    // The positive choice for NoCompany sets launchCount to 2 and opens company
                    // setup, where the negative choice sets 1 and opens search.
                    SwiftCloudApplication.launchCount = 2;
                    sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                    intent = new Intent(context, CompanySetup.class);
                } else if (loginStatus.equalsIgnoreCase("OFFERS")) {
                    sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                    intent = new Intent(context, MainMenu.class);
                } else if (loginStatus.equalsIgnoreCase("PendingCompany")) {
                    sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                    intent = new Intent(context, MainMenu.class);
                }
                // Statuses not listed above, such as SHOW_SUPP_LIST, leave intent null, so nothing
                // starts.
                if (intent != null) {
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } else if (tag.equals("FORGOT_PASSWORD")) {
                requestPasswordReset();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object response, ArrayList<?> list) {
        // Each reply is routed by the tag its request was made with. A null response falls through
        // every branch, so the progress dialog stays up.
        if (tag.equalsIgnoreCase("UserLogin") && response != null) {
            loginResult = (ServerResponse) response;
            loginStatus = loginResult.getStatus();
            // When the supplier-list flag is Y, the server status is replaced in both places, so
            // navigateNext always takes the supplier-list branch.
            if (SwiftCloudApplication.getInstance().apiClient.getShowSupplierListFlag().equalsIgnoreCase("Y")) {
                loginStatus = "SHOW_SUPP_LIST";
                loginResult.setStatus("SHOW_SUPP_LIST");
            }
            // The fields are read again here when the reply arrives. With remember-me off the
            // stored values are blanked rather than removed.
            if (preferences.getBoolean("rememberMe")) {
                preferences.putString("email", emailField.getText().toString().trim());
                preferences.putString("password", passwordField.getText().toString().trim());
                preferences.putString("g_lang", SwiftCloudApplication.getInstance().getLanguageId());
            } else {
                preferences.putString("email", "");
                preferences.putString("password", "");
                preferences.putString("g_lang", "");
            }
            AppUtils.hideActivityKeyboard((Activity) context);
            // Must be set before loadUserDetails, which sends this session id.
            SwiftCloudApplication.getInstance().setSessionId(loginResult.getSessionId());
            SwiftCloudApplication.getInstance().customerEmail = emailField.getText().toString().trim();
            loadUserDetails();
        } else if (tag.equalsIgnoreCase("ForgottenPassword") && response != null) {
            hideProgress();
            ServerResponse serverResponse = (ServerResponse) response;
            loginStatus = serverResponse.getStatus();
            new MessageDialog(context, serverResponse.getTitle(), serverResponse.getMessage(), serverResponse.getPositiveLabel(), serverResponse.getNegativeLabel(), tag);
        } else if (tag.equalsIgnoreCase("ListUserDetails") && response != null) {
            UserDetails session = (UserDetails) response;
            SwiftCloudApplication.getInstance().setSession(session);
            // The terms flag is true only for the value Y, in any letter case.
            SwiftCloudApplication.getInstance().setTermsAccepted(session.getTermsAccepted().equalsIgnoreCase("Y"));
            // Third step of the chain; its reply, DisplayDefaultCompany, ends with navigateNext.
            loadDefaultCompany();
        } else if (tag.equalsIgnoreCase("DisplayDefaultCompany") && response != null) {
            hideProgress();
            CompanyInfo basketRepo = (CompanyInfo) response;
            SwiftCloudApplication.getInstance().setBasketRepo(basketRepo);
            SwiftCloudApplication.getInstance().setPushToken(basketRepo.getPushToken());
            SwiftCloudApplication.getInstance().setLanguage(basketRepo.getLanguage());
            SwiftCloudApplication.getInstance().setGroupId(basketRepo.getGroupId());
            // Runs only after the company info is stored, so the next screen finds it in place.
            navigateNext();
        } else if (tag.equalsIgnoreCase("DisplaySupplierGroupList") && response != null) {
            hideProgress();
            SupplierGroupList supplierGroups = (SupplierGroupList) response;
            sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
            Intent intent = new Intent(context, Suppliers.class);
            // The parsed group list goes to Suppliers as an intent extra. This screen then
            // finishes, so it is not left behind that screen.
            intent.putExtra("SUPPLIERITEMLIST", supplierGroups);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();

        } else if (tag.equalsIgnoreCase("LangList") && response != null) {
            hideProgress();
            LanguageList languageList = (LanguageList) response;
            ArrayList<Language> languages = languageList.getLanguages();
            // Placeholder entry shown as the first choice of the spinner.
            Language language = new Language();
            language.setId(null);
            language.setName(languageList.getSelectLabel());
            language.setDescription(null);
            languages.add(0, language);
            this.languages = languages;
            languageAdapter = new LanguageAdapter(context, languages);
            languageSpinner.setAdapter(languageAdapter);
            String langId = preferences.getString("g_lang");
            for (int i = 0; i < languages.size(); i++) {
                String id = languages.get(i).getId();
                if (langId.equalsIgnoreCase(id)) {
                    languageSpinner.setSelection(i);
                    SwiftCloudApplication.getInstance().setLanguageId(langId);
                    break;
                }
            }
        }
    }

    /**
     * Sends the session id both as p_usr_id and through the context of the XML message. The reply,
     * tagged DisplayDefaultCompany, leads to navigateNext.
     */
    public final void loadDefaultCompany() {
        showProgress();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierMessageXml()));
        new ApiRequestTask(context, nameValuePairs, "DisplayDefaultCompany").execute();
    }

    /**
     * Used only from navigateNext for the SHOW_SUPP_LIST status with no message to show first.
     */
    public final void loadSupplierGroups() {
        showProgress();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "DisplaySupplierGroupList"));
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserIdRequest(SwiftCloudApplication.getInstance().getSessionId())));
        new ApiRequestTask(context, nameValuePairs, "DisplaySupplierGroupList").execute();
    }

    /**
     * Opens browsing without login only when a browse user id is configured, passing that id
     * along. Any failure is only logged.
     */
    public void openProductSearch() {
        try {
            if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getBrowseUserId())) {

                Intent intent = new Intent(context, ProductSearchNoLogin.class);
                intent.putExtra("userid", SwiftCloudApplication.getInstance().apiClient.getBrowseUserId());
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches on the clicked view's id. Ids not listed here are ignored.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ibtnEmail: {
                // Clearing the text fires the text watcher, which hides this clear button again.
                emailField.setText("");
                break;
            }
            case R.id.ibtnPassword: {
                passwordField.setText("");
                passwordField.requestFocus();
                break;
            }
            case R.id.btnLogin: {
                attemptLogin();
                break;
            }
            case R.id.relRememberMe: {
                // Flips the field, the stored preference and the check image together, so the
                // three never disagree.
                if (rememberMe) {
                    rememberMe = false;
                    preferences.putBoolean("rememberMe", false);
                    rememberMeCheck.setImageResource(R.drawable.check_no);
                } else {
                    rememberMe = true;
                    preferences.putBoolean("rememberMe", true);
                    rememberMeCheck.setImageResource(R.drawable.check_yes);
                }
                break;
            }
            case R.id.txtForgotPassword: {
                // The FORGOT_PASSWORD tag brings the Yes button back to onPositiveClick, which
                // calls requestPasswordReset.
                new MessageDialog(context, forgotTitle, forgotMessage, yesLabel, noLabel, "FORGOT_PASSWORD");
                break;
            }
            case R.id.txtBrowseProducts: {
                openProductSearch();
                break;
            }

        }
    }

    /**
     * Tries the store app's market scheme first. If no activity can handle it,
     * ActivityNotFoundException falls back to the web store page for the same package name.
     */
    public void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Offers three choices. Update opens the store, Remind me later only closes the dialog, and
     * No, Thanks also sets the newUpdate preference to false.
     */
    public final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String title = String.format(getString(R.string.update_app_title), getString(R.string.app_name));
        String message = String.format(getString(R.string.update_app_message), getString(R.string.app_name));
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true).setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
                openPlayStore();
            }
        }).setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        }).setNeutralButton("No, Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                preferences.putBoolean("newUpdate", false);

            }
        });
        builder.create().show();
    }

    public final void navigateNext() {
        // Resets the flag that setupViews set to true.
        AppUtils.errorReported = false;
        // Branches on the status saved from the UserLogin reply. Only the NoSupplier branch, the
        // OFFERS branch without a message and the PIN ENTRY branch reach the slide transition at
        // the end; every other branch returns early.
        if (loginResult != null) {
            Intent intent = null;
            if (loginResult.getStatus().equalsIgnoreCase("NoSupplier")) {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent(context, LinkToSupplier.class);
                startActivityForResult(intent, 1);
            } else if (loginResult.getStatus().equalsIgnoreCase("OFFERS")) {
                // An OFFERS reply with a non-empty message shows it first; its positive button
                // then opens MainMenu through onPositiveClick.
                if (loginResult.getMessage() != null) {
                    if (!loginResult.getMessage().equalsIgnoreCase("")) {
                        new MessageDialog(context, loginResult.getTitle(), loginResult.getMessage(), loginResult.getPositiveLabel(), loginResult.getNegativeLabel(), "UserLogin");
                        return;
                    }
                }
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent(context, MainMenu.class);
                startActivityForResult(intent, 1);
            } else if (loginResult.getStatus().equalsIgnoreCase("PendingCompany")) {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                // PendingCompany always goes through a dialog, and its positive button opens
                // MainMenu.
                new MessageDialog(context, loginResult.getTitle(), loginResult.getMessage(), loginResult.getPositiveLabel(), loginResult.getNegativeLabel(), "UserLogin");
                return;
            } else if (loginResult.getStatus().equalsIgnoreCase("PIN ENTRY")) {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent(context, PinAuthentication.class);
                // The PIN screen gets the header, resend, footer and user name text from the login
                // reply.
                intent.putExtra("header", loginResult.getHeader());
                intent.putExtra("resend", loginResult.getResend());
                intent.putExtra("footer", loginResult.getFooter());
                intent.putExtra("uName", loginResult.getUserName());
                startActivity(intent);
            } else if (loginResult.getStatus().equalsIgnoreCase("SHOW_SUPP_LIST")) {
                if (!TextUtils.isEmpty(loginResult.getMessage())) {
                    new MessageDialog(context, loginResult.getTitle(), loginResult.getMessage(), loginResult.getPositiveLabel(), loginResult.getNegativeLabel(), "UserLogin");
                    return;
                } else {
                    loadSupplierGroups();
                    return;
                }

            } else {
                // Any other status, including NoCompany and UserPasswordReset, shows the server's
                // dialog. The next screen is then chosen in onPositiveClick or onNegativeClick.
                new MessageDialog(context, loginResult.getTitle(), loginResult.getMessage(), loginResult.getPositiveLabel(), loginResult.getNegativeLabel(), "UserLogin");
                return;
            }
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    public final void startSignUp() {
        sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
        Intent intent = new Intent(context, SignUpStepOne.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Gives the email, password and language rows and the login button the intrinsic size of the
     * edt_forgot_password drawable, and gives the two text links its width. It also decides which
     * optional controls are shown.
     */
    public final void adjustLayout() {
        Drawable d = getResources().getDrawable(R.drawable.edt_forgot_password);
        int height = d.getIntrinsicHeight();
        int width = d.getIntrinsicWidth();
        RelativeLayout.LayoutParams params = (LayoutParams) emailLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        emailLayout.setLayoutParams(params);
        params = (LayoutParams) passwordLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        passwordLayout.setLayoutParams(params);
        params = (LayoutParams) languageLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        languageLayout.setLayoutParams(params);
        // With the picker shown, remember-me is moved below it and the language list is requested.
        // Otherwise the picker row is removed with GONE.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getShowLanguageFlag()) && SwiftCloudApplication.getInstance().apiClient.getShowLanguageFlag().equalsIgnoreCase("Y")) {
            RelativeLayout.LayoutParams params1 = (LayoutParams) rememberMeLayout.getLayoutParams();
            params1.addRule(RelativeLayout.BELOW, R.id.relLanguageSpinner);
            rememberMeLayout.setLayoutParams(params1);
            loadLanguages();
        } else {
            languageLayout.setVisibility(View.GONE);
        }
        params = (LayoutParams) signupText.getLayoutParams();
        params.width = width;
        signupText.setLayoutParams(params);
        params = (LayoutParams) forgotPasswordText.getLayoutParams();
        params.width = width;
        forgotPasswordText.setLayoutParams(params);
        params = (LayoutParams) loginButton.getLayoutParams();
        params.width = width;
        params.height = height;
        loginButton.setLayoutParams(params);

        try {
            // Heights are only known after layout, so the top margin is set from a global-layout
            // callback. The callback removes itself after its first run.
            loginLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    int containerHeight = loginLayout.getHeight();
                    int availableheight = AppUtils.getScreenHeight(Login.this) - containerHeight;
                    // A quarter of the free height goes above the form. Example: screen height
                    // 1920 and form height 1200 leave 720, so the top margin is 180.
                    double topMargin = availableheight * .25;
                    RelativeLayout.LayoutParams params = (LayoutParams) loginLayout.getLayoutParams();
                    params.topMargin = (int) topMargin;
                    loginLayout.setLayoutParams(params);
                    loginLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        if (SwiftCloudApplication.getInstance().apiClient.getSignUpLabel() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSignUpLabel())) {
            String signUpLabel = SwiftCloudApplication.getInstance().apiClient.getSignUpLabel();
            // Turns a literal backslash-n in the server label into a real line break.
            String modifiedLabel = signUpLabel.replace("\\n", System.getProperty("line.separator"));
            signupText.setText(modifiedLabel);
        } else {
            // When no sign-up label is given, the link is hidden if the hide flag is Y; otherwise
            // it gets a listener that starts sign-up.
            if (SwiftCloudApplication.getInstance().apiClient.getHideSignUpFlag() != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getHideSignUpFlag())
                    && SwiftCloudApplication.getInstance().apiClient.getHideSignUpFlag().equalsIgnoreCase("Y")) {
                signupText.setVisibility(View.GONE);
            } else {
                signupText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSignUp();

                    }
                });
            }
        }
        // The browse link appears only when both the browse user id and its label are set.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getBrowseUserId())
                && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getBrowseProductsLabel())) {

            browseProductsText.setVisibility(View.VISIBLE);
            browseProductsText.setText(SwiftCloudApplication.getInstance().apiClient.getBrowseProductsLabel());

        } else {
            browseProductsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen is started with request code 1, so results are told apart by their
        // extras, not by the request code.
        if (resultCode == RESULT_OK && data != null) {
            if (data.hasExtra("isLoginSignupDone")) {
                // A finished login or sign-up is passed up to this screen's caller with the same
                // extra, and then this screen closes.
                if (data.getBooleanExtra("isLoginSignupDone", false)) {
                    Intent result = new Intent();
                    result.putExtra("isLoginSignupDone", true);
                    setResult(RESULT_OK, result);
                    finish();
                }
            } else if (data.hasExtra("isCompanySetup")) {
                // After company setup the form is cleared, so the old credentials are not shown
                // again.
                if (data.getBooleanExtra("isCompanySetup", false)) {
                    emailField.setText("");
                    passwordField.setText("");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The launchscreens broadcast is sent after the default back handling has begun closing
        // this screen.
        sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
    }

    /**************** inner classes **********************************/

    public class LogoLoader extends AsyncTask<String, Void, Bitmap> {

        /**
         * Receives the bitmap in onPostExecute; the layout size is changed on the outer logoImage.
         */
        public ImageView logoView;

        public LogoLoader(ImageView logoView) {
            this.logoView = logoView;
        }

        @Override
        public Bitmap doInBackground(String... args) {
            // The first argument is opened as a URL. Any failure returns null, and onPostExecute
            // then leaves the current logo unchanged.
            String url = args[0];
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                LayoutParams params = (LayoutParams) logoImage.getLayoutParams();
                int maxWidth = getResources().getDrawable(R.drawable.edt_forgot_password).getIntrinsicWidth();
                // The width is always the reference width, and the height is the bitmap height
                // capped at 250 px. Example: a 180 px bitmap keeps 180, and a 400 px bitmap gets
                // 250.
                if (bitmap.getHeight() < 250) {
                    params.width = maxWidth;
                    params.height = bitmap.getHeight();
                } else {
                    params.height = 250;
                    params.width = maxWidth;
                }
                if (bitmap.getWidth() > screenWidth) {
                    params.width = maxWidth;
                }
                logoImage.setLayoutParams(params);
                logoView.setImageBitmap(bitmap);
            }
        }
    }


    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Finds which field changed by comparing the changed text's hash code with each
            // field's text, then updates only that field's clear button.
            for (int i = 0; i < editFields.length; i++) {
                if (s.hashCode() == editFields[i].getText().hashCode()) {
                    updateClearButton(editFields[i], clearButtons[i], s);
                    break;
                }
            }
        }
    };

    /**
     * Shows the clear button while the field has text and hides it with GONE when empty. It also
     * clears any error set by attemptLogin once the user edits.
     */
    public final void updateClearButton(EditText editField, ImageButton clearButton, CharSequence s) {
        if (editField != null && clearButton != null) {
            int visibility = s.length() > 0 ? View.VISIBLE : View.GONE;
            clearButton.setVisibility(visibility);
            editField.setError(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches both calls in requestStoragePermission. Anything but a single
        // granted result counts as a refusal.
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new MessageDialog(context, getString(R.string.permission_title), getString(R.string.sdcard_permission_granted), getString(R.string.button_ok), "", "");
            } else {
                new MessageDialog(context, getString(R.string.permission_title), getString(R.string.sdcard_permission_refused), getString(R.string.button_ok), "", "", new DialogListener() {
                    @Override
                    public void onNegativeClick(String tag, String message) {
                    }

                    @Override
                    public void onPositiveClick(String tag, String message) {
                        // After a refusal, the dialog's OK button closes the login screen.
                        Login.this.finish();
                    }
                });
            }
        }
    }

    public void checkStoragePermission() {
        try {
            // Any failure during the check is only logged, and no request is made.
            int permissionCheck = PermissionChecker.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void requestStoragePermission() {
        // When a rationale is due, the request waits until the user taps OK in an explanation
        // dialog. Otherwise it is made at once.
        if (ActivityPermissions.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.permission_title));
            builder.setMessage(getString(R.string.sdcard_permission));
            builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ActivityPermissions.requestPermissions(Login.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                }
            });
            builder.show();
        } else {
            ActivityPermissions.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the checked state to the same rememberMe preference the click handler uses. The
        // rememberMe field and the check image are left as they are.
        if (preferences != null) preferences.putBoolean("rememberMe", isChecked);
    }
}
