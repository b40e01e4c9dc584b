/*
 * Runs the app's launch sequence: it clears the previous session, loads the server's default
 * settings, styles the splash screen, checks the store for a newer release, and then picks the
 * first real screen. Requests go out through ApiRequestTask, either answered by this activity's
 * own onSuccess/onError (keyed by action name) or by an inline ApiCallback. The chain runs
 * fetchSchemeVersion, then VersionChecker, then navigationTask, and branches into a welcome-text
 * load, a stored-credential login or a user-details load. A user-details load always continues
 * into loadDefaultCompany, which ends in a temp user, a status-based route or the main menu. State
 * shared along the chain lives in the fields newVersion, loginResponse and userStatus, in the
 * application singleton and in PreferenceStore keys such as TEMPUSERID, TEMPUSEREMAIL, email,
 * password and rememberMe.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppSettings;
import unnamed.CompanyInfo;
import unnamed.DialogListener;
import unnamed.MessageDialog;
import unnamed.PreferenceStore;
import unnamed.ServerResponse;
import unnamed.SplashProgressDialog;
import unnamed.TempUserResponse;
import unnamed.UserDetails;
import unnamed.AppUtils;
import unnamed.WelcomeTextData;
import unnamed.XmlMessageBuilder;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts both as the callback for requests built without their own ApiCallback (GetDefaultScheme,
 * UserLogin) and as the listener for MessageDialog buttons, routing each by its action string.
 */
public class Splash extends Activity implements ApiCallback, DialogListener {

    /**
     * Set in onCreate and nulled in onDestroy; the delayed navigationTask checks it so nothing is
     * started after the activity is gone.
     */
    public Context context;

    public ImageView logoView;

    /**
     * Created in onCreate and shown only by loginUser through showProgress.
     */
    public SplashProgressDialog loadingDialog;

    /**
     * Holds the remembered credentials and the temporary-user keys read and written throughout the
     * launch chain.
     */
    public PreferenceStore prefs;

    /**
     * Created in VersionChecker.onPostExecute to post navigationTask after the version check.
     */
    public Handler handler;

    public RelativeLayout rootLayout;

    /**
     * Becomes true only when the store version parses to a larger number than the installed one;
     * it is passed as the "newVersion" extra to Login and FirstImageUrl.
     */
    public boolean newVersion = false;

    /**
     * Null until a UserLogin request succeeds; loadDefaultCompany and navigateByStatus branch on
     * whether it is set.
     */
    public ServerResponse loginResponse;

    /**
     * Copied from the login response status; the dialog button handlers choose the next screen
     * from it, and while empty a positive click falls through to createTempUser.
     */
    public String userStatus = "";


