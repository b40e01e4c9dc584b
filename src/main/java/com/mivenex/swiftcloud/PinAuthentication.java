/*
 * Runs the four-box PIN check that follows sign-in. Each box moves focus to the next as it fills,
 * and the editor action on the last box sends the joined PIN to the server. Replies come back
 * through onSuccess or onError, which close the progress dialog and then, by module name, open the
 * supplier link screen, the main menu, a choice dialog or a failure dialog. The companyStatus
 * field carries the last reply's status to the two MessageDialog callbacks, which act only on
 * "NoCompany". initViews runs only when AppUtils.checkSession passes, so every view field stays
 * null until then.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DialogListener;
import unnamed.FailDialog;
import unnamed.FontManager;
import unnamed.LinkSpan;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class PinAuthentication extends Activity implements TextWatcher, TextView.OnEditorActionListener, ApiCallback, DialogListener {
    /**
     * Set to this activity in initViews and used as the Context for dialogs, intents and API
     * tasks; null until initViews runs.
     */
    public Activity activity;
    /**
     * Shared by verifyPin and resendPin. showProgress and hideProgress check isShowing, so a
     * second request while the dialog is open does not show a second dialog.
     */
    public LoadingDialog progressDialog;
    public SwiftCloudApplication app;
    public TextView headerText, bodyText, footerText;
    public TextView securityPinText;
    public EditText pinCharacter1, pinCharacter2, pinCharacter3, pinCharacter4;
    public RelativeLayout backLayout;
    /**
     * userId holds the session id sent as p_usr_id; userName comes from the "uName" extra and is
     * sent only by resendPin.
     */
    public String userId = "", userName = "";
    /**
     * Text from the "header", "resend" and "footer" intent extras; resendValue and footerValue
     * must contain the link text that initViews looks for.
     */
    public String headerValue = "", resendValue = "", footerValue = "";
    public String companyStatus = "";
    public FailDialog failDialog = null; // Non-null while the fail dialog is showing

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Finds which box changed by comparing the hash code of s with each box's text, then moves
        // focus forward once that box holds a non-blank character. A box holding only spaces
        // counts as empty because of trim. The fourth box has no forward step, since submission
        // happens through onEditorAction.
        if (pinCharacter1.getText().hashCode() == s.hashCode()) {
            if (!pinCharacter1.getText().toString().trim().equalsIgnoreCase("")) {
                pinCharacter2.requestFocus();
            }
        } else if (pinCharacter2.getText().hashCode() == s.hashCode()) {
            if (!pinCharacter2.getText().toString().trim().equalsIgnoreCase("")) {
                pinCharacter3.requestFocus();
            }
        } else if (pinCharacter3.getText().hashCode() == s.hashCode() && !pinCharacter3.getText().toString().trim().equalsIgnoreCase("")) {
            pinCharacter4.requestFocus();
        }
    }

    /**
     * Turns the first occurrence of link inside text into a clickable span. The text must contain
     * link: indexOf gives -1 otherwise, and setSpan rejects a negative start. The click action
     * depends on the id of the TextView that holds the span, so the same helper resends the PIN in
     * the body text and calls AppUtils.sendEmail in the footer; in any other view the click does
     * nothing.
     */
    public void setLinkText(String text, String link, TextView messageText) {
        StringBuilder stringBuilder = new StringBuilder(text);

        SpannableString spannableString = new SpannableString(stringBuilder);

        int itemIndex = stringBuilder.indexOf(link);
        int len = link.length();

        // The span covers itemIndex up to but not including itemIndex + len; for text "To resend,
        // click here" and link "click here" that is 11 to 21.
        spannableString.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                switch (widget.getId()) {
                    case R.id.txtBody:
                        resendPin();
                        break;
                    case R.id.txtFooter:
                        AppUtils.sendEmail(activity, new String[]{"support@vendor.example"}, "", "");
                        break;
                    default:
                        break;
                }
            }
        }, itemIndex, itemIndex + len, 0);

        // Make link clickable
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        // Set link text to text view.
        messageText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Makes two spans in the same text, one over the first occurrence of email and one over phone.
     * Both strings must appear in text, for the same reason as in setLinkText. The email span
     * calls AppUtils.sendEmail and the phone span passes the number to AppUtils.notifyUser.
     */
    public void setSupportLinks(String text, String email, String phone, TextView dataText) {
        StringBuilder sb = new StringBuilder(text);

        SpannableString ss = new SpannableString(sb);

        // Email
        int emailStart = sb.indexOf(email);
        int emailLen = email.length();

        ss.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.sendEmail(activity, new String[]{"support@vendor.example"}, "", "");
            }
        }, emailStart, emailStart + emailLen, 0);

        // Phone
        int phoneStart = sb.indexOf(phone);
        int phoneLen = phone.length();

        ss.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.notifyUser(activity, "0000 00 000 000");
            }
        }, phoneStart, phoneStart + phoneLen, 0);

        // Without LinkMovementMethod the TextView would not pass touches to the spans, so neither
        // link would respond.
        dataText.setMovementMethod(LinkMovementMethod.getInstance());

        dataText.setText(ss, TextView.BufferType.SPANNABLE);
    }

    /**
     * Handles clicks routed here by view id. Only the back area reacts, and it goes through
     * onBackPressed so the login broadcast is sent as well.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.relBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String moduleName, Object object, ArrayList<?> listItems) {
        // Closes the progress dialog first for every reply, whatever the module or status.
        hideProgress();
        if (moduleName.equals("VerifyPin")) {
            if (object != null) {
                ServerResponse response = (ServerResponse) object;
                // Stored here so the MessageDialog callbacks (onNegativeClick,
                // onPositiveClick) can tell later what to open.
                companyStatus = response.getCompanyStatus();
                // Status "OK" picks the next screen from companyStatus. "NoSupplier" finishes this
                // screen, sends the launch-screens broadcast and opens LinkToSupplier. "NoCompany"
                // keeps this screen open behind a MessageDialog. Any other value opens MainMenu.
                // All comparisons ignore case.
                if (response.getStatus().equalsIgnoreCase("OK")) {
                    // Go to Link To Supplier or Main Menu
                    if (response.getCompanyStatus().equalsIgnoreCase("NoSupplier")) {
                        finish();
                        sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
                        Intent addCompany = new Intent(activity, LinkToSupplier.class);
                        startActivity(addCompany);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    } else if (response.getCompanyStatus().equalsIgnoreCase("NoCompany")) {
                        // On "NoCompany" this screen stays open; the dialog buttons lead on
                        // through onNegativeClick or onPositiveClick.
                        new MessageDialog(activity, response.getMessage(), response.getTitle(), response.getFirstButtonText(), response.getSecondButtonText(), moduleName);
                    } else {
                        finish();
                        Intent mainMenu = new Intent(activity, MainMenu.class);
                        startActivity(mainMenu);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                } else if (response.getStatus().equalsIgnoreCase("Fail")) {
                    // The null check keeps a second "Fail" reply from stacking another dialog
                    // while one is up; failDialog is cleared again in onDismiss.
                    if (failDialog == null) {
                        failDialog = new FailDialog(activity);
                        failDialog.show();
                        failDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Nothing happens when the dialog closes without a chosen action.
                                // With an action, exit closes the screen with the backward
                                // animation, resend asks for a new PIN, and retry empties the four
                                // boxes and returns focus to the first. The flags are checked in
                                // that order, so the first true flag wins.
                                if (failDialog.actionSelected) {
                                    // Close this screen
                                    if (failDialog.exitSelected) {
                                        finish();
                                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                    } else if (failDialog.resendSelected) {
                                        resendPin();
                                    } else if (failDialog.retrySelected) {
                                        pinCharacter1.setText("");
                                        pinCharacter2.setText("");
                                        pinCharacter3.setText("");
                                        pinCharacter4.setText("");
                                        pinCharacter1.requestFocus();
                                    }
                                }
                                // Cleared after every dismissal so the next failure can open a new
                                // dialog.
                                failDialog = null;
                            }
                        });
                    }
                }
            }
        } else if (moduleName.equals("ResendAuthPin")) {
            // The resend reply is only shown as a MessageDialog, but it still overwrites
            // companyStatus, so its buttons lead to company screens only when that reply says
            // "NoCompany".
            if (object != null) {
                ServerResponse response = (ServerResponse) object;
                companyStatus = response.getCompanyStatus();
                new MessageDialog(activity, response.getMessage(), response.getTitle(), response.getFirstButtonText(), response.getSecondButtonText(), moduleName);
            }
        }
    }

    @Override
    public void onNegativeClick(String dialogName, String messageToShow) {
        // Both dialog callbacks act only when the last response reported "NoCompany". Either one
        // sets launchCount, 1 here and 2 in onPositiveClick, before it broadcasts and opens the
        // company screen.
        if (companyStatus.equalsIgnoreCase("NoCompany")) {
            // Go To Add/Link to company
            SwiftCloudApplication.launchCount = 1;
            sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
            Intent addCompany = new Intent(activity, CompanySearch.class);
            startActivityForResult(addCompany, 1);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void onPositiveClick(String dialogName, String messageToShow) {
        if (companyStatus.equalsIgnoreCase("NoCompany")) {
            // Go To Add/Link to company
            SwiftCloudApplication.launchCount = 2;
            sendBroadcast(new Intent().setAction("com.swiftcloud.launchscreens"));
            Intent addCompany = new Intent(activity, CompanySetup.class);
            startActivityForResult(addCompany, 1);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Dismisses only when the dialog is showing, so calling it from onSuccess and onError with no
     * dialog open has no effect.
     */
    public final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Must run after setContentView, since every findViewById here reads that layout. activity is
     * set first because the LoadingDialog and later API tasks use it, and app is fetched before
     * resizeLayout, which reads the header button size from it.
     */
    public final void initViews() {
        activity = this;
        progressDialog = new LoadingDialog(activity);
        pinCharacter1 = (EditText) findViewById(R.id.edtPinCharacter1);
        pinCharacter2 = (EditText) findViewById(R.id.edtPinCharacter2);
        pinCharacter3 = (EditText) findViewById(R.id.edtPinCharacter3);
        pinCharacter4 = (EditText) findViewById(R.id.edtPinCharacter4);
        securityPinText = (TextView) findViewById(R.id.txtSecurityPin);
        headerText = (TextView) findViewById(R.id.txtHeader);
        bodyText = (TextView) findViewById(R.id.txtBody);
        footerText = (TextView) findViewById(R.id.txtFooter);
        backLayout = (RelativeLayout) findViewById(R.id.relBack);
        pinCharacter1.setTypeface(FontManager.getInstance().getTypeface());
        pinCharacter2.setTypeface(FontManager.getInstance().getTypeface());
        pinCharacter3.setTypeface(FontManager.getInstance().getTypeface());
        pinCharacter4.setTypeface(FontManager.getInstance().getTypeface());
        securityPinText.setTypeface(FontManager.getInstance().getTypeface());
        headerText.setTypeface(FontManager.getInstance().getTypeface());
        bodyText.setTypeface(FontManager.getInstance().getTypeface());
        footerText.setTypeface(FontManager.getInstance().getTypeface());
        // getStringExtra returns null for a missing extra. headerText then shows nothing, but
        // setLinkText and setSupportLinks need resendValue and footerValue to be present.
        headerValue = getIntent().getStringExtra("header");
        resendValue = getIntent().getStringExtra("resend");
        footerValue = getIntent().getStringExtra("footer");
        userName = getIntent().getStringExtra("uName");
        pinCharacter1.addTextChangedListener(this);
        pinCharacter2.addTextChangedListener(this);
        pinCharacter3.addTextChangedListener(this);
        pinCharacter4.addTextChangedListener(this);
        // Only the last box gets the editor listener, so the done or enter action submits from
        // there alone.
        pinCharacter4.setOnEditorActionListener(this);

        app = (SwiftCloudApplication) getApplication();
        userId = app.getSessionId();

        headerText.setText(headerValue);
        setLinkText(resendValue, "click here", bodyText);
        setSupportLinks(footerValue, "support@vendor.example", "0000 00 000 000", footerText);

        resizeLayout(backLayout);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on a hardware Enter key event or on the IME done action. The PIN is sent only when
        // all four boxes are non-empty; for example "1","2","3","" sends nothing. Returning false
        // lets the editor's own handling of the action go on.
        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
            if (!pinCharacter1.getText().toString().equalsIgnoreCase("") && !pinCharacter2.getText().toString().equalsIgnoreCase("") && !pinCharacter3.getText().toString().equalsIgnoreCase("") && !pinCharacter4.getText().toString().equalsIgnoreCase("")) {
                verifyPin();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the login broadcast after the normal back handling has finished this screen.
        sendBroadcast(new Intent().setAction("com.swiftcloiud.login"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.pin_authentication);
        // When the session check fails, initViews is skipped and the view fields stay null.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * app must already be set, and the layout must sit in a RelativeLayout for the LayoutParams
     * cast to work.
     */
    public final void resizeLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Width and height both take app.getHeaderButtonSize(), which sizes the layout as a square.
        params.height = app.getHeaderButtonSize();
        params.width = app.getHeaderButtonSize();
        layout.setLayoutParams(params);
    }

    /**
     * Builds the request, shows the progress dialog and calls the API.
     */
    public final void verifyPin() {
        showProgress();
        // Joins the four boxes in order, so "1","2","3","4" gives "1234", which buildPinXml wraps
        // as the p_msg value.
        String pin = pinCharacter1.getText().toString() + pinCharacter2.getText().toString() + pinCharacter3.getText().toString() + pinCharacter4.getText().toString();
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("p_module", "VerifyPin"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildPinXml(pin)));
        // onSuccess recognises the reply by this same name, "VerifyPin".
        new ApiRequestTask(activity, parameters, "VerifyPin").execute();
    }

    /**
     * Requests a new PIN for userName; onSuccess handles the reply under "ResendAuthPin". Called
     * from the body link and from the fail dialog's resend choice.
     */
    public final void resendPin() {
        showProgress();
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("p_module", "ResendAuthPin"));
        parameters.add(new BasicNameValuePair("p_usr_id", userId));
        parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUsernameRequest(userName)));
        new ApiRequestTask(activity, parameters, "ResendAuthPin").execute();
    }

    @Override
    public void onError(String taskName, Exception e) {
        // Only closes the progress dialog; the user sees no error message and the PIN boxes keep
        // their contents.
        hideProgress();
    }
}
