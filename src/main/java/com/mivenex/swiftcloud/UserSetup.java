/*
 * Shows and edits the signed-in user's profile: names, email, an optional new password, a security
 * question and answer, phone numbers and two Y/N preference toggles. Once the session check
 * passes, initViews wires the views and starts two loads. One is a security-question request,
 * whose reply reaches onSuccess as "PasswordReminder". The other is a background load of the
 * current details that fills the fields. Submitting from the button or from the fax field's editor
 * action runs submitUpdate, which validates in a fixed order and sends an "UpdateUserSetup"
 * request; its reply opens a dialog whose positive click may close the screen. Both loads share
 * one progress dialog, and a "com.swiftcloud.menu" broadcast finishes the activity.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.XMLReader;

import com.mivenex.smallbeer.R;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.QuestionAdapter;
import unnamed.ServerResponse;
import unnamed.UserDetails;
import unnamed.UserDetailsParser;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * ApiCallback receives replies from ApiRequestTask by action string, OnEditorActionListener serves
 * the fax field, and DialogListener supplies onPositiveClick, which reads pendingAction to decide
 * whether to leave.
 */
public class UserSetup extends Activity implements ApiCallback, OnEditorActionListener, DialogListener {

    /**
     * Set from the trimmed password in submitUpdate and checked against the minimum of 6.
     */
    int passwordLength;
    /**
     * These strings are snapshots of the trimmed field text, retaken on every submitUpdate call,
     * so they never reflect edits made after the last submit.
     */
    String firstName;
    String secondName;
    /**
     * Holds the spinner's selected text; when the spinner is empty it keeps its previous value,
     * which is null before any submit with items.
     */
    String question;
    String answer;
    String email;
    String fax;
    String telephone;
    String mobile;
    String password;
    String confirmPassword;
    /**
     * Replaced with the session id in initViews and sent both to build the ListUserDetails message
     * and as p_usr_id on updates.
     */
    String userId = "";
    private Activity activity;
    /**
     * Both application fields are set from getApplication(); cloudApp supplies the session id,
     * cloudAppShared the header sizes, basket count and logged-in flag.
     */
    private SwiftCloudApplication cloudApp;
    private SwiftCloudApplication cloudAppShared;
    /**
     * One dialog shared by the details load, the question request and the update; the show and
     * dismiss helpers guard its state.
     */
    private LoadingDialog progressDialog;
    private RelativeLayout relBackButton, relBasketCount, relHeader;
    private EditText edtFirstName, edtSecondName, edtEmail, edtPassword, edtConfirmPassword, edtAnswer, edtTelephone, edtMobile, edtFax;
    private ImageButton ibtnFirstName, ibtnSecondName, ibtnEmail, ibtnPassword, ibtnConfirmPassword, ibtnAnswer, ibtnTelephone, ibtnMobile, ibtnFax;
    private Spinner spnQuestions;
    private TextView txtUserSetup, txtUserLoginDetails, txtResetPassword, txtContact, txtBasket, txtPushNotification, txtOrderPdf;
    /**
     * Parallel arrays: the same index pairs a field with its clear button, and textWatcher relies
     * on that pairing.
     */
    private final EditText[] editTexts = new EditText[9];
    private final ImageButton[] imageButtons = new ImageButton[9];
    private ImageView imgPushNotification;
    private ImageView imgOrderPdf;
    private Button btnUpdateUser;
    /**
     * Mirror the two toggle images and are sent as "Y" or "N" on update.
     */
    private boolean pushEnabled;
    private boolean orderPdfEnabled;
    /**
     * Stays null until the PasswordReminder reply arrives.
     */
    private QuestionAdapter spinnerAdapter;
    /**
     * Starts empty so a positive dialog click before any update reply never leaves the screen.
     */
    private String pendingAction = "";
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Maps server form-field IDs to views so the form labels can be replaced by server text.
     */
    private final HashMap<String, View> viewsById = new HashMap<>();

