/*
 * Shows a form for inviting another user by email, first name and last name, above a list of users
 * already invited, and exchanges both with the server through ApiRequestTask. onCreate checks the
 * session and only then wires the views in initViews, which also sends the list request. Every
 * reply comes back through onSuccess or onError and is routed by the module name each request was
 * built with. The invite and list requests share one progress dialog: showProgress opens it and
 * the callbacks close it. After a successful invite with no server message, the list is requested
 * again, and a broadcast receiver closes the screen when the menu action arrives.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.UserListAdapter;
import unnamed.UserListResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Receives both the API replies (onSuccess, onError) and the dialog button callbacks; the two
 * dialog callbacks are empty, so the result dialog's buttons start no work here.
 */
public class InviteUser extends Activity implements ApiCallback,
        DialogListener {
    public EditText firstNameInput, lastNameInput, emailInput;
    public TextView titleView, basketCountView, inviteTitleView;
    public ImageButton firstNameClearButton, lastNameClearButton, emailClearButton;

    public Button inviteButton;
    /**
     * Set to this screen in initViews and left null when the session check fails, which is what
     * onDestroy tests before unregistering the receiver.
     */
    public Activity activity;
    public ProgressDialog progressDialog;

    public SwiftCloudApplication app;
    /**
     * Session id taken from the application in initViews and sent as p_usr_id with both the invite
     * and the list request.
     */
    public String userId;

    public RelativeLayout backButtonLayout, basketLayout, headerLayout;

    public ListView userList;
    /**
     * Parallel arrays filled in initViews, where index i of inputFields pairs with index i of
     * clearButtons (0 email, 1 first name, 2 last name); the text watcher relies on this pairing.
     */
    public EditText[] inputFields = new EditText[3];
    public ImageButton[] clearButtons = new ImageButton[3];

    public IntentFilter intentFilter = new IntentFilter();

    public HashMap<String, View> viewsById = new HashMap<String, View>();
    
    /**
     * One watcher is shared by all three inputs, and its callback does not say which field
     * changed, so onTextChanged has to search for the field.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Finds the field whose current text has the same hash code as the changed text,
            // updates only that field's clear button, and stops at the first match.
            for (int inputCounter = 0; inputCounter < inputFields.length; inputCounter++) {

                if (s.hashCode() == inputFields[inputCounter].getText()
                        .hashCode()) {
                    setClearVisibility(inputFields[inputCounter],
                            clearButtons[inputCounter], s);
                    break;

                }

            }

        }
    };

    /**
     * This method enables and disables the clear button in the input field It
     * checks whether the inputfield is empty or not and accordingly makes it
     * visible/gone
     */
    public final void setClearVisibility(EditText input, ImageButton clearbutton,
                                    CharSequence s) {

        // Null views are ignored. Any text, even spaces only, shows the clear button and length 0
        // hides it with GONE; e.g. typing "a" shows it and deleting that character hides it again.
        if (input != null && clearbutton != null) {
            if (s.length() > 0) {
                clearbutton.setVisibility(View.VISIBLE);
            } else {
                clearbutton.setVisibility(View.GONE);

            }
            // Removes any error mark left by validateAndInvite as soon as the user edits or clears
            // the field.
            input.setError(null);

        }

    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, so these two calls have to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.invite_user_customer);

        // When the session check fails, nothing is wired, no request is sent, and activity and app
        // stay null, so onResume and onDestroy skip their work.
        if (AppUtils.checkSession(InviteUser.this)) {

            initViews();

        }

    }

    /**
     * This method is used to initialize views by referring their IDs as
     * well as register for BroadcastReceiver
     */
    public final void initViews() {
        // activity, progressDialog and app are set first because every later step and every server
        // callback uses them.
        activity = InviteUser.this;
        progressDialog = new LoadingDialog(activity);
        app = (SwiftCloudApplication) getApplication();

        userId = app.getSessionId();

        intentFilter.addAction("com.swiftcloud.menu");
        // Registered only here, so it exists only after a passed session check; onDestroy mirrors
        // this by testing activity.
        registerReceiver(finishReceiver, intentFilter);

        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        basketLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        titleView = (TextView) findViewById(R.id.txtInviteUser);
        basketCountView = (TextView) findViewById(R.id.txtBasket);
        firstNameInput = (EditText) findViewById(R.id.edtFirstnNameCustomer);
        emailInput = (EditText) findViewById(R.id.edtEmailCustomer);
        lastNameInput = (EditText) findViewById(R.id.edtSecondNameCustomer);
        firstNameClearButton = (ImageButton) findViewById(R.id.ibtnFirstNameCustomer);
        emailClearButton = (ImageButton) findViewById(R.id.ibtnEmailCustomer);
        lastNameClearButton = (ImageButton) findViewById(R.id.ibtnSecondNameCustomer);

        inviteButton = (Button) findViewById(R.id.btnInviteUserCustomer);
        inviteTitleView = (TextView) findViewById(R.id.txtInviteTitle);
        userList = (ListView) findViewById(R.id.listUserCustomers);

        titleView.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
        firstNameInput.setTypeface(FontManager.getInstance().getTypeface());
        lastNameInput.setTypeface(FontManager.getInstance().getTypeface());
        inviteTitleView.setTypeface(FontManager.getInstance().getTypeface());
        emailInput.setTypeface(FontManager.getInstance().getTypeface());
        basketCountView.setTypeface(FontManager.getInstance().getTypeface());
        inviteButton.setTypeface(FontManager.getInstance().getTypeface());

        // Color.parseColor throws IllegalArgumentException when the theme color string is not a
        // recognised color, which would stop the rest of this method.
        headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
        inviteButton.setBackgroundColor(Color.parseColor(app.themeColor));

        titleView.setText(getString(R.string.additional_user));

        firstNameInput.addTextChangedListener(textWatcher);
        lastNameInput.addTextChangedListener(textWatcher);
        emailInput.addTextChangedListener(textWatcher);

        // Filled after the listeners are added; the order here fixes which clear button each field
        // drives.
        inputFields[0] = emailInput;
        inputFields[1] = firstNameInput;
        inputFields[2] = lastNameInput;

        clearButtons[0] = emailClearButton;
        clearButtons[1] = firstNameClearButton;
        clearButtons[2] = lastNameClearButton;

        // Both header areas are made square using the application's header button size.
        setLayoutSize(backButtonLayout);
        setLayoutSize(basketLayout);

        // These keys tie each view to a server label entry. AppUtils.bindFormFields applies the
        // labels only when the server labels flag is "Y".
        viewsById.put("611", titleView);
        viewsById.put("612", emailInput);
        viewsById.put("613", firstNameInput);
        viewsById.put("614", lastNameInput);
        viewsById.put("615", inviteButton);

        // BackgroundLoader runs on its own thread and this method does not wait for it.
        Thread thread = new Thread(new BackgroundLoader(activity));
        thread.start();

        // The cast requires the invite button to sit inside a RelativeLayout; its height is set to
        // the header height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inviteButton
                .getLayoutParams();
        params.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        inviteButton.setLayoutParams(params);

        // This request runs on every creation. Its reply arrives in onSuccess under the
        // "InviteUserDisplay" module name.
        loadInviteUsers();

        // The flag is compared ignoring case, so "y" also enables the labels; nothing is bound
        // when the configuration has no labels.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                .getServerLabelsFlag())
                && SwiftCloudApplication.getInstance().apiClient.getServerLabelsFlag()
                .equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication
                        .getInstance().getConfiguration().getLabels());
            }
        }

    }

    /**
     * Closes this screen when the menu broadcast arrives; any exception from finishing is printed
     * and not rethrown.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * This method is used to set click events for the views which are clicked in this class
     */
    public void click(View v) {

        // Dispatches on the clicked view's id; ids not listed reach default and do nothing.
        switch (v.getId()) {

            case R.id.btnInviteUserCustomer:
                // Nothing is sent unless every field passes the checks in validateAndInvite.
                validateAndInvite();

                break;

            case R.id.relBasketCount:
                // The logged-in flag is set to false before the basket screen is opened.
                app.setLoggedIn(false);
                startActivity(new Intent(activity, Basket.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;

            case R.id.relBackButton:
                onBackPressed();
                break;

            case R.id.ibtnFirstNameCustomer:
                // Setting empty text fires the text watcher, which hides this field's clear button
                // and removes its error.
                firstNameInput.setText("");
                break;

            case R.id.ibtnSecondNameCustomer:
                lastNameInput.setText("");
                break;

            case R.id.ibtnEmailCustomer:
                emailInput.setText("");
                break;

            default:
                break;
        }

    }

    @Override
    public void onSuccess(String moduleName, Object object, ArrayList<?> arr) {
        // The dialog is closed first for every module name, including ones not handled below; a
        // null reply object then leaves the screen with no message.
        dismissProgress();

        if (moduleName.equals("SlsInvite")) {

            if (object != null) {
                ServerResponse response = (ServerResponse) object;
                String title;
                String message = "";

                // Status is compared ignoring case, so "OK" counts; the form is cleared on Ok
                // whether or not the server also sent a message.
                if (response.getStatus().equalsIgnoreCase("Ok")) {
                    emailInput.setText("");
                    firstNameInput.setText("");
                    lastNameInput.setText("");
                }
                // The title falls back to the local invite title when the server's title is null
                // or empty.
                if ((response.getTitle() != null)
                        && !TextUtils.isEmpty(response.getTitle())) {
                    title = response.getTitle();
                } else {
                    title = getString(R.string.invite_user);
                }

                if (response.getMessage() != null
                        && !TextUtils.isEmpty(response.getMessage())) {
                    message = response.getMessage();
                } else {

                    // The list is reloaded only when the status is Ok and the server sent no
                    // message; with a server message the list is not refreshed.
                    if (response.getStatus().equalsIgnoreCase("Ok")) {
                        message = getString(R.string.invitation_sent);
                        loadInviteUsers();

                    } else {
                        message = getString(R.string.invitation_not_sent);
                    }
                }
                // The module name is passed into the dialog and would reach the button callbacks,
                // which are empty in this class.
                new MessageDialog(activity, title, message,
                        getString(R.string.button_ok), "", moduleName);

            }

        } else if (moduleName.equals("InviteUserDisplay")) {
            if (object != null) {
                UserListResponse serverResponse = (UserListResponse) object;

                if (serverResponse.getStatus().equalsIgnoreCase("Ok")) {
                    if (serverResponse.getTitle() != null
                            && !TextUtils.isEmpty(serverResponse.getTitle())) {
                        inviteTitleView.setText(serverResponse
                                .getTitle());
                    }
                    // A null or empty user list leaves the adapter untouched, so any list shown
                    // earlier stays on screen.
                    if (serverResponse.getUsers() != null
                            && serverResponse.getUsers().size() > 0) {
                        UserListAdapter adapter = new UserListAdapter(
                                activity, serverResponse.getUsers());
                        userList.setAdapter(adapter);
                    }

                }

            }
        }

    }

    /**
     * this method is called when there is an error on server
     */
    @Override
    public void onError(String moduleName, Exception e) {
        // Only the progress dialog is closed; no message is shown and the form keeps what the user
        // typed.
        dismissProgress();

    }

    @Override
    public void onPositiveClick(String moduleName, String fileName) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // app is null when the session check in onCreate failed, so the badge is left alone then.
        if (app != null) {
            updateBasketCount();
        }
    }

    /**
     * This method is used to show or hide the basket count badge
     */
    public final void updateBasketCount() {

        // The count is a string: null or "0" hides the badge, and any other value, e.g. "3", is
        // shown exactly as given.
        String count = app.getBasketCount();

        if (count != null && !count.equalsIgnoreCase("0")) {

            basketCountView.setVisibility(View.VISIBLE);
            basketCountView.setText(count);
            try {
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // The cast requires the badge background to be a GradientDrawable; a failed
                    // cast or an unparseable color is caught and printed, and the badge keeps its
                    // old color.
                    GradientDrawable myGrad = (GradientDrawable) basketCountView.getBackground();
                    myGrad.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable exp) {
                exp.printStackTrace();
            }
        } else {
            basketCountView.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to show the progress dialog while an API call runs
     */
    public final void showProgress() {

        // The guard stops a second show while the dialog is already open, so the invite and list
        // requests share one dialog and the first reply to arrive closes it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    /**
     * This method is used to dismiss the progress dialog from the view
     */
    public final void dismissProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * this method is used to send the invite request for the given user
     */
    public final void sendInvite(String email, String firstName, String lastName) {

        // The values arrive already trimmed and checked by validateAndInvite; all three travel in
        // one XML message placed in p_msg.
        showProgress();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();

        postParams
                .add(new BasicNameValuePair("p_module", "SlsInvite"));
        postParams.add(new BasicNameValuePair("p_usr_id",
                userId));
        postParams.add(new BasicNameValuePair("p_msg",
                XmlMessageBuilder.buildUserXml(email, firstName, lastName)));

        // The module name given to the task is the one used to route the reply in onSuccess.
        ApiRequestTask task = new ApiRequestTask(activity,
                postParams, "SlsInvite");
        // The task runs asynchronously: this returns at once and the reply arrives later in
        // onSuccess or onError.
        task.execute();

    }

    /**
     * this method is used to validate the fields and call sendInvite() if none of them is empty
     */
    public final void validateAndInvite() {

        try {
            // Values are trimmed, so a field holding only spaces counts as empty.
            String email = emailInput.getText().toString().trim();
            String firstName = firstNameInput.getText().toString().trim();
            String lastName = lastNameInput.getText().toString().trim();

            // Checks run in a fixed order (email present, email format, first name, last name) and
            // only the first failure is marked and focused; e.g. with both email and first name
            // empty, only email is flagged.
            if (email.equalsIgnoreCase("")) {

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                        .getServerLabelsFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getServerLabelsFlag()
                        .equalsIgnoreCase("Y")) {
                    // With server labels on, the error is set with empty text in place of the
                    // local message.
                    emailInput.setError("");
                    emailInput.requestFocus();
                } else {
                    emailInput.setError(getResources().getString(R.string.enter_email));
                    emailInput.requestFocus();
                }

            } else if (!AppUtils.isValidEmail(email)) {

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                        .getServerLabelsFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getServerLabelsFlag()
                        .equalsIgnoreCase("Y")) {
                    emailInput.setError("");
                    emailInput.requestFocus();
                } else {
                    emailInput.setError(getResources().getString(R.string.invalid_email));
                    emailInput.requestFocus();

                }

            } else if (firstName.equalsIgnoreCase("")) {

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                        .getServerLabelsFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getServerLabelsFlag()
                        .equalsIgnoreCase("Y")) {
                    firstNameInput.setError("");
                    firstNameInput.requestFocus();
                } else {
                    firstNameInput.setError(getResources().getString(R.string.enter_first_name));
                    firstNameInput.requestFocus();

                }

            } else if (lastName.equalsIgnoreCase("")) {

                if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient
                        .getServerLabelsFlag())
                        && SwiftCloudApplication.getInstance().apiClient.getServerLabelsFlag()
                        .equalsIgnoreCase("Y")) {
                    lastNameInput.setError("");
                    lastNameInput.requestFocus();
                } else {
                    lastNameInput.setError(getResources().getString(R.string.enter_last_name));
                    lastNameInput.requestFocus();

                }

            } else {
                // Reached only when all four checks pass.
                sendInvite(email, firstName, lastName);
            }
        } catch (Throwable e) {
            // Any exception from the checks or from starting the request is printed and swallowed,
            // so the user gets no feedback.
            e.printStackTrace();
        }

    }

    /**
     * This method is used to load the Invite Users
     */
    public void loadInviteUsers() {

        // Unlike sendInvite, no form data is sent: only the module, the user id and a base XML
        // message.
        showProgress();
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("p_module", "InviteUserDisplay"));
        postParams.add(new BasicNameValuePair("p_usr_id",
                userId));

        postParams.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
                .buildBaseXml2()));

        ApiRequestTask task = new ApiRequestTask(activity,
                postParams, "InviteUserDisplay");
        task.execute();

    }

    /**
     * This method is used to set the width and height of the given header layout
     */
    public final void setLayoutSize(RelativeLayout layout) {

        // The cast requires the layout to sit inside a RelativeLayout; width and height both get
        // the header button size.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        layoutParams.height = app.getHeaderButtonSize();
        layoutParams.width = app.getHeaderButtonSize();
        layout.setLayoutParams(layoutParams);

    }

    @Override
    public void onNegativeClick(String moduleName, String info) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation is applied after the default back handling has finished the
        // screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // so this runs only when initViews registered it.
            unregisterReceiver(finishReceiver);
        }
    }
}