    /**
     * Resets session, basket and session id on the application singleton so a relaunch never
     * carries over the previous user, then starts the chain by fetching the default scheme; the
     * layout is only set once that answer arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SwiftCloudApplication.getInstance().setSession(null);
        SwiftCloudApplication.getInstance().setBasketRepo(null);
        SwiftCloudApplication.getInstance().setSessionId("");

        // The header button size is taken from the intrinsic pixel height of the header_blue
        // drawable and stored for other screens.
        Drawable drawable = getResources().getDrawable(R.drawable.header_blue);
        int h = drawable.getIntrinsicHeight();

        SwiftCloudApplication.getInstance().setHeaderButtonSize(h);

        prefs = new PreferenceStore(this);
        loadingDialog = new SplashProgressDialog(context);

        fetchSchemeVersion();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        context = null;
    }


    /**
     * Handles only request code 0. A single granted result shows a confirmation and repeats the
     * scheme fetch; any other result shows the refusal message and the chain stops here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //Permission granted
                    // The empty action string means the button handlers below ignore this dialog's
                    // clicks.
                    new MessageDialog(context, getString(R.string.permission_title), getString(R.string.sdcard_permission_granted), getString(R.string.button_ok), "", "");
                    fetchSchemeVersion();
                } else { // Permission denied
                    new MessageDialog(context, getString(R.string.permission_title), getString(R.string.sdcard_permission_refused), getString(R.string.button_ok), "", "");
                }
            }
        }
    }


    /**
     * Runs one second after the version check and picks the first screen from the server's
     * show-welcome flag, the session id and the remembered credentials.
     */
    public final Runnable navigationTask = new Runnable() {
        public void run() {

            if (context != null) {

                // Anything other than "Y" (case-insensitive) means no welcome text; with "Y" the
                // whole block is skipped and loadWelcomeText runs.
                if (!SwiftCloudApplication.getInstance().apiClient.getShowWelcome().equalsIgnoreCase("Y")) {

                    // Without a session id the user goes to Login if a temp user id was stored
                    // (which is cleared first), otherwise to FirstImageUrl.
                    if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSessionId())) {

                        if (!TextUtils.isEmpty(prefs.getString("TEMPUSERID"))) {
                            prefs.putString("TEMPUSERID", null);
                            startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
                        } else
                            startActivity(new Intent(Splash.this, FirstImageUrl.class).putExtra("newVersion", newVersion));
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        return;
                    }

                    // With a session present, the user details are loaded when remember-me is off
                    // or the stored email or password is null or empty; otherwise the stored
                    // credentials are sent through loginUser.
                    if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getSessionId())
                            || !SwiftCloudApplication.getInstance().apiClient.getShowWelcome().equalsIgnoreCase("Y")) {

                        if (prefs == null || !prefs.getBoolean("rememberMe") || prefs == null) {
                            loadUserDetails();
                            return;
                        }
                        String email = prefs.getString("email");
                        String password = prefs.getString("password");

                        if (email == null || password == null || email.equalsIgnoreCase("") || password.equalsIgnoreCase("")) {
                            loadUserDetails();
                            return;
                        }
                        // Saved credentials: log in again
                        loginUser(email, password);
                        return;
                    }

                    // Logs in with the stored credentials only when remember-me is set and both
                    // values are non-empty; otherwise control reaches loadWelcomeText.
                    if (prefs != null && prefs.getBoolean("rememberMe")) {

                        if (prefs == null)
                            return;
                        String email = prefs.getString("email");
                        String password = prefs.getString("password");

                        if (email != null && password != null && !email.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {
                            loginUser(email, password);
                            return;
                        }
                    }
                }