    /**
     * Must run after setContentView, because every lookup below depends on the inflated layout.
     * activity is assigned first because the request and dialog helpers called further down use
     * it.
     */
    private void initViews() {

        activity = this;
        cloudAppShared = (SwiftCloudApplication) getApplication();
        progressDialog = new LoadingDialog(activity);
        cloudApp = (SwiftCloudApplication) getApplication();
        userId = cloudApp.getSessionId();

        // Find View by ID
        edtFirstName = findViewById(R.id.edtFirstName);
        edtSecondName = findViewById(R.id.edtSecondName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        edtAnswer = findViewById(R.id.edtAnswer);
        edtTelephone = findViewById(R.id.edtTelephone);
        edtMobile = findViewById(R.id.edtMobile);
        edtFax = findViewById(R.id.edtFax);

        ibtnFirstName = findViewById(R.id.ibtnFirstName);
        ibtnSecondName = findViewById(R.id.ibtnSecondName);
        ibtnEmail = findViewById(R.id.ibtnEmail);
        ibtnPassword = findViewById(R.id.ibtnPassword);
        ibtnConfirmPassword = findViewById(R.id.ibtnConfirmPassword);
        ibtnAnswer = findViewById(R.id.ibtnAnswer);
        ibtnTelephone = findViewById(R.id.ibtnTelephone);
        ibtnMobile = findViewById(R.id.ibtnMobile);
        ibtnFax = findViewById(R.id.ibtnFax);

        txtUserSetup = findViewById(R.id.txtUserSetup);
        txtUserLoginDetails = findViewById(R.id.txtUserLoginDetails);
        txtResetPassword = findViewById(R.id.txtResetPassword);
        txtContact = findViewById(R.id.txtContact);
        txtBasket = findViewById(R.id.txtBasket);

        spnQuestions = findViewById(R.id.spnQuestions);
        imgOrderPdf = findViewById(R.id.imgOrderPdf);
        imgPushNotification = findViewById(R.id.imgPushNotification);
        relBackButton = findViewById(R.id.relBackButton);
        relBasketCount = findViewById(R.id.relBasketCount);
        relHeader = findViewById(R.id.relHeader);

        btnUpdateUser = findViewById(R.id.btnUpdateUser);
        txtPushNotification = findViewById(R.id.txtPushNotification);
        txtOrderPdf = findViewById(R.id.txtOrderPdf);

        // Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
        // parsed.
        relHeader.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
        btnUpdateUser.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));

        // Index order here must match imageButtons below, so that a change in field i shows or
        // hides button i.
        editTexts[0] = edtFirstName;
        editTexts[1] = edtSecondName;
        editTexts[2] = edtEmail;
        editTexts[3] = edtPassword;
        editTexts[4] = edtConfirmPassword;
        editTexts[5] = edtAnswer;
        editTexts[6] = edtTelephone;
        editTexts[7] = edtMobile;
        editTexts[8] = edtFax;

        imageButtons[0] = ibtnFirstName;
        imageButtons[1] = ibtnSecondName;
        imageButtons[2] = ibtnEmail;
        imageButtons[3] = ibtnPassword;
        imageButtons[4] = ibtnConfirmPassword;
        imageButtons[5] = ibtnAnswer;
        imageButtons[6] = ibtnTelephone;
        imageButtons[7] = ibtnMobile;
        imageButtons[8] = ibtnFax;

        // Set custom font
        edtFirstName.setTypeface(FontManager.getInstance().getTypeface());
        edtSecondName.setTypeface(FontManager.getInstance().getTypeface());
        edtEmail.setTypeface(FontManager.getInstance().getTypeface());
        edtPassword.setTypeface(FontManager.getInstance().getTypeface());
        edtConfirmPassword.setTypeface(FontManager.getInstance().getTypeface());
        edtAnswer.setTypeface(FontManager.getInstance().getTypeface());
        edtTelephone.setTypeface(FontManager.getInstance().getTypeface());
        edtMobile.setTypeface(FontManager.getInstance().getTypeface());
        edtFax.setTypeface(FontManager.getInstance().getTypeface());

