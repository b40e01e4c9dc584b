/*
 * Runs the first sign-up screen. It collects a business name, first and last name, email, a
 * password with confirmation, and a security question and answer. It checks these values on the
 * device, then asks the server to accept the contact details before opening the second step. Setup
 * happens in initViews only when the session check passes: it registers a finish broadcast, wires
 * the listeners and requests the security question list. Each server call goes through
 * ApiRequestTask with a tag, and onSuccess or onError branch on that tag and dismiss the shared
 * loading dialog.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.mivenex.smallbeer.R;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppUtils;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.QuestionAdapter;
import unnamed.ServerResponse;

public class SignUpStepOne extends Activity implements ApiCallback, OnEditorActionListener, DialogListener,
        OnFocusChangeListener {

    /**
     * Set to this activity in initViews and used as the context for dialogs, the adapter and each
     * ApiRequestTask started here. Being static, it holds the most recently initialised instance.
     */
    public static Context currentContext;

    /**
     * Paired by index with imageButtons, as filled in initViews: slot i of each array belongs to
     * the same field, so the text watcher can find the clear button for a changed field. Both
     * arrays must keep the same order.
     */
    public EditText[] editTexts = new EditText[7];

    public EditText companyNameField, firstNameField, lastNameField, emailField, passwordField,
            confirmPasswordField, answerField;

    public Spinner questionsSpinner;

    public ImageButton firstNameButton, lastNameButton, emailButton, passwordButton,
            confirmPasswordButton, answerButton, companyNameButton;

    public ImageButton[] imageButtons = new ImageButton[7];

    public TextView stepOneText, securityQuestionText, termsConditionsText, privacyPolicyText;

    public Button nextButton;

    public LoadingDialog progressDialog;

    public RelativeLayout backButtonLayout, headerLayout;

    public SwiftCloudApplication application;

    /**
     * Snapshot of the trimmed form values taken by submitForm. onSuccess reads them again when the
     * JoinNow reply arrives, so they carry the values that were sent, not whatever the fields hold
     * later.
     */
    public String firstName, lastName, email, password, confirmPassword, answer, question,
            companyName;

    /**
     * Length of the trimmed password, compared against the six-character minimum in submitForm.
     */
    public int passwordLength;

    /**
     * Broadcasts with this action reach finishReceiver once initViews has registered it.
     */
    public IntentFilter intentFilter = new IntentFilter("com.swiftcloiud.signup");

    /**
     * One watcher is shared by all seven fields, so onTextChanged has to work out which field
     * fired.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Compares the hash of the changed text with the hash of each field's current text, in
            // array order, and updates the first match together with the clear button at the same
            // index.
            for (int i = 0; i < editTexts.length; i++) {
                if (s.hashCode() == editTexts[i].getText().hashCode()) {
                    updateFieldStatus(editTexts[i], imageButtons[i], s);
                    break;
                }
            }
        }
    };

    /**
     * Handles taps from the layout. Navigation targets act at once, while the clear buttons only
     * choose which field to empty, and the emptying happens after the switch.
     */
    public void click(View view) {
        EditText editText = null;

        switch (view.getId()) {
            case R.id.relBackButton:
                this.onBackPressed();
                break;
            case R.id.txtTermsConditions:
                // Marks the user as not logged in before opening the terms page with from=signup;
                // the privacy page below does the same.
                application.setLoggedIn(false);
                startActivity(new Intent(this, TermsAndConditions.class).putExtra("from", "signup"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.txtPrivacyPolicy:
                application.setLoggedIn(false);
                startActivity(new Intent(this, PrivacyPolicy.class).putExtra("from", "signup"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.btnNext:
                submitForm();
                break;
            case R.id.relDropdown:
                // Tapping the dropdown area opens the spinner; any exception is swallowed, so the
                // tap then does nothing.
                try {
                    questionsSpinner.performClick();
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case R.id.ibtnCompanyName:
                editText = companyNameField;
                break;
            case R.id.ibtnFirstName:
                editText = firstNameField;
                break;
            case R.id.ibtnSecondName:
                editText = lastNameField;
                break;
            case R.id.ibtnEmail:
                editText = emailField;
                break;
            case R.id.ibtnPassword:
                editText = passwordField;
                break;
            case R.id.ibtnConfirmPassword:
                editText = confirmPasswordField;
                break;
            case R.id.ibtnAnswer:
                editText = answerField;
                break;

            default:
                break;
        }
        // Emptying the field also fires the shared text watcher, which hides the clear button for
        // a zero-length text and removes any error on the field.
        if (editText != null) {
            editText.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // The reverse slide animation is applied after the default back handling finishes the
        // activity.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts the no-title feature when it is requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.signup_step_one);
        // When the session check fails, initViews never runs: no views are bound, no receiver is
        // registered and application stays null.
        if (AppUtils.checkSession(this)) {
            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered in initViews, which runs only when checkSession passes;
        // application is set there right after registering, so it marks that registration happened.
        if (application != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the answer field has this listener, so Enter or the keyboard's Done action submits
        // the form as if Next were tapped. Returning false leaves the event to the default
        // handling as well.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            submitForm();
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when focus leaves a field, and only for the business name and email;
        // each one starts a server request.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.edtCompanyName:
                    validateCompanyName();
                    break;
                case R.id.edtEmail:
                    validateEmail();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onError(String tag, Exception e) {
        // A failed request, whatever its tag, only hides the loading dialog so the screen is
        // usable again.
        this.progressDialog.dismiss();
    }

    @Override
    public void onNegativeClick(String tag, String message) {
        // The dialog for a ValidateCompanyName reply is created with that tag, which lets these
        // handlers tell it apart. The negative choice sends the user back to the business name,
        // and the positive one moves on to the first name.
        if (tag.equalsIgnoreCase("ValidateCompanyName")) {
            companyNameField.requestFocus();
        }
    }

    @Override
    public void onPositiveClick(String tag, String message) {
        if (tag.equalsIgnoreCase("ValidateCompanyName")) {
            firstNameField.requestFocus();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(String tag, Object response, ArrayList<?> array) {
        // Every request here shows the same loading dialog first, so each reply dismisses it
        // before branching on the request's tag.
        this.progressDialog.dismiss();

        // The security question list fills the spinner; submitForm later reads the selected item's
        // text as the question.
        if (tag.equalsIgnoreCase("PasswordReminder") && array != null) {
            QuestionAdapter questionAdapter = new QuestionAdapter(currentContext,
                    R.layout.custom_row_spinner, (ArrayList) array);
            questionsSpinner.setAdapter(questionAdapter);
        } else if (tag.equalsIgnoreCase("JoinNow") && response != null) {
            ServerResponse serverResponse = (ServerResponse) response;
            if (serverResponse.getStatus().equalsIgnoreCase("Ok")) {

                // Once the server accepts the contact details, the second step receives all
                // collected values, with the password Base64-encoded under the key pd. These are
                // the fields stored by submitForm when the request was sent.
                startActivity(new Intent(currentContext, SignUpStepTwo.class)
                        .putExtra("cn", companyName).putExtra("fn", firstName)
                        .putExtra("ln", lastName).putExtra("e", email)
                        .putExtra("pd", AppUtils.encodeBase64(password)).putExtra("q", question)
                        .putExtra("a", answer));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            } else if (serverResponse.getStatus().equalsIgnoreCase("Fail")) {
                // A Fail status shows the server's own title, message and button texts, tagged
                // JoinNow, and the user stays on this screen.
                new MessageDialog(currentContext, serverResponse.getTitle(), serverResponse.getMessage(),
                        serverResponse.getPositiveText(), serverResponse.getNegativeText(), tag);
            }
        } else if (tag.equalsIgnoreCase("ValidateCompanyName") && response != null) {
            ServerResponse serverResponse = (ServerResponse) response;
            // A prompt appears only for status Ok with action CheckWithUser. A reply without a
            // status or an action passes silently.
            if (serverResponse.getStatus() != null && serverResponse.getStatus().equalsIgnoreCase("Ok")
                    && serverResponse.getAction() != null
                    && serverResponse.getAction().equalsIgnoreCase("CheckWithUser")) {
                new MessageDialog(currentContext, serverResponse.getTitle(), serverResponse.getMessage(),
                        serverResponse.getPositiveText(), serverResponse.getNegativeText(), tag);
            }
        } else if (tag.equalsIgnoreCase("ValidateEmailReg") && response != null) {
            ServerResponse serverResponse = (ServerResponse) response;
            // A Fail status means the email was refused, so focus returns to the email field
            // before the server's message is shown.
            if (serverResponse.getStatus() != null && serverResponse.getStatus().equalsIgnoreCase("Fail")) {
                emailField.requestFocus();
                new MessageDialog(currentContext, serverResponse.getTitle(), serverResponse.getMessage(),
                        serverResponse.getPositiveText(), serverResponse.getNegativeText(), tag);
            }
        }
       
    }
    
    /**
     * Shows the clear button only while the field holds text, and drops any error on every edit.
     * Example: typing one letter into an empty field shows the button, and deleting it hides the
     * button again.
     */
    public final void updateFieldStatus(EditText editText, ImageButton imageButton, CharSequence text) {
        if (editText != null && imageButton != null) {
            imageButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
            editText.setError(null);
        }
    }

    /**
     * Asks the server for the list of security questions, sending the current session id. The
     * loading dialog shown here is dismissed in onSuccess or onError.
     */
    public final void sendPasswordReminder() {
	    progressDialog.show();
	    List<NameValuePair> reminderParams = new ArrayList<NameValuePair>();
	    reminderParams.add(new BasicNameValuePair("p_module", "PasswordReminder"));
	    reminderParams.add(new BasicNameValuePair("p_usr_id", SwiftCloudApplication.getInstance().getSessionId()));
	    reminderParams.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBaseXml2()));
	    new ApiRequestTask(currentContext, reminderParams, "PasswordReminder").execute();
	}

    public final void initViews() {
        // The receiver is registered before application is assigned, and onDestroy checks that
        // application is non-null to know it must unregister.
        currentContext = this;
        registerReceiver(finishReceiver, intentFilter);
        application = (SwiftCloudApplication) this.getApplication();
        progressDialog = new LoadingDialog(currentContext);
        companyNameField = (EditText) findViewById(R.id.edtCompanyName);
        firstNameField = (EditText) findViewById(R.id.edtFirstnName);
        lastNameField = (EditText) findViewById(R.id.edtSecondName);
        emailField = (EditText) findViewById(R.id.edtEmail);
        passwordField = (EditText) findViewById(R.id.edtPassword);
        confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPassword);
        answerField = (EditText) findViewById(R.id.edtAnswer);

        questionsSpinner = (Spinner) findViewById(R.id.spnQuestions);

        stepOneText = (TextView) findViewById(R.id.txtStepOne);
        securityQuestionText = (TextView) findViewById(R.id.txtSecurityQuestion);
        termsConditionsText = (TextView) findViewById(R.id.txtTermsConditions);
        privacyPolicyText = (TextView) findViewById(R.id.txtPrivacyPolicy);

        nextButton = (Button) findViewById(R.id.btnNext);

        firstNameButton = (ImageButton) findViewById(R.id.ibtnFirstName);
        lastNameButton = (ImageButton) findViewById(R.id.ibtnSecondName);
        emailButton = (ImageButton) findViewById(R.id.ibtnEmail);
        passwordButton = (ImageButton) findViewById(R.id.ibtnPassword);
        confirmPasswordButton = (ImageButton) findViewById(R.id.ibtnConfirmPassword);
        answerButton = (ImageButton) findViewById(R.id.ibtnAnswer);
        companyNameButton = (ImageButton) findViewById(R.id.ibtnCompanyName);

        backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
        headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

        // Implement font face
        companyNameField.setTypeface(FontManager.getInstance().getTypeface());
        firstNameField.setTypeface(FontManager.getInstance().getTypeface());
        lastNameField.setTypeface(FontManager.getInstance().getTypeface());
        emailField.setTypeface(FontManager.getInstance().getTypeface());
        passwordField.setTypeface(FontManager.getInstance().getTypeface());
        confirmPasswordField.setTypeface(FontManager.getInstance().getTypeface());
        answerField.setTypeface(FontManager.getInstance().getTypeface());

        stepOneText.setTypeface(FontManager.getInstance().getTypeface());
        securityQuestionText.setTypeface(FontManager.getInstance().getTypeface());
        nextButton.setTypeface(FontManager.getInstance().getTypeface());
        termsConditionsText.setTypeface(FontManager.getInstance().getTypeface());
        privacyPolicyText.setTypeface(FontManager.getInstance().getTypeface());

        // Change Header background color
        headerLayout.setBackgroundColor(Color.parseColor(application.themeColor));

        // Back button
        sizeLayoutToScreen(backButtonLayout);

        // Only the answer field submits from the keyboard, and only the business name and email
        // fields react to losing focus.
        answerField.setOnEditorActionListener(this);
        companyNameField.setOnFocusChangeListener(this);
        emailField.setOnFocusChangeListener(this);

        // The index order here must match imageButtons below, since the text watcher uses the same
        // index for both.
        editTexts[0] = firstNameField;
        editTexts[1] = lastNameField;
        editTexts[2] = emailField;
        editTexts[3] = passwordField;
        editTexts[4] = confirmPasswordField;
        editTexts[5] = answerField;
        editTexts[6] = companyNameField;

        imageButtons[0] = firstNameButton;
        imageButtons[1] = lastNameButton;
        imageButtons[2] = emailButton;
        imageButtons[3] = passwordButton;
        imageButtons[4] = confirmPasswordButton;
        imageButtons[5] = answerButton;
        imageButtons[6] = companyNameButton;

        companyNameField.addTextChangedListener(textWatcher);
        firstNameField.addTextChangedListener(textWatcher);
        lastNameField.addTextChangedListener(textWatcher);
        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        confirmPasswordField.addTextChangedListener(textWatcher);
        answerField.addTextChangedListener(textWatcher);

        // The question list is requested last, after the spinner and the loading dialog exist.
        sendPasswordReminder();
    }

    /**
     * Stores the trimmed values, then validates them in a fixed order. The first failing check
     * sets an error on its field, focuses it and stops, so only one error shows at a time. A
     * request is sent only when every check passes.
     */
    public final void submitForm() {
        companyName = companyNameField.getText().toString().trim();
        firstName = firstNameField.getText().toString().trim();
        lastName = lastNameField.getText().toString().trim();
        email = emailField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        confirmPassword = confirmPasswordField.getText().toString().trim();
        answer = answerField.getText().toString().trim();

        // With an empty spinner, question keeps its previous value, which is null until a question
        // has first been read.
        if (questionsSpinner.getCount() > 0) {
            question = questionsSpinner.getSelectedItem().toString();
        }

        if (password != null) {
            passwordLength = password.length();
        }

        if (companyName.equalsIgnoreCase("")) {
            companyNameField.setError(getResources().getString(
                    R.string.please_enter_name_of_your_business));
            companyNameField.requestFocus();
        } else if (firstName.equalsIgnoreCase("")) {
            firstNameField.setError(getResources().getString(R.string.enter_first_name));
            firstNameField.requestFocus();
        } else if (lastName.equalsIgnoreCase("")) {
            lastNameField.setError(getResources().getString(R.string.enter_last_name));
            lastNameField.requestFocus();
        } else if (email.equalsIgnoreCase("")) {
            emailField.setError(getResources().getString(R.string.enter_email));
            emailField.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            emailField.setError(getResources().getString(R.string.invalid_email));
            emailField.requestFocus();
        } else if (password.equalsIgnoreCase("")) {
            passwordField.setError(getResources().getString(R.string.enter_password));
            passwordField.requestFocus();
        } else if (passwordLength < 6) {
            passwordField.setError(getResources().getString(R.string.invalid_password_length));
            passwordField.requestFocus();
        } else if (!AppUtils.hasLowercase(password)) {
            passwordField.setError(getResources().getString(R.string.password_contain_lower));
            passwordField.requestFocus();
        } else if (!AppUtils.hasUppercase(password)) {
            passwordField.setError(getResources().getString(R.string.password_contain_upper));
            passwordField.requestFocus();
        } else if (!AppUtils.hasDigit(password)) {
            passwordField.setError(getResources().getString(R.string.password_contain_number));
            passwordField.requestFocus();
        } else if (confirmPassword.equalsIgnoreCase("")) {
            confirmPasswordField.setError(getResources()
                    .getString(R.string.enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!confirmPassword.equals(password)) {
            confirmPasswordField.setError(getResources().getString(R.string.enter_same_password));
            confirmPasswordField.requestFocus();
        } else if (answer.equalsIgnoreCase("")) {
            answerField.setError(getResources().getString(R.string.enter_answer));
            answerField.requestFocus();
        } else {
            // Only the business name, the names and the email go to the server now. The password,
            // question and answer stay in fields and are handed to the next step when the reply is
            // Ok.
            progressDialog.show();
            List<NameValuePair> signupParams = new ArrayList<NameValuePair>();
            signupParams.add(new BasicNameValuePair("p_module", "JoinNow"));
            signupParams.add(new BasicNameValuePair("p_msg", MessageBuilder
                    .buildContactXml(companyName, firstName, lastName, email)));
            new ApiRequestTask(currentContext, signupParams, "JoinNow").execute();
        }
    }

    /**
     * Gives the layout a square size taken from the application's header button size. The layout
     * must sit inside a RelativeLayout, because its parameters are cast to
     * RelativeLayout.LayoutParams.
     */
    public final void sizeLayoutToScreen(RelativeLayout relativeLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        params.height = application.getHeaderButtonSize();
        params.width = application.getHeaderButtonSize();
        relativeLayout.setLayoutParams(params);
    }

    public final void validateCompanyName() {
        // A blank business name sends nothing, so moving past an empty field shows no loading
        // dialog; submitForm reports the blank field instead.
        if (companyNameField.getText().toString().trim().equalsIgnoreCase("")) {
            return;
        }
	    progressDialog.show();
	    List<NameValuePair> companyNameParams = new ArrayList<NameValuePair>();
	    companyNameParams.add(new BasicNameValuePair("p_module", "ValidateCompanyName"));
	    companyNameParams.add(new BasicNameValuePair("p_msg",
                MessageBuilder.buildCompanyNameRequest(companyNameField.getText().toString().trim())));
	    // The tag routes the reply to the ValidateCompanyName branch of onSuccess.
	    new ApiRequestTask(currentContext, companyNameParams, "ValidateCompanyName").execute();
	}

    public final void validateEmail() {
        // Uses the same blank guard as validateCompanyName. The format check is left to
        // submitForm, so any non-blank text is sent.
        if (emailField.getText().toString().trim().equalsIgnoreCase("")) {
            return;
        }
	    progressDialog.show();
	    List<NameValuePair> emailParams = new ArrayList<NameValuePair>();
	    emailParams.add(new BasicNameValuePair("p_module", "ValidateEmailReg"));
	    emailParams.add(new BasicNameValuePair("p_msg",
                MessageBuilder.buildEmailXml(emailField.getText().toString().trim())));
	    new ApiRequestTask(currentContext, emailParams, "ValidateEmailReg").execute();
	}



    /**
     * Finishes this activity on any broadcast that matches intentFilter. It is registered in
     * initViews and unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