                // Reached when the welcome flag is "Y", or when the remember-me check just above
                // does not log in.
                loadWelcomeText();
            }
        }
    };

    /**
     * First request of the launch; the answer returns to this activity's onSuccess with action
     * "GetDefaultScheme".
     */
    public final void fetchSchemeVersion() {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "GetDefaultScheme"));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPingMessage()));

        ApiRequestTask task = new ApiRequestTask(this, parameters, "GetDefaultScheme");
        task.execute();
    }

    /**
     * Only the "UserLogin" dialog with status "NoCompany" reacts to the negative button: it sets
     * launchCount to 1, sends the launchscreens broadcast and opens CompanySearch for a result.
     * Other statuses leave the user on the splash.
     */
    @Override
    public void onNegativeClick(String action, String response) {

        if (action.equalsIgnoreCase("UserLogin")) {

            if (userStatus.equalsIgnoreCase("NoCompany")) {

                SwiftCloudApplication.launchCount = 1;
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                startActivityForResult(new Intent((context), CompanySearch.class), 1);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);

            }

        }
    }

    /**
     * Only a failed UserLogin is handled here; a failed GetDefaultScheme leaves the splash without
     * a layout or navigation.
     */
    @Override
    public void onError(String action, Exception e) {
        // A failed sign-in with the remembered details leaves the user to sign in on the login screen
        if (action.equalsIgnoreCase("UserLogin")) {
            startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * A null result parameter ignores the click. For the "UserLogin" dialog, userStatus picks the
     * target: UserPasswordReset goes to ChangePassword, NoCompany goes to CompanySetup with
     * launchCount 2, and OFFERS or PendingCompany go to MainMenu. Any other status creates a
     * temporary user instead of opening a screen.
     */
    @Override
    public void onPositiveClick(String action, String resultParam) {

        if (resultParam == null)
            return;
        if (action.equalsIgnoreCase("UserLogin")) {
            Intent intent;
            if (userStatus.equalsIgnoreCase("UserPasswordReset")) {

                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent((context), ChangePassword.class);

            } else if (userStatus.equalsIgnoreCase("NoCompany")) {
                SwiftCloudApplication.launchCount = 2;
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent((context), CompanySetup.class);

            } else if (userStatus.equalsIgnoreCase("OFFERS")) {

                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent(context, MainMenu.class);

            } else if (userStatus.equalsIgnoreCase("PendingCompany")) {

                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                intent = new Intent((context), MainMenu.class);

            } else {
                createTempUser();
                return;
            }

            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Handles the two action results sent with this activity as callback: the default scheme,
     * which styles the splash and starts the version check, and a stored-credential login, which
     * continues into loadUserDetails.
     */
    @Override
    public void onSuccess(String action, Object response, ArrayList<?> dataList) {

        if (action.equals("GetDefaultScheme")) {

            if (response != null) {

                // The settings object replaces apiClient on the application singleton, and its
                // colours, share text and language are copied into separate singleton fields used
                // elsewhere.
                AppSettings appSettingsBean = (AppSettings) response;
                SwiftCloudApplication.getInstance().apiClient = appSettingsBean;
                SwiftCloudApplication.getInstance().themeColor = appSettingsBean.getThemeColor();
                SwiftCloudApplication.getInstance().shareText = appSettingsBean.getShareText();
                SwiftCloudApplication.getInstance().defaultLanguage = appSettingsBean.getDefaultLanguage();
                SwiftCloudApplication.getInstance().headerColor = appSettingsBean.getHeaderColor();
                SwiftCloudApplication.getInstance().basketCountColor = appSettingsBean.getBasketCountColor();
                SwiftCloudApplication.getInstance().basketBadgeColor = appSettingsBean.getBasketBadgeColor();

                // An empty session id from the server keeps the empty id set in onCreate.
                if (!TextUtils.isEmpty(appSettingsBean.getSessionId())) {
                    SwiftCloudApplication.getInstance().setSessionId(appSettingsBean.getSessionId());
                }
            }
            // The layout is set only now so the background colour and logo can come from the
            // server settings.
            setContentView(R.layout.splash);
            rootLayout = (RelativeLayout) findViewById(R.id.relMain);
            logoView = (ImageView) findViewById(R.id.imgSplashLogo);

            // A null or empty splash colour falls back to the theme colour; the result is given to
            // Color.parseColor, which accepts forms such as "#RRGGBB".
            String color = SwiftCloudApplication.getInstance().apiClient.getSplashColor();
            if (color == null)
                color = SwiftCloudApplication.getInstance().apiClient.getThemeColor();

            if (color.equalsIgnoreCase(""))
                color = SwiftCloudApplication.getInstance().apiClient.getThemeColor();

            rootLayout.setBackgroundColor(Color.parseColor("" + color));

            // An empty share text shows the bundled splash_logo; otherwise the share text is
            // treated as an image address and loaded into the logo view by ImageLoader with the
            // application's display options and listener.
            if (SwiftCloudApplication.getInstance().shareText.equalsIgnoreCase("")) {

                logoView.setBackgroundResource(R.drawable.splash_logo);

            } else {

                Drawable backgroundDrawable = getResources().getDrawable(
                        R.drawable.splash_logo);
                int h = backgroundDrawable.getIntrinsicHeight();

                if (SwiftCloudApplication.getInstance().shareText != null) {

                    if (!SwiftCloudApplication.getInstance().shareText.equalsIgnoreCase("")) {
                        ImageLoader.getInstance().displayImage(SwiftCloudApplication.getInstance().shareText, logoView, SwiftCloudApplication.getInstance().getDisplayOptions(), SwiftCloudApplication.getInstance().getLoadListener());
                    }
                }
            }

            // The version check runs off the main thread and schedules navigationTask when it
            // finishes, whether or not it succeeded.
            VersionChecker versionChecker = new VersionChecker();
            versionChecker.execute();

        } else if (action.equalsIgnoreCase("UserLogin")) {

            // The status is kept in userStatus for the dialog handlers, and the login's session id
            // replaces the scheme's one before the user details are requested with it.
            loginResponse = (ServerResponse) response;
            userStatus = loginResponse.getStatus();

            SwiftCloudApplication.getInstance().setSessionId(loginResponse.getSessionId());
            SwiftCloudApplication.getInstance().customerEmail = prefs.getString("email");

            loadUserDetails();

        }
    }

    /**
     * Asks for the welcome text using the current session id. A non-null answer opens WelcomeText
     * and finishes the splash, an error opens Login, and a null answer leaves the splash showing.
     * Any exception thrown while building the request is only printed.
     */
    public void loadWelcomeText() {

        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.add(new BasicNameValuePair("p_module", "GetAppWelcomeText"));
            parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
            parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildThemeRequest()));

            ApiRequestTask task = new ApiRequestTask(this, parameters, "GetAppWelcomeText", new ApiCallback() {

                @Override
                public void onError(String message, Exception cause) {
                    startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }

                @Override
                public void onSuccess(String action, Object response, ArrayList<?> dataList) {

                    if (response != null) {
                        WelcomeTextData mGetAppWelcomeTextDataBean = (WelcomeTextData) response;

                        Intent intent = new Intent(Splash.this, WelcomeText.class);
                        intent.putExtra("welcometext", mGetAppWelcomeTextDataBean);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        return;
                    }
                }
            });
            task.execute();

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for a temporary user tied to the current session id. On success a non-empty
     * user id is saved under TEMPUSERID and becomes the session id, and a non-empty email is saved
     * under TEMPUSEREMAIL and given to the basket repo if one exists. An error opens Login
     * instead.
     */
    public final void createTempUser() {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "CreateTempUser"));
        parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequestXml(SwiftCloudApplication.getInstance().getSessionId())));

        ApiRequestTask task = new ApiRequestTask(this, parameters, "CreateTempUser", new ApiCallback() {

            @Override
            public void onError(String message, Exception cause) {
                startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onSuccess(String action, Object response, ArrayList<?> dataList) {

                if (response != null) {
                    TempUserResponse mTempUserResponseBean = (TempUserResponse) response;

                    if (mTempUserResponseBean.getUser() != null) {
                        if (!TextUtils.isEmpty(mTempUserResponseBean.getUser().getUserId())){
                            prefs.putString("TEMPUSERID", mTempUserResponseBean.getUser().getUserId());
                            SwiftCloudApplication.getInstance().setSessionId(mTempUserResponseBean.getUser().getUserId());
                        }
                    }

                    if (mTempUserResponseBean.getUser() != null) {
                        if (!TextUtils.isEmpty(mTempUserResponseBean.getUser().getEmail())) {
                            prefs.putString("TEMPUSEREMAIL", mTempUserResponseBean.getUser().getEmail());
                            if (SwiftCloudApplication.getInstance().getBasketRepo() != null)
                                SwiftCloudApplication.getInstance().getBasketRepo().setEmail(mTempUserResponseBean.getUser().getEmail());
                        }
                    }

                    response.toString();
                }
                // MainMenu opens after any successful answer, even a null one, so the user is
                // never left on the splash.
                startActivity(new Intent(Splash.this, MainMenu.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
        task.execute();
    }

    /**
     * Loads the default company, stores it as the basket repo along with its push token, and fills
     * group id and language only where none is set yet. It then decides between creating a temp
     * user, routing by login status, or resuming a stored temp user.
     */
    public final void loadDefaultCompany() {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        parameters.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierMessageXml()));

        ApiRequestTask task = new ApiRequestTask(this, parameters, "DisplayDefaultCompany", new ApiCallback() {

            @Override
            public void onError(String message, Exception cause) {
                startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onSuccess(String action, Object response, ArrayList<?> dataList) {

                CompanyInfo codeTemp = (CompanyInfo) response;
                SwiftCloudApplication.getInstance().setBasketRepo(codeTemp);
                SwiftCloudApplication.getInstance().setPushToken(codeTemp.getPushToken());

                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getGroupId()))
                    SwiftCloudApplication.getInstance().setGroupId(codeTemp.getGroupId());

                if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().getLanguage()))
                    SwiftCloudApplication.getInstance().setLanguage(codeTemp.getLanguage());


                String mTempUserId = prefs.getString("TEMPUSERID");
                boolean isLoggedIn = prefs.getBoolean("rememberMe");

                // Example: with no stored temp id and remember-me off, a temp user is created.
                // With remember-me on and a login response present, the login status decides. With
                // a stored temp id and remember-me off, the else branch resumes that temp user.
                if (TextUtils.isEmpty(mTempUserId) && (!isLoggedIn || loginResponse == null)) {

                    createTempUser();

                } else if (isLoggedIn && loginResponse != null) {

                    navigateByStatus();

                } else {

                    // Resumes the earlier temporary user by restoring its id as the session and
                    // its email on the company just stored as basket repo.
                    SwiftCloudApplication.getInstance().setSessionId(prefs.getString("TEMPUSERID"));
                    SwiftCloudApplication.getInstance().getBasketRepo().setEmail(prefs.getString("TEMPUSEREMAIL"));

                    startActivity(new Intent(Splash.this, MainMenu.class));
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });
        task.execute();
    }

    /**
     * Loads the profile for the current session id into the singleton session and records terms
     * acceptance as true only for "Y", compared case-insensitively. It then always continues to
     * loadDefaultCompany; a null answer stops the chain, and an error opens Login.
     */
    public final void loadUserDetails() {

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "ListUserDetails"));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequest(SwiftCloudApplication.getInstance().getSessionId())));

        ApiRequestTask requestTask = new ApiRequestTask(this, parameters, "ListUserDetails", new ApiCallback() {

            @Override
            public void onError(String message, Exception cause) {
                startActivity(new Intent(Splash.this, Login.class).putExtra("newVersion", newVersion));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void onSuccess(String action, Object response, ArrayList<?> dataList) {
                if (response != null) {
                    UserDetails beanTemp = (UserDetails) response;
                    SwiftCloudApplication.getInstance().setSession(beanTemp);
                    SwiftCloudApplication.getInstance().setTermsAccepted(beanTemp.getTermsAccepted().equalsIgnoreCase("Y")
                    );

                    loadDefaultCompany();

                }
            }
        });
        requestTask.execute();
    }

    /**
     * Shows the loading dialog and sends the stored credentials as a UserLogin request, answered
     * by this activity's onSuccess or onError.
     */
    public final void loginUser(String username, String password) {

        showProgress();
        loadingDialog.setTitle("Loading....");

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("p_module", "UserLogin"));
        // The password goes through AppUtils.encodeBase64 before being placed in the XML message;
        // the username is concatenated onto "" to form a String.
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildLoginXml("" + username, AppUtils.encodeBase64(password))));

        ApiRequestTask task = new ApiRequestTask(context, parameters, "UserLogin");
        task.execute();
    }


    /**
     * Compares the installed version name with the version text scraped from the app's public Play
     * Store page, then always schedules navigationTask.
     */
    public class VersionChecker extends AsyncTask<Void, Void, Exception> {

        public String latestVersion;
        public String installedVersion;
        public PackageInfo packageInfo;

        /**
         * Any failure is returned instead of thrown, including network errors and a page without a
         * softwareVersion element, where first() gives null; onPostExecute then skips the
         * comparison.
         */
        @Override
        public Exception doInBackground(Void... voids) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                Connection response = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageInfo.packageName + "&hl=en");
                response.timeout(30000);
                response.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                response.referrer("http://www.google.com");
                // Uses the own text of the first element marked itemprop=softwareVersion, so text
                // in child elements is not included.
                latestVersion = response.get().select("div[itemprop=softwareVersion]").first().ownText();
                installedVersion = String.valueOf(packageInfo.versionName);
            } catch (Exception error) {
                return error;
            }
            return null;
        }

        /**
         * Only runs the comparison when the check succeeded, the two strings differ and the
         * "newUpdate" preference is true. Example: "2.5" against "2.4" parses to 2.5 > 2.4 and
         * sets newVersion. "2.5.1" cannot be parsed as a double, so the exception is swallowed and
         * newVersion stays false.
         */
        @Override
        public void onPostExecute(Exception error) {
            super.onPostExecute(error);
            if (error == null) {
                if (!latestVersion.equalsIgnoreCase(installedVersion) && prefs.getBoolean("newUpdate")) {
                    try {
                        Double latest = Double.parseDouble(latestVersion);
                        Double installed = Double.parseDouble(installedVersion);
                        AppUtils.log(latest + " - " + installed);
                        if (latest > installed)
                            newVersion = true;
                    } catch (Exception e) {
                    }
                }
            }
            //Delayed navigation
            handler = new Handler();
            // 1 * 1000 ms gives the splash one second on screen; navigationTask itself does
            // nothing if onDestroy has already cleared context.
            handler.postDelayed(navigationTask, 1 * 1000);
        }
    }

    /**
     * The isShowing check keeps show() from being called again on a dialog already visible.
     */
    public final void showProgress() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Routes a remembered user by login status; it does nothing while loginResponse is null.
     */
    public final void navigateByStatus() {

        // Resets the shared error flag in AppUtils before the next screen starts.
        AppUtils.errorReported = false;

        if (loginResponse != null) {

            // Status "NoSupplier" skips both checks and goes straight to createTempUser.
            if (!loginResponse.getStatus().equalsIgnoreCase("NoSupplier")) {

                if (loginResponse.getStatus().equalsIgnoreCase("OFFERS")) {   //Offers available

                    // An OFFERS login with a non-empty message shows it in a dialog tagged
                    // "UserLogin", and the chosen button is handled by onPositiveClick or
                    // onNegativeClick. Without a message the offer text is cleared and MainMenu
                    // opens.
                    if (loginResponse.getMessage() != null && !loginResponse.getMessage().equalsIgnoreCase("")) {
                        new MessageDialog(context, loginResponse.getTitle(), loginResponse.getMessage(), loginResponse.getPositiveButton(), loginResponse.getNegativeButton(), "UserLogin");
                        return;
                    }
                    SwiftCloudApplication.getInstance().apiClient.setOfferText("");
                    sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                    startActivityForResult(new Intent((context), MainMenu.class), 1);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }

                // Any other status except "PIN ENTRY" shows its message in a "UserLogin" dialog
                // when one is given.
                if (!loginResponse.getStatus().equalsIgnoreCase("PIN ENTRY") && !TextUtils.isEmpty(loginResponse.getMessage())) {
                    new MessageDialog(context, loginResponse.getTitle(), loginResponse.getMessage(), loginResponse.getPositiveButton(), loginResponse.getNegativeButton(), "UserLogin");
                    return;
                }
            }

            // Reached for NoSupplier, PIN ENTRY, or any status arriving without a message.
            createTempUser();
        }
    }
}