        txtUserSetup.setTypeface(FontManager.getInstance().getTypeface());
        txtUserLoginDetails.setTypeface(FontManager.getInstance().getTypeface());
        txtResetPassword.setTypeface(FontManager.getInstance().getTypeface());
        txtContact.setTypeface(FontManager.getInstance().getTypeface());
        txtBasket.setTypeface(FontManager.getInstance().getTypeface());
        btnUpdateUser.setTypeface(FontManager.getInstance().getTypeface());

        // The same watcher instance serves all nine fields. It is a field initializer, so it
        // already exists when it is attached here.
        edtFirstName.addTextChangedListener(textWatcher);
        edtSecondName.addTextChangedListener(textWatcher);
        edtEmail.addTextChangedListener(textWatcher);
        edtPassword.addTextChangedListener(textWatcher);
        edtConfirmPassword.addTextChangedListener(textWatcher);
        edtAnswer.addTextChangedListener(textWatcher);
        edtTelephone.addTextChangedListener(textWatcher);
        edtMobile.addTextChangedListener(textWatcher);
        edtFax.addTextChangedListener(textWatcher);

        // Only the fax field, the last one, submits on an editor action.
        edtFax.setOnEditorActionListener(this);

        // Set intent filter
        intentFilter.addAction("com.swiftcloud.menu");
        // Paired with the unregister in onDestroy, which is guarded by activity being non-null
        // because this line runs only through initViews.
        registerReceiver(finishReceiver, intentFilter);

        // The keys are server form-field IDs and are kept exactly as given. AppUtils.bindFormFields
        // looks views up by these strings.
        viewsById.put("646", txtUserSetup);
        viewsById.put("647", txtUserLoginDetails);
        viewsById.put("648", edtEmail);
        viewsById.put("649", edtFirstName);
        viewsById.put("650", edtSecondName);
        viewsById.put("651", edtPassword);
        viewsById.put("652", edtConfirmPassword);
        viewsById.put("660", txtResetPassword);
        viewsById.put("654", edtAnswer);
        viewsById.put("656", txtContact);
        viewsById.put("657", edtTelephone);
        viewsById.put("658", edtMobile);
        viewsById.put("659", edtFax);
        viewsById.put("661", txtPushNotification);
        viewsById.put("662", txtOrderPdf);
        viewsById.put("663", btnUpdateUser);

