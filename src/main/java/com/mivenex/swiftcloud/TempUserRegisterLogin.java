/*
 * Runs one screen that lets a user either create an account or log in, with two radio buttons
 * switching between the two forms. Each submit validates the form fields, shows the loading dialog
 * and starts an ApiRequestTask with a module name and an XML message. The result comes back to
 * onSuccess under the same action name, which chains the calls: UserLogin or CreateNewAccount1,
 * then ListUserDetails, then DisplayDefaultCompany, then navigation. The response,
 * createAccountResponse and lastAction fields carry state between these callbacks and the dialog
 * buttons. PreferenceStore keeps the remember-me flag and the saved credentials, which refill the
 * login form on resume.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.mivenex.smallbeer.R;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.CompanyBasketInfo;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LocationAdapter;
import unnamed.LocationItem;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.PreferenceStore;
import unnamed.ServerResponse;
import unnamed.SupplierThemeResponse;
import unnamed.UserDetails;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Acts as its own ApiCallback, so every request it starts reports here by action name, and as its
 * own DialogListener, so every MessageDialog it opens reports back by action name.
 */
public class TempUserRegisterLogin extends BaseActivity implements ApiCallback, DialogListener
{
    /**
     * Request code passed to every startActivityForResult call in this class.
     */
    private static final int REQ_CODE		= 1;
    public Context			 context;
    public Button			 btnLogin;
    public Button			 btnRegister;
    public EditText		 edtName;
    public EditText		 edtEmail;
    public EditText		 edtPassword;
    public EditText		 edtConfirmPassword;
    public EditText		 edtLoginEmail;
    public EditText		 edtLoginPassword;
    public EditText		 edtUdef;
    public ImageButton		 ibtnName;
    public ImageButton		 ibtnEmail;
    public ImageButton		 ibtnPassword;
    public ImageButton		 ibtnConfirmPassword;
    public ImageButton		 ibtnLoginEmail;
    public ImageButton		 ibtnLoginPassword;
    public ImageButton		 ibtnUdef;
    public ImageView		 imgRememberMe;
    public RelativeLayout	 relHeader;
    public RelativeLayout	 relHomeButton;
    public RelativeLayout					relName;
    public RelativeLayout					relUdef, relEmail, relPassword, relConfirmPassword, relLoginEmail, relLoginPassword, relLocationDropdown;
    public LinearLayout					llCreateAccountContainer, llCreateAccountContentContainer, llLoginContainer, llLoginContentContainer;
    public TextView						txtLoginRegTitle;
    public TextView						txtWelcome;
    public TextView						txtCreateAccount;
    public TextView						txtShowPassword;
    public TextView						txtLogin;
    public TextView						txtRememberMe;
    public TextView						txtForgotPassword;
    public RadioButton						rdbtnCreateButton;
    public RadioButton						rdbtnLoginButton;
    public CheckBox						chkShowPassword;
    /**
     * Parallel to clearButtons: index i in both arrays must hold a field and its own clear button,
     * or the text watcher shows the wrong button.
     */
    public EditText						fieldArray[]		= new EditText[7];
    /**
     * Filled in initViews in the same order as fieldArray (name, email, password, login email,
     * login password, confirm password, udef).
     */
    public ImageButton						clearButtons[]		= new ImageButton[7];
    public Spinner							spnUserLocation;
    public PreferenceStore					preferenceStore;
    public LoadingDialog					loadingDialog;
    /**
     * Mirrors the "rememberMe" preference: it is loaded in initViews and then flipped together
     * with the preference when the row is clicked.
     */
    public boolean							rememberMe		= true;
    public GradientDrawable borderDrawable;
    /**
     * Last UserLogin response, kept after the login callback so navigateAfterLogin can read it
     * once the two follow-up requests finish.
     */
    public ServerResponse					response;
    /**
     * Set only by a CreateNewAccount1 result and never cleared here, so once an Ok registration
     * has been seen, every later DisplayDefaultCompany result goes straight to MainMenu instead of
     * navigateAfterLogin.
     */
    public ServerResponse					createAccountResponse;
    /**
     * Action string from the latest UserLogin or ForgottenPassword response; onPositiveClick uses
     * it to pick the next screen when a "UserLogin" dialog is confirmed.
     */
    public String							lastAction		= "";
    /**
     * Name of the placeholder entry put at index 0 of the location list; registerUser rejects a
     * selection whose name equals it.
     */
    public String							defaultLocation		= "";
    /**
     * One watcher is shared by all seven text fields, so onTextChanged must first work out which
     * field s belongs to.
     */
    public TextWatcher textWatcher		= new TextWatcher() {

                                    @Override
                                    public void afterTextChanged(Editable s)
                                    {

                                    }


                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                    {

                                    }


                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count)
                                    {
                                        // Finds the field by comparing the hash code of the
                                        // changed text with the hash code of each field's current
                                        // text, and stops at the first match.
                                        for (int i = 0; i < fieldArray.length; i++)
                                        {
                                            if (s.hashCode() == fieldArray[i].getText()
                                                            .hashCode())
                                            {
                                                // Shows the clear button while the field has text
                                                // and clears any error set on the field, so a
                                                // validation message disappears as soon as the user
                                                // types.
                                                updateClearButton(fieldArray[i], clearButtons[i], s);
                                                break;
                                            }
                                        }
                                    }
                                };


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_registerlogin);
        context = this;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // initViews creates loadingDialog and preferenceStore, which onResume and every request
        // method then rely on.
        initViews();

    }


    @Override
    public void onError(String action, Exception e)
    {
        // Any failed request only dismisses the loading dialog, whatever its action; no message is
        // shown and the chain stops.
        hideLoading();
    }


    @Override
    public void onNegativeClick(String action, String response)
    {

    }


    public final void requestForgottenPassword()
    {
        String userName = edtLoginEmail.getText().toString().trim();
        // Only checks for an empty entry; unlike loginUser, the email format is not validated
        // before the reset request is sent.
        if (userName.equalsIgnoreCase(""))
        {
            edtLoginEmail.setError(getResources().getString(R.string.enter_email));
            edtLoginEmail.requestFocus();
            return;
        }
        // The dialog must be shown before setLoadingText is called on it.
        showLoading();
        loadingDialog.setLoadingText("Retrieving User Details....");
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("p_module", "ForgottenPassword"));
        // The reply comes back to onSuccess as "ForgottenPassword", which shows the server's title
        // and message in a dialog.
        requestData.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUsernameRequest2(userName)));
        new ApiRequestTask(context, requestData, "ForgottenPassword").execute();

    }


    @Override
    public void onResume()
    {
        super.onResume();
        // preferenceStore is created in initViews during onCreate, which runs before the first
        // onResume, so this guard only matters if initViews has not run.
        if (preferenceStore != null)
        {
            String name = preferenceStore.getString("email");
            String password = preferenceStore.getString("password");
            // Needs both stored values to be non-null and a non-empty email; saved empty strings,
            // which a login without remember-me writes, leave the form alone.
            if (name != null
                && password != null
                && !name.equalsIgnoreCase("")
                && !name.equalsIgnoreCase(""))
            {
                // Switches to the login tab, which overrides the create tab chosen by default in
                // initViews.
                rdbtnLoginButton.setChecked(true);
                edtLoginEmail.setText(name);
                edtLoginPassword.setText(password);
                // Puts the cursor after the filled-in email.
                edtLoginEmail.setSelection(name.length());
            }
        }
    }


    public void loadSupplierThemes()
    {
        try
        {
            List<NameValuePair> requestData = new ArrayList<NameValuePair>();
            requestData.add(new BasicNameValuePair("p_module", "ChooseThemeSupp"));
            requestData.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPingMessage()));
            // Fetches the location list; the reply is handled in the ChooseThemeSupp branch of
            // onSuccess, which fills the location spinner.
            new ApiRequestTask(this, requestData, "ChooseThemeSupp").execute();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    public void loginUser()
    {
        try
        {
            String userName = edtLoginEmail.getText().toString().trim();
            String userPassword = edtLoginPassword.getText().toString().trim();

            // Checks run in order and only the first failure is reported: an empty email, then an
            // email AppUtils rejects, then an empty password.
            if (userName.equalsIgnoreCase(""))
            {
                edtLoginEmail.setError(getResources().getString(R.string.enter_email));
                edtLoginEmail.requestFocus();
                return;
            }
            else if (!AppUtils.isValidEmail(userName))
            {
                edtLoginEmail.setError(getResources().getString(R.string.invalid_email));
                edtLoginEmail.requestFocus();
                return;
            }
            else if (userPassword.equalsIgnoreCase(""))
            {
                edtLoginPassword.setError(getResources().getString(R.string.enter_password));
                edtLoginPassword.requestFocus();
                return;
            }
            else
            {
                showLoading();
                loadingDialog.setTitle("Loading....");
                List<NameValuePair> requestData = new ArrayList<NameValuePair>();
                requestData.add(new BasicNameValuePair("p_module", "UserLogin"));
                // The trimmed password is Base64-encoded by AppUtils before it goes into the login
                // XML; the email is passed as typed, minus surrounding spaces.
                requestData.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildLoginXml(userName,
                                AppUtils.encodeBase64(userPassword))));
                // Starts the chain: UserLogin, then ListUserDetails, then DisplayDefaultCompany,
                // and finally navigateAfterLogin.
                new ApiRequestTask(context, requestData, "UserLogin").execute();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    public final void navigateAfterLogin()
    {
        // Resets the shared AppUtils.errorReported flag on every call, even when no response is
        // stored.
        AppUtils.errorReported = false;
        if (response == null)
        {
            return;
        }
        // Dispatches on the action from the UserLogin response; the match ignores case, so
        // "offers" and "OFFERS" take the same branch.
        if (response.getAction()
                    .equalsIgnoreCase("NoSupplier"))
        {
            sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
            // Opens LinkToSupplier for a result while this screen stays open underneath.
            startActivityForResult(new Intent(context, LinkToSupplier.class), REQ_CODE);
        }
        else if (response.getAction()
                         .equalsIgnoreCase("OFFERS"))
        {
            // An OFFERS response with a message shows it first; confirming the dialog reaches
            // onPositiveClick with lastAction "OFFERS", which then opens MainMenu.
            if (response.getMessage() != null
                && !response.getMessage()
                            .equalsIgnoreCase(""))
            {
                // Returns here so the slide transition below is not applied while the dialog is
                // shown.
                new MessageDialog(context, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), "UserLogin");
                return;
            }
            else
            {
                // With no message, goes straight to MainMenu, clears activities above it and
                // finishes this screen.
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                Intent menuIntent = new Intent(context, MainMenu.class);
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuIntent);
                finish();
            }
        }
        else if (response.getAction()
                         .equalsIgnoreCase("PIN ENTRY"))
        {
            sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
            // Passes the header, resend and footer texts and the user name from the login response
            // on to PinAuthentication; this screen stays open.
            startActivity(new Intent(context, PinAuthentication.class)
                            .putExtra("header", response.getHeader())
                            .putExtra("resend", response.getResend())
                            .putExtra("footer", response.getFooter())
                            .putExtra("uName", response.getUserName()));
        }
        else
        {
            // Any other action shows the server's dialog with action "UserLogin"; PendingCompany
            // also sends the launchscreens broadcast first.
            if (response.getAction()
                    .equalsIgnoreCase("PendingCompany"))
            {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                new MessageDialog(context, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), "UserLogin");
            }
            else
            {
                new MessageDialog(context, response.getTitle(), response.getMessage(), response.getPositiveButton(), response.getNegativeButton(), "UserLogin");

            }
            // Skips the transition because this branch only shows a dialog.
            return;
        }
        // Reached only after the NoSupplier, OFFERS-without-message and PIN ENTRY branches start a
        // new activity.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    public void click(View view)
    {
        // Dispatches by view id; a view whose id matches none of the cases does nothing.
        switch (view.getId())
        {
        case R.id.ibtnEmail:
            edtEmail.setText("");
            break;
        case R.id.ibtnLoginPassword:
            edtLoginPassword.setText("");
            break;
        case R.id.ibtnPassword:
            edtPassword.setText("");
            break;
        case R.id.ibtnConfirmPassword:
            edtConfirmPassword.setText("");
            break;
        case R.id.ibtnName:
            edtName.setText("");
            break;
        case R.id.ibtnLoginEmail:
            edtLoginEmail.setText("");
            break;
        case R.id.btnLogin:
            loginUser();
            break;
        case R.id.btnRegister:
            registerUser();
            break;
        case R.id.relRememberMe:
            // Flips the field, the stored preference and the check image together, so all three
            // always agree.
            if (rememberMe)
            {
                rememberMe = false;
                preferenceStore.putBoolean("rememberMe", false);
                imgRememberMe.setImageResource(R.drawable.check_no);
            }
            else
            {
                rememberMe = true;
                preferenceStore.putBoolean("rememberMe", true);
                imgRememberMe.setImageResource(R.drawable.check_yes);
            }
            break;
        case R.id.relHomeButton:
            finish();
            break;
        case R.id.txtForgotPassword:
            // Asks for confirmation first; a Yes reaches onPositiveClick with "FORGOT_PASSWORD",
            // which sends the reset request.
            new MessageDialog(
                    context,
                    "Forgotten Password",
                    "Are you sure you want to do this ?",
                    "Yes",
                    "No",
                    "FORGOT_PASSWORD");
            break;
        default:
            break;
        }
    }


    @Override
    public void onPositiveClick(String action, String response)
    {
        // Matches FORGOT_PASSWORD exactly, while "UserLogin" is matched ignoring case.
        if (action.equals("FORGOT_PASSWORD"))
        {
            requestForgottenPassword();
        }
        else if (action.equalsIgnoreCase("UserLogin"))
        {
            Intent iin = null;
            // The next screen depends on lastAction, not on the action argument; a lastAction
            // outside the four listed values returns without leaving this screen.
            if (lastAction.equalsIgnoreCase("UserPasswordReset"))
            {

                // Clears the password field of the create-account form before ChangePassword
                // opens.
                edtPassword.setText("");
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                iin = new Intent(context, ChangePassword.class);
            }
            else if (lastAction.equalsIgnoreCase("NoCompany"))
            {
                // Sets SwiftCloudApplication.launchCount to 2 before opening CompanySetup.
                SwiftCloudApplication.launchCount = 2;
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                iin = new Intent(context, CompanySetup.class);
            }
            else if (lastAction.equalsIgnoreCase("OFFERS"))
            {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                iin = new Intent(context, MainMenu.class);
            }
            else if (lastAction.equalsIgnoreCase("PendingCompany"))
            {
                sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                iin = new Intent(context, MainMenu.class);
            }
            else
            {
                return;
            }
            // Every branch that reaches here starts its screen for a result with the shared
            // request code and the same slide transition.
            startActivityForResult(iin, REQ_CODE);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

    }


    @Override
    public void onSuccess(String action, Object result, final ArrayList<?> data)
    {
        // Each branch needs both its action name and a non-null result; a null result matches no
        // branch, so the loading dialog is left as it is.
        if (action.equalsIgnoreCase("UserLogin") && result != null)
        {
            response = (ServerResponse) result;
            lastAction = response.getAction();
            // Reads the stored preference rather than the rememberMe field; the two are kept equal
            // by click and initViews.
            if (preferenceStore.getBoolean("rememberMe"))
            {
                preferenceStore.putString("email", edtLoginEmail.getText()
                        .toString()
                        .trim());
                preferenceStore.putString("password", edtLoginPassword.getText()
                        .toString()
                        .trim());
            }
            else
            {
                // Without remember-me, the saved credentials are overwritten with empty strings,
                // which onResume treats as nothing saved.
                preferenceStore.putString("email", "");
                preferenceStore.putString("password", "");
            }

            AppUtils.hideActivityKeyboard((Activity) context);

            // The session id must be stored before fetchUserDetails, which reads it back to build
            // the user request.
            SwiftCloudApplication.getInstance()
            .setSessionId(response.getSessionId());
            SwiftCloudApplication.getInstance().customerEmail = edtLoginEmail.getText()
                                                 .toString()
                                                 .trim();
            // Leaves the loading dialog shown; it is dismissed only when DisplayDefaultCompany
            // answers or a request fails.
            fetchUserDetails();
        }
        else if (action.equalsIgnoreCase("ListUserDetails") && result != null)
        {
            UserDetails ud = (UserDetails) result;
            SwiftCloudApplication.getInstance()
            .setSession(ud);
            // Terms count as accepted only for "Y" in any case; any other value stores false.
            SwiftCloudApplication.getInstance()
                                 .setTermsAccepted(ud.getTermsAccepted()
                                                     .equalsIgnoreCase("Y") ? true : false);
            // The default company request sends the session id stored by the login or registration
            // branch.
            fetchDefaultCompany();
        }
        else if (action.equalsIgnoreCase("DisplayDefaultCompany") && result != null)
        {
            // Last step of the chain, so the loading dialog started by the first request is
            // dismissed here.
            hideLoading();
            CompanyBasketInfo repo = (CompanyBasketInfo) result;
            SwiftCloudApplication.getInstance()
            .setBasketRepo(repo);
            SwiftCloudApplication.getInstance()
                                 .setPushToken(repo.getPushToken());
            SwiftCloudApplication.getInstance()
                                 .setLanguage(repo.getLanguage());
            SwiftCloudApplication.getInstance()
                                 .setGroupId(repo.getGroupId());

            // Clears the status text held by the shared apiClient before this screen moves on.
            SwiftCloudApplication.getInstance().apiClient.setStatusText("");
            // A successful registration skips navigateAfterLogin and opens MainMenu directly,
            // clearing activities above it and finishing this screen.
            if (createAccountResponse != null
                && createAccountResponse.getStatus()
                                        .equalsIgnoreCase("Ok"))
            {
                Intent menuIntent = new Intent(context, MainMenu.class);
                menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(menuIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
            else
            {
                // For a login, navigation follows the action in the stored UserLogin response.
                navigateAfterLogin();
            }
        }
        else if (action.equalsIgnoreCase("ForgottenPassword") && result != null)
        {

            hideLoading();
            ServerResponse resp = (ServerResponse) result;
            // Replaces lastAction with the reset response's action; the dialog below uses
            // "ForgottenPassword" as its action, which onPositiveClick does not handle.
            lastAction = resp.getAction();
            // Title, message and button labels all come from the server reply.
            new MessageDialog(
                context,
                resp.getTitle(),
                resp.getMessage(),
                resp.getPositiveButton(),
                resp.getNegativeButton(),
                action);
        }

        else if (action.equalsIgnoreCase("CreateNewAccount1") && result != null)
        {
            hideLoading();
            createAccountResponse = (ServerResponse) result;
            // Continues the chain only when the status is Ok and a session id is present; an Ok
            // status with an empty session id matches neither branch and only hides the keyboard.
            if (!TextUtils.isEmpty(createAccountResponse.getSessionId())
                && createAccountResponse.getStatus()
                                        .equalsIgnoreCase("Ok"))
            {
                SwiftCloudApplication.getInstance()
                .setSessionId(createAccountResponse.getSessionId());
                // Registration always turns remember-me on and saves the new email and password,
                // whatever the user chose, so onResume will prefill the login form later.
                preferenceStore.putBoolean("rememberMe", true);
                preferenceStore.putString("email", edtEmail.getText()
                                                .toString()
                                                .trim());
                preferenceStore.putString("password", edtPassword.getText()
                                                    .toString()
                                                    .trim());
                SwiftCloudApplication.getInstance().customerEmail = edtEmail.getText().toString().trim();
                fetchUserDetails();
            }
            else if (!createAccountResponse.getStatus()
                                           .equalsIgnoreCase("Ok"))
            {
                new MessageDialog(
                    context,
                    createAccountResponse.getTitle(),
                    createAccountResponse.getMessage(),
                    createAccountResponse.getPositiveButton(),
                    createAccountResponse.getNegativeButton(),
                    "CreateNewAccount1");
            }
            // Runs for both outcomes of the registration reply.
            AppUtils.hideActivityKeyboard(TempUserRegisterLogin.this);
        }

        else if (action.equalsIgnoreCase("ChooseThemeSupp") && result != null)
        {
            hideLoading();
            SupplierThemeResponse paramResp = (SupplierThemeResponse) result;
            // A non-Ok status leaves the spinner without an adapter.
            if (paramResp.getStatus()
                         .equalsIgnoreCase("Ok"))
            {

                // Puts a placeholder item holding only the default location's name at index 0 of
                // the server's list, so the spinner starts on it; if the list held A and B, the
                // spinner shows the placeholder, A, B.
                defaultLocation = paramResp.getDefaultLocation();
                LocationItem item = new LocationItem();
                item.setName(defaultLocation);
                paramResp.getLocations()
                         .add(0, item);
                for (int i = 0; i < paramResp.getLocations()
                                             .size(); i++)
                {
                    String name = paramResp.getLocations()
                                           .get(i)
                                           .getName();
                    String code = paramResp.getLocations()
                                           .get(i)
                                           .getCode();
                }
                // The adapter is built on the server's list, which already holds the placeholder
                // at the start.
                LocationAdapter locationAdapter = new LocationAdapter(this, paramResp.getLocations());

                spnUserLocation.setAdapter(locationAdapter);
                spnUserLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {

                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });

            }
        }
    }


    /**
     * make square
     */
    public final void makeSquare(RelativeLayout v)
    {
        // The cast requires the view to sit inside a RelativeLayout; other layout params throw
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Width and height both take the application's header button size, which makes the view
        // square.
        params.height = SwiftCloudApplication.getInstance()
                .getHeaderButtonSize();
        params.width = SwiftCloudApplication.getInstance()
                .getHeaderButtonSize();
        v.setLayoutParams(params);
    }


    /**
     * Hides the loading dialog
     */
    public final void hideLoading()
    {
        // Dismisses only a dialog that is showing, so repeated calls along the request chain are
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }


    public final void fetchDefaultCompany()
    {
        showLoading();
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("p_module", "DisplayDefaultCompany"));
        // Identifies the user by the session id stored from the login or registration reply.
        requestData.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance()
                                                                                .getSessionId()));
        requestData.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildSupplierMessageXml()));
        new ApiRequestTask(context, requestData, "DisplayDefaultCompany").execute();
    }


    public final void fetchUserDetails()
    {
        showLoading();
        // Requires loadingDialog, which initViews creates.
        loadingDialog.setLoadingText("Retrieving User Details....");
        List<NameValuePair> requestData = new ArrayList<NameValuePair>();
        requestData.add(new BasicNameValuePair("p_module", "ListUserDetails"));
        requestData.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequest(SwiftCloudApplication.getInstance()
                                                                                                                .getSessionId())));
        new ApiRequestTask(context, requestData, "ListUserDetails").execute();
    }


    /**
     * Shows the loading dialog
     */
    public final void showLoading()
    {
        // Shows the dialog only if it is not already up, so the chained requests keep one dialog
        // open rather than reopening it.
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }


    public void registerUser()
    {
        try
        {
            // The location values stay empty unless the dropdown is visible.
            String email, confirmPassword, name, password, locationCode = "", locationName = "", udef;
            name = edtName.getText()
                    .toString()
                    .trim();
            email = edtEmail.getText()
                     .toString()
                     .trim();
            password = edtPassword.getText()
                         .toString()
                         .trim();
            confirmPassword = edtConfirmPassword.getText()
                               .toString()
                               .trim();
            udef = edtUdef.getText()
                    .toString()
                    .trim();

            // Reads the selected item before validation; the cast assumes the spinner's adapter
            // holds LocationItem objects, as set in the ChooseThemeSupp branch.
            if (relLocationDropdown.getVisibility() == View.VISIBLE)
            {
                locationCode = ((LocationItem) spnUserLocation.getSelectedItem()).getCode();
                locationName = ((LocationItem) spnUserLocation.getSelectedItem()).getName();
            }

            // Validation stops at the first failed rule, marks that field with an error and
            // focuses it, so the user sees one message at a time.
            if (TextUtils.isEmpty(name))
            {
                edtName.setError(getResources().getString(R.string.enter_name));
                edtName.requestFocus();
                return;
            }
            else if (TextUtils.isEmpty(email))
            {
                edtEmail.setError(getResources().getString(R.string.enter_email));
                edtEmail.requestFocus();
                return;
            }
            else if (!AppUtils.isValidEmail(email))
            {
                edtEmail.setError(getResources().getString(R.string.invalid_email));
                edtEmail.requestFocus();
                return;
            }
            else if (TextUtils.isEmpty(password))
            {
                edtPassword.setError(getResources().getString(R.string.enter_password));
                edtPassword.requestFocus();
                return;
            }
            else if (password.length() < 6)
            {
                edtPassword.setError(getResources().getString(R.string.invalid_password_length));
                edtPassword.requestFocus();
                return;
            }
            else if (!AppUtils.hasLowercase(password))
            {
                edtPassword.setError(getResources().getString(R.string.password_contain_lower));
                edtPassword.requestFocus();
                return;
            }
            else if (!AppUtils.hasUppercase(password))
            {
                edtPassword.setError(getResources().getString(R.string.password_contain_upper));
                edtPassword.requestFocus();
                return;
            }
            else if (!AppUtils.hasDigit(password))
            {
                edtPassword.setError(getResources().getString(R.string.password_contain_number));
                edtPassword.requestFocus();
                return;
            }
            else if (TextUtils.isEmpty(confirmPassword))
            {
                edtConfirmPassword.setError(getResources().getString(R.string.enter_confirm_password));
                edtConfirmPassword.requestFocus();
                return;
            }
            else if (!confirmPassword.equals(password))
            {
                edtConfirmPassword.setError(getResources().getString(R.string.enter_same_password));
                edtConfirmPassword.requestFocus();
                return;
            }
            else if (relLocationDropdown.getVisibility() == View.VISIBLE && (locationName.equalsIgnoreCase(defaultLocation)))
            {
                new MessageDialog(
                    TempUserRegisterLogin.this,
                    getString(R.string.app_name),
                    "Please select Location",
                    getString(R.string.button_ok),
                    "",
                    "");
                spnUserLocation.requestFocus();
                return;
            }
            else
            {
                // The current session id is passed as the first argument to buildRegistrationXml
                // and also sent as p_usr_id.
                String deviceId = SwiftCloudApplication.getInstance()
                                                       .getSessionId();

                showLoading();
                List<NameValuePair> requestData = new ArrayList<NameValuePair>();
                requestData.add(new BasicNameValuePair("p_module", "CreateNewAccount1"));
                requestData.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance()
                                                                                        .getSessionId()));
                requestData.add(new BasicNameValuePair("p_msg",
                                XmlMessageBuilder.buildRegistrationXml(
                                    deviceId,
                                    name,
                                    email,
                                    password,
                                    locationCode, udef)));
                // The reply arrives in the CreateNewAccount1 branch of onSuccess.
                new ApiRequestTask(context, requestData, "CreateNewAccount1").execute();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }


    public void initViews()
    {
        context = TempUserRegisterLogin.this;
        // The loading dialog cannot be cancelled by the user, so only hideLoading dismisses it.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);

        preferenceStore = new PreferenceStore(context);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);

        edtName = (EditText) findViewById(R.id.edtName);
        edtLoginEmail = (EditText) findViewById(R.id.edtLoginEmail);
        edtLoginPassword = (EditText) findViewById(R.id.edtLoginPassword);
        edtUdef = (EditText) findViewById(R.id.edtUdef);

        ibtnEmail = (ImageButton) findViewById(R.id.ibtnEmail);
        ibtnPassword = (ImageButton) findViewById(R.id.ibtnPassword);
        ibtnConfirmPassword = (ImageButton) findViewById(R.id.ibtnConfirmPassword);
        ibtnName = (ImageButton) findViewById(R.id.ibtnName);
        ibtnLoginEmail = (ImageButton) findViewById(R.id.ibtnLoginEmail);
        ibtnLoginPassword = (ImageButton) findViewById(R.id.ibtnLoginPassword);
        ibtnUdef = (ImageButton) findViewById(R.id.ibtnUdef);

        ImageView imgShowPassword = (ImageView) findViewById(R.id.imgShowPassword);
        imgRememberMe = (ImageView) findViewById(R.id.imgRememberMe);
        ImageView imgArrow = (ImageView) findViewById(R.id.imgArrow);

        relHeader = (RelativeLayout) findViewById(R.id.relHeader);
        relHomeButton = (RelativeLayout) findViewById(R.id.relHomeButton);
        relName = (RelativeLayout) findViewById(R.id.relName);
        relUdef = (RelativeLayout) findViewById(R.id.relUDEF);
        relEmail = (RelativeLayout) findViewById(R.id.relEmail);
        relPassword = (RelativeLayout) findViewById(R.id.relPassword);
        relConfirmPassword = (RelativeLayout) findViewById(R.id.relConfirmPassword);
        RelativeLayout relShowPassword = (RelativeLayout) findViewById(R.id.relShowPassword);
        relLoginEmail = (RelativeLayout) findViewById(R.id.relLoginEmail);
        relLoginPassword = (RelativeLayout) findViewById(R.id.relLoginPassword);
        RelativeLayout relRememberMe = (RelativeLayout) findViewById(R.id.relRememberMe);
        relLocationDropdown = (RelativeLayout) findViewById(R.id.relLocationDropdown);
        LinearLayout llAccountContainer = (LinearLayout) findViewById(R.id.llAccountContainer);
        llCreateAccountContainer = (LinearLayout) findViewById(R.id.llCreateAccountContainer);
        llCreateAccountContentContainer = (LinearLayout) findViewById(R.id.llCreateAccountContentContainer);
        llLoginContainer = (LinearLayout) findViewById(R.id.llLoginContainer);
        llLoginContentContainer = (LinearLayout) findViewById(R.id.llLoginContentContainer);

        txtLogin = (TextView) findViewById(R.id.txt_login);
        txtWelcome = (TextView) findViewById(R.id.txtWelcome);
        txtRememberMe = (TextView) findViewById(R.id.txtRememberMe);

        txtCreateAccount = (TextView) findViewById(R.id.txt_createAccount);
        txtLoginRegTitle = (TextView) findViewById(R.id.txtLoginRegTitle);
        txtShowPassword = (TextView) findViewById(R.id.txtShowPassword);
        txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);

        rdbtnCreateButton = (RadioButton) findViewById(R.id.rdbtn_createButton);
        rdbtnLoginButton = (RadioButton) findViewById(R.id.rdbtn_loginButton);
        chkShowPassword = (CheckBox) findViewById(R.id.chkShowPassword);

        spnUserLocation = (Spinner) findViewById(R.id.spnUserLocation);
        spnUserLocation.setPrompt("Choose location");

        // Uses the header color, falling back to the primary color when the header color is null
        // or empty.
        String bgColor = SwiftCloudApplication.getInstance().apiClient.getHeaderColor();
        if (bgColor == null)
        {
            bgColor = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }
        if (bgColor.equalsIgnoreCase(""))
        {
            bgColor = SwiftCloudApplication.getInstance().apiClient.getPrimaryColor();
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // colors must be in a format it accepts.
        relHeader.setBackgroundColor(Color.parseColor(bgColor));
        btnLogin.setBackgroundColor(Color.parseColor(bgColor));
        btnRegister.setBackgroundColor(Color.parseColor(bgColor));
        // Each field row's background must be a GradientDrawable for the cast; the same variable
        // is reused to give each row a border in the theme color, as thick as list_seperator.
        borderDrawable = ((GradientDrawable) relEmail.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relPassword.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relName.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relConfirmPassword.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relLoginEmail.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relLoginPassword.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relLocationDropdown.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));
        borderDrawable = ((GradientDrawable) relUdef.getBackground());
        borderDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator), Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));

        txtLogin.setTypeface(FontManager.getInstance().getTypeface());
        txtWelcome.setTypeface(FontManager.getInstance().getTypeface());
        txtShowPassword.setTypeface(FontManager.getInstance().getTypeface());
        txtLoginRegTitle.setTypeface(FontManager.getInstance().getTypeface());
        txtCreateAccount.setTypeface(FontManager.getInstance().getTypeface());
        txtRememberMe.setTypeface(FontManager.getInstance().getTypeface());
        txtForgotPassword.setTypeface(FontManager.getInstance().getTypeface());

        edtName.setTypeface(FontManager.getInstance().getTypeface());
        edtUdef.setTypeface(FontManager.getInstance().getTypeface());
        edtPassword.setTypeface(FontManager.getInstance().getTypeface());
        edtConfirmPassword.setTypeface(FontManager.getInstance().getTypeface());
        edtLoginEmail.setTypeface(FontManager.getInstance().getTypeface());
        edtLoginPassword.setTypeface(FontManager.getInstance().getTypeface());

        // Index order here must match clearButtons below, because the text watcher pairs them by
        // index.
        fieldArray[0] = edtName;
        fieldArray[1] = edtEmail;
        fieldArray[2] = edtPassword;
        fieldArray[3] = edtLoginEmail;
        fieldArray[4] = edtLoginPassword;
        fieldArray[5] = edtConfirmPassword;
        fieldArray[6] = edtUdef;

        clearButtons[0] = ibtnName;
        clearButtons[1] = ibtnEmail;
        clearButtons[2] = ibtnPassword;
        clearButtons[3] = ibtnLoginEmail;
        clearButtons[4] = ibtnLoginPassword;
        clearButtons[5] = ibtnConfirmPassword;
        clearButtons[6] = ibtnUdef;
        // The same watcher goes on all seven fields; the order of registration does not matter,
        // since the watcher finds the field by searching the array.
        edtName.addTextChangedListener(textWatcher);
        edtUdef.addTextChangedListener(textWatcher);
        edtEmail.addTextChangedListener(textWatcher);
        edtPassword.addTextChangedListener(textWatcher);
        edtConfirmPassword.addTextChangedListener(textWatcher);
        edtLoginEmail.addTextChangedListener(textWatcher);
        edtLoginPassword.addTextChangedListener(textWatcher);


        txtForgotPassword.setTextColor(Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));

        makeSquare(relHomeButton);
        // Tapping the label has the same effect as checking the create radio button.
        txtCreateAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                rdbtnCreateButton.setChecked(true);

            }
        });
        // The two radio buttons are kept exclusive by hand: checking one unchecks the other, shows
        // its form and greys the other container.
        rdbtnCreateButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (rdbtnCreateButton.isChecked())
                {
                    rdbtnLoginButton.setChecked(false);
                    llCreateAccountContentContainer.setVisibility(View.VISIBLE);
                    llLoginContentContainer.setVisibility(View.GONE);
                    llCreateAccountContainer.setBackgroundColor(Color.WHITE);
                    llLoginContainer.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                }

            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                rdbtnLoginButton.setChecked(true);

            }
        });

        rdbtnLoginButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (rdbtnLoginButton.isChecked())
                {
                    rdbtnCreateButton.setChecked(false);
                    llLoginContentContainer.setVisibility(View.VISIBLE);
                    llCreateAccountContentContainer.setVisibility(View.GONE);
                    llCreateAccountContainer.setBackgroundColor(getResources().getColor(R.color.techsheet_disable));
                    llLoginContainer.setBackgroundColor(Color.WHITE);
                }

            }
        });

        // Opens on the create-account form; onResume switches to login when saved credentials
        // exist.
        rdbtnCreateButton.setChecked(true);
        chkShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecked masks both password fields, checked shows them as plain text; the
                // confirm field's cursor is reset after either case.
                if (!isChecked)
                {
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edtPassword.setSelection(edtPassword.getText()
                                    .length());
                    edtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                else
                {
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edtPassword.setSelection(edtPassword.getText()
                                    .length());
                    edtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the confirm field after its display changes.
                edtConfirmPassword.setSelection(edtConfirmPassword.getText()
                                .length());

            }
        });

        // Sets the check image and the field from the stored preference, so the screen opens in
        // the state last saved.
        if (preferenceStore.getBoolean("rememberMe"))
        {
            imgRememberMe.setImageResource(R.drawable.check_yes);
            rememberMe = true;
        }
        else
        {
            imgRememberMe.setImageResource(R.drawable.check_no);
            rememberMe = false;
        }
        imgRememberMe.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance()
                .getThemeColor()));

        // The dropdown is shown and the location list requested only when apiClient's
        // location-mandatory value is "Y" in any case; registerUser checks the location only while
        // the dropdown is visible.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                .getLocationMandatory()) && SwiftCloudApplication.getInstance().apiClient
                .getLocationMandatory()
                .equalsIgnoreCase("Y"))
        {
            relLocationDropdown.setVisibility(View.VISIBLE);
            loadSupplierThemes();
        }
        else
        {
            relLocationDropdown.setVisibility(View.GONE);
        }

        // With no udef label the row is hidden; its field is still read and sent by registerUser,
        // empty unless typed into.
        if (TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getUdefLabel()))
        {
            relUdef.setVisibility(View.GONE);
        }
        else
        {
            relUdef.setVisibility(View.VISIBLE);
            edtUdef.setHint(SwiftCloudApplication.getInstance().apiClient.getUdefLabel());
        }
    }


    /**
     * Updates a single clear button visibility
     */
    public final void updateClearButton(EditText testInput, ImageButton button, CharSequence s)
    {
        // Skips the update when either argument is null.
        if (testInput != null && button != null)
        {
            // An empty field hides its clear button entirely rather than leaving blank space.
            button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // Any typing removes the error left by the last validation.
            testInput.setError(null);
        }
    }
}