        // Binding happens only when the flag equals "Y" ignoring case and a field list exists;
        // otherwise the layout's own texts stay.
        if (!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getFormBindingFlag())
                && SwiftCloudApplication.getInstance().apiClient.getFormBindingFlag().equalsIgnoreCase("Y")) {
            if (SwiftCloudApplication.getInstance().getConfiguration().getFormFields() != null) {
                AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getFormFields());
            }
        }

        // Perform request to receive questions
        requestPasswordReminder();
        // Perform async task to load user details
        checkConnectionAndLoad();
        // Set square layout
        setSquareLayout(relBackButton);
        // Both header buttons become squares of the same size, the back button just above.
        setSquareLayout(relBasketCount);

        // BackgroundLoader runs on its own thread and is not joined; setup continues immediately.
        Thread t = new Thread(new BackgroundLoader(activity));
        t.start();
        // The cast assumes the button's parent is a RelativeLayout; its height is made to match
        // the header height.
        RelativeLayout.LayoutParams tparams = (RelativeLayout.LayoutParams) btnUpdateUser.getLayoutParams();
        tparams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
        btnUpdateUser.setLayoutParams(tparams);
    }

    /**
     * Sets width and height to the same header button size, producing a square.
     */
    private void setSquareLayout(RelativeLayout relLayout) {
        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) relLayout.getLayoutParams();
        params.height = cloudAppShared.getHeaderButtonSize();
        params.width = cloudAppShared.getHeaderButtonSize();
        relLayout.setLayoutParams(params);
    }

    /**
     * Runs from onResume, so the badge refreshes on returning from Basket. A count of "3" shows a
     * badge reading 3; "0" or null hides it.
     */
    private void updateBasketBadge() {
        String basketCount = cloudAppShared.getBasketCount();
        if (basketCount != null && !basketCount.equalsIgnoreCase("0")) {
            txtBasket.setVisibility(View.VISIBLE);
            txtBasket.setText(basketCount);
            try {
                // Apply basket badge color
                if (SwiftCloudApplication.getInstance().basketBadgeColor != null
                        && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
                    // If the background is not a GradientDrawable or the colour fails to parse,
                    // the Throwable catch prints it and the badge keeps its text and default
                    // colour.
                    GradientDrawable gradientDrawable = (GradientDrawable) txtBasket.getBackground();
                    gradientDrawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            txtBasket.setVisibility(View.GONE);
        }
    }

    /**
     * With no network only a dialog appears and the details are not loaded. The question request
     * started earlier in initViews is sent regardless.
     */
    private void checkConnectionAndLoad() {
        // Check internet connection
        if (!AppUtils.isNetworkConnected(activity)) {
            new MessageDialog(activity, getResources().getString(R.string.no_internet_title),
                    getResources().getString(R.string.no_internet_message),
                    getResources().getString(android.R.string.ok),
                    "", "");

        } else {
            // Perform async task to load user details
            loadUserDetails();
        }
    }

    /**
     * Posts a ListUserDetails form and parses the XML reply with SAX into a UserDetails. Any
     * failure leaves userDetails null, so onPostExecute only closes the dialog and the fields stay
     * empty.
     */
    private void loadUserDetails() {
        new AsyncTask<Void, Void, Void>() {

            UserDetails userDetails;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("p_module", "ListUserDetails"));
                    // The request message is built from userId, which initViews set to the session
                    // id before this task starts.
                    nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserRequest(userId)));
                    for (NameValuePair p : nameValuePairs) {
                        AppUtils.log(p.getName() + " - " + p.getValue());
                    }
                    SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
                    SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
                    XMLReader myXMLReader = mySAXParser.getXMLReader();
                    UserDetailsParser myParser = new UserDetailsParser();
                    myXMLReader.setContentHandler(myParser);
                    // postFormForSource sends the pairs and returns the reply as an input source
                    // for the parser.
                    myXMLReader.parse(AppUtils.postFormForSource(nameValuePairs));
                    userDetails = myParser.getUserDetails();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressDialog();

                // Field filling, spinner selection and toggle state all depend on a successful
                // parse.
                if (userDetails != null) {
                    try {
                        edtFirstName.setText(userDetails.getFirstName());
                        edtSecondName.setText(userDetails.getSecondName());
                        edtEmail.setText(userDetails.getEmail());
                        edtAnswer.setText(userDetails.getAnswer());
                        edtTelephone.setText(userDetails.getTelephone());
                        edtMobile.setText(userDetails.getMobile());
                        edtFax.setText(userDetails.getFax());

                        // spinnerAdapter is only set once the PasswordReminder reply arrives. If
                        // the user details come back first, the question selection is skipped.
                        if (spinnerAdapter != null) {
                            int spinnerPosition = spinnerAdapter.getPosition(userDetails.getQuestion());
                            spnQuestions.setSelection(spinnerPosition);
                        }

                        // Set push notification and order pdf flag
                        if (userDetails.getPushFlag().equalsIgnoreCase("Y")) {
                            // Besides the local toggle, the push flag is copied into the
                            // application through setTermsAccepted, just as a tap on the toggle
                            // does.
                            pushEnabled = true;
                            SwiftCloudApplication.getInstance().setTermsAccepted(pushEnabled);
                            imgPushNotification.setImageResource(R.drawable.on);
                            imgPushNotification.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                        } else {
                            pushEnabled = false;
                            SwiftCloudApplication.getInstance().setTermsAccepted(pushEnabled);
                            imgPushNotification.setImageResource(R.drawable.off);
                            imgPushNotification.setBackgroundColor(Color.parseColor("#c9c9c9"));
                        }

                        // The order-PDF flag only sets local state and the image; it reaches the
                        // server only on the next update.
                        if (userDetails.getOrderPdfFlag().equalsIgnoreCase("Y")) {
                            orderPdfEnabled = true;
                            imgOrderPdf.setImageResource(R.drawable.on);
                            imgOrderPdf.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                        } else {
                            orderPdfEnabled = false;
                            imgOrderPdf.setImageResource(R.drawable.off);
                            imgOrderPdf.setBackgroundColor(Color.parseColor("#c9c9c9"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Starts the request for the security questions. The reply comes back through onSuccess
     * with the action "PasswordReminder".
     */
    private void requestPasswordReminder() {
        // The dialog opened here is closed by whichever request finishes first, since a
        // PasswordReminder success does not dismiss it.
        showProgressDialog();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("p_module", "PasswordReminder"));
        // Reads the session id from the application directly rather than from userId, which
        // initViews set from the same session id.
        nameValuePairs.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildBaseXml2()));
        new ApiRequestTask(activity, nameValuePairs, "PasswordReminder").execute();
    }

    /**
     * Shows the clear button only while the field has text. It also removes any validation error,
     * so a message disappears as soon as the user types.
     */
    private void updateClearButton(EditText editText, ImageButton imageButton, CharSequence input) {
        if (editText != null && imageButton != null) {
            imageButton.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
            editText.setError(null);
        }
    }

    /**
     * Shared by all nine fields, so onTextChanged must work out which field changed.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing needs to be implemented here...
        }

        public void onTextChanged(CharSequence input, int start, int before, int count) {
            for (int i = 0; i < editTexts.length; i++) {
                EditText editText = editTexts[i];
                // The first field, in array order, whose current text hash equals the changed
                // text's hash receives the update, and the loop stops there.
                if (input.hashCode() == editText.getText().hashCode()) {
                    updateClearButton(editText, imageButtons[i], input);
                    break;
                }
            }
        }

        public void afterTextChanged(Editable s) {
            // nothing needs to be implemented here...
        }
    };

    /**
     * The isShowing guards make repeated show or dismiss calls from overlapping requests harmless.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String action, final Object receivedObject, final ArrayList<?> receivedList) {
        // Actions are matched ignoring case, against the tags passed to ApiRequestTask.
        if (action.equalsIgnoreCase("PasswordReminder")) {
            if (receivedList != null) {
                // The reply list is passed to the adapter through a raw cast. Items are later read
                // back with toString() in submitUpdate.
                spinnerAdapter = new QuestionAdapter(activity, R.layout.custom_row_spinner, (ArrayList) receivedList);
                // Spinner
                spnQuestions.setAdapter(spinnerAdapter);
            }
        } else if (action.equalsIgnoreCase("UpdateUserSetup")) {
            // A null result leaves the progress dialog open. Only onError closes it in that
            // case.
            if (receivedObject != null) {
                dismissProgressDialog();
                ServerResponse centerResult = (ServerResponse) receivedObject;
                // This is remembered so that onPositiveClick can decide whether to leave the
                // screen after the dialog.
                pendingAction = centerResult.getAction();
                // Display response status
                new MessageDialog(activity, centerResult.getTitle(), centerResult.getMessage(), centerResult.getOkLabel(), centerResult.getCancelLabel(), action);
            }
        }
    }

    @Override
    public void onNegativeClick(String from, String message) {

    }

    @Override
    public void onError(String from, Exception error) {
        // Closes the shared dialog for any failed request, whatever its action, and shows no
        // message.
        dismissProgressDialog();
    }

    @Override
    public void onPositiveClick(String action, String status) {
        // Leaves the screen only when the last update reply named the action "UpdateUser"; any
        // other value keeps the user here to correct the form.
        if (pendingAction.equalsIgnoreCase("UpdateUser")) {
            onBackPressed();
        }
    }

    public void click(View v) {

        // Dispatches on the clicked view's id; ids not listed are ignored.
        switch (v.getId()) {
            // The push toggle also updates the application's flag at once, while the order-PDF
            // toggle below changes only local state until the next submit.
            case R.id.imgPushNotification:
                if (pushEnabled) {
                    pushEnabled = false;
                    SwiftCloudApplication.getInstance().setTermsAccepted(pushEnabled);
                    imgPushNotification.setImageResource(R.drawable.off);
                    imgPushNotification.setBackgroundColor(Color.parseColor("#c9c9c9"));
                } else {
                    pushEnabled = true;
                    SwiftCloudApplication.getInstance().setTermsAccepted(pushEnabled);
                    imgPushNotification.setImageResource(R.drawable.on);
                    imgPushNotification.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                }
                break;
            case R.id.imgOrderPdf:
                if (orderPdfEnabled) {
                    orderPdfEnabled = false;
                    imgOrderPdf.setImageResource(R.drawable.off);
                    imgOrderPdf.setBackgroundColor(Color.parseColor("#c9c9c9"));
                } else {
                    orderPdfEnabled = true;
                    imgOrderPdf.setImageResource(R.drawable.on);
                    imgOrderPdf.setBackgroundColor(Color.parseColor(SwiftCloudApplication.getInstance().getThemeColor()));
                }
                break;
            case R.id.relBasketCount:
                // The logged-in flag is cleared before the basket screen opens.
                cloudAppShared.setLoggedIn(false);
                // Start basket activity
                startActivity(new Intent(activity, Basket.class));
                // Override animation
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.relDropdown:
                try {
                    // Lets a tap on the surrounding row open the spinner; any exception is
                    // ignored.
                    spnQuestions.performClick();
                } catch (Exception e) {
                    // Do nothing
                }
                break;
            // Clearing a field fires textWatcher with empty text, which hides that field's clear
            // button again.
            case R.id.ibtnFirstName:
                edtFirstName.setText("");
                break;
            case R.id.ibtnSecondName:
                edtSecondName.setText("");
                break;
            case R.id.ibtnEmail:
                edtEmail.setText("");
                break;
            case R.id.ibtnPassword:
                edtPassword.setText("");
                break;
            case R.id.ibtnConfirmPassword:
                edtConfirmPassword.setText("");
                break;
            case R.id.ibtnAnswer:
                edtAnswer.setText("");
                break;
            case R.id.ibtnTelephone:
                edtTelephone.setText("");
                break;
            case R.id.ibtnMobile:
                edtMobile.setText("");
                break;
            case R.id.ibtnFax:
                edtFax.setText("");
                break;
            case R.id.btnUpdateUser:
                submitUpdate();
                break;
            case R.id.relBackButton:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks run in a fixed order and the first failure sets an error, moves focus and stops; the
     * request is sent only if all pass. The email is checked for emptiness before the names, and
     * its format only after both names.
     */
    private void submitUpdate() {

        // Get user details
        firstName = edtFirstName.getText().toString().trim();
        secondName = edtSecondName.getText().toString().trim();
        email = edtEmail.getText().toString().trim();
        password = edtPassword.getText().toString().trim();
        confirmPassword = edtConfirmPassword.getText().toString().trim();
        answer = edtAnswer.getText().toString().trim();
        telephone = edtTelephone.getText().toString().trim();
        mobile = edtMobile.getText().toString().trim();
        fax = edtFax.getText().toString().trim();

        // With no questions loaded, question keeps its earlier value, which is null on the first
        // submit.
        if (spnQuestions.getCount() > 0) {
            question = spnQuestions.getSelectedItem().toString();
        }

        if (password != null) {
            passwordLength = password.length();
        }

        if (email.equalsIgnoreCase("")) {
            edtEmail.setError(getResources().getString(R.string.enter_email));
            edtEmail.requestFocus();

        } else if (firstName.equalsIgnoreCase("")) {
            edtFirstName.setError(getResources().getString(R.string.enter_first_name));
            edtFirstName.requestFocus();

        } else if (secondName.equalsIgnoreCase("")) {
            edtSecondName.setError(getResources().getString(R.string.enter_last_name));
            edtSecondName.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            edtEmail.setError(getResources().getString(R.string.invalid_email));
            edtEmail.requestFocus();

        } else if (!password.equalsIgnoreCase("") || !confirmPassword.equalsIgnoreCase("")) {
            if (password.equalsIgnoreCase("")) {
                edtPassword.setError(getResources().getString(R.string.enter_password));
                edtPassword.requestFocus();

            } else if (passwordLength < 6) {
                edtPassword.setError(getResources().getString(R.string.invalid_password_length));
                edtPassword.requestFocus();
            } else if (!AppUtils.hasLowercase(password)) {
                edtPassword.setError(getResources().getString(R.string.password_contain_lower));
                edtPassword.requestFocus();
            } else if (!AppUtils.hasUppercase(password)) {
                edtPassword.setError(getResources().getString(R.string.password_contain_upper));
                edtPassword.requestFocus();
            } else if (!AppUtils.hasDigit(password)) {
                edtPassword.setError(getResources().getString(R.string.password_contain_number));
                edtPassword.requestFocus();

            } else if (confirmPassword.equalsIgnoreCase("")) {
                edtConfirmPassword.setError(getResources().getString(R.string.enter_confirm_password));
                edtConfirmPassword.requestFocus();

            } else if (!confirmPassword.equals(password)) {
                edtConfirmPassword.setError(getResources().getString(R.string.enter_same_password));
                edtConfirmPassword.requestFocus();

            } else if (answer.equalsIgnoreCase("")) {
                edtAnswer.setError(getResources().getString(R.string.enter_answer));
                edtAnswer.requestFocus();

            } else if (telephone.equalsIgnoreCase("")) {
                edtTelephone.setError(getResources().getString(R.string.enter_telephone));
                edtTelephone.requestFocus();

            } else if (mobile.equalsIgnoreCase("")) {
                edtMobile.setError(getResources().getString(R.string.enter_telephone));
                edtMobile.requestFocus();

            } else {

                // Perform async task to submit update
                showProgressDialog();
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("p_module", "UpdateUserSetup"));
                nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
                // The password goes out Base64-encoded inside the XML message, with both toggles
                // written as "Y" or "N".
                nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildRegistrationRequest(firstName, secondName, email,
                        AppUtils.encodeBase64(password), question, answer, telephone, mobile, fax,
                        (pushEnabled) ? "Y" : "N", (orderPdfEnabled) ? "Y" : "N")));
                new ApiRequestTask(activity, nameValuePairs, "UpdateUserSetup").execute();

            }
        } else if (answer.equalsIgnoreCase("")) {
            // No-password branch: the same remaining checks as above, then the same request,
            // carrying an encoded empty password.
            edtAnswer.setError(getResources().getString(R.string.enter_answer));
            edtAnswer.requestFocus();

        } else if (telephone.equalsIgnoreCase("")) {
            edtTelephone.setError(getResources().getString(R.string.enter_telephone));
            edtTelephone.requestFocus();

        } else if (mobile.equalsIgnoreCase("")) {
            edtMobile.setError(getResources().getString(R.string.enter_telephone));
            edtMobile.requestFocus();

        } else {

            // Perform async task to submit update
            showProgressDialog();
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("p_module", "UpdateUserSetup"));
            nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
            nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildRegistrationRequest(firstName, secondName, email,
                    AppUtils.encodeBase64(password), question, answer, telephone, mobile, fax,
                    (pushEnabled) ? "Y" : "N", (orderPdfEnabled) ? "Y" : "N")));
            // The reply reaches onSuccess as "UpdateUserSetup"; a failure reaches onError, which
            // only closes the dialog.
            new ApiRequestTask(activity, nameValuePairs, "UpdateUserSetup").execute();

        }
    }

    /**
     * The back button and onPositiveClick also route here, so every exit uses the same slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Android, requestWindowFeature must be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.user_setup);

        // If the session check fails, initViews is skipped: no views are wired, no requests start,
        // and activity stays null.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity is set only by initViews, which also registers the receiver.
        if (activity != null) {
            // Unregistering a receiver that was never registered would throw, hence the check on
            // activity, which only initViews sets.
            unregisterReceiver(finishReceiver);
        }
    }

    // Closes this screen when the menu broadcast arrives
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // activity is null when initViews never ran; in that case the broadcast is
                // ignored.
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitUpdate();
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the Basket activity, so the count
        // reflects changes made there.
        updateBasketBadge();
    }

}
