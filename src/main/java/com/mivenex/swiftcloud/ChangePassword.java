/*
 * Lets the user set a new password: it checks an email, a new password and its confirmation, sends
 * them to the server and reports the reply in a dialog. onCreate loads the layout and, only after
 * the session check, initViews binds the fields, draws their borders, sizes and loads the logo and
 * attaches one shared TextWatcher. A valid submit shows the loading dialog and starts an
 * ApiRequestTask tagged "UserPasswordReset", and onSuccess or onError hides that dialog. The
 * action from the server's reply is kept in resetAction, and onPositiveClick closes the screen
 * only when that action is "PasswordReset".
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ServerResponse;
import unnamed.MessageDialog;
import unnamed.DialogListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ApiRequestTask;
import unnamed.ApiCallback;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * This activity is used to change the user password.
 */
public class ChangePassword extends Activity implements TextView.OnEditorActionListener, ApiCallback, DialogListener {

	/**
	 * All the views on the page
	 */
	public EditText[] editTexts = new EditText[3];
	public EditText emailField, passwordField, confirmPasswordField;
	/**
	 * Parallel to editTexts: index i holds the clear button of field i, and both arrays are filled
	 * at the end of initViews.
	 */
	public ImageButton[] clearButtons = new ImageButton[3];
	public ImageButton emailClearButton, passwordClearButton, confirmClearButton;
	public ImageView logoView;
	public Button submitButton;
	public RelativeLayout emailLayout, passwordLayout, confirmPasswordLayout;

	/**
	 * This variable maintains the reset password action
	 */
	public String resetAction = "";

	/**
	 * The loading dialog
	 */
	public LoadingDialog progress;

	/**
	 * The context passed to helpers
	 */
	public Context context;

	/**
	 * The background components
	 */
	public GradientDrawable strokeDrawable;

	/**
	 * The text watcher that listens to change of an {@code EditText}.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The callback does not say which field changed, so the field is found by comparing
			// the hash of s with each field's current text; the first match in email, password,
			// confirm order gets its clear button updated.
			for (int i = 0; i < editTexts.length; i++) {
				if (s.hashCode() == editTexts[i].getText().hashCode()) {
					updateClearVisibility(editTexts[i], clearButtons[i], s);
					break;
				}
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null) {
			event.getKeyCode();
		}
		// Returning false leaves the keyboard action to the default handling.
		return false;
	}

	/**
	 * Click handler (onclick listener) for various components on this view
	 * @param v
	 */
	public void click(View v){
		switch (v.getId()) { //handle click
		case R.id.btnChangePassword: //validate the entered email and password fields
			EditText focusField = null;
			// All three values are trimmed, so surrounding spaces are neither validated nor sent.
			String email = emailField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			String confirmPassword = confirmPasswordField.getText().toString().trim();
			int len = password.length();
			// Checks run in order and only the first failure is reported and focused; e.g.
			// "abc123" passes the length and lowercase checks, then fails on uppercase.
			if (email.equalsIgnoreCase("")) {
				emailField.setError(getResources().getString(R.string.enter_email));
				focusField = emailField;
			} else if (password.equalsIgnoreCase("")) {
				passwordField.setError(getResources().getString(R.string.enter_password));
				focusField = passwordField;
			} else if (len < 6) {
				passwordField.setError(getResources().getString(R.string.invalid_password_length));
				focusField = passwordField;
			} else if (!AppUtils.hasLowercase(password)) {
				passwordField.setError(getResources().getString(R.string.password_contain_lower));
				focusField = passwordField;
			} else if (!AppUtils.hasUppercase(password)) {
				passwordField.setError(getResources().getString(R.string.password_contain_upper));
				focusField = passwordField;
			} else if (!AppUtils.hasDigit(password)) {
				passwordField.setError(getResources().getString(R.string.password_contain_number));
				focusField = passwordField;
			} else if (!confirmPassword.equals(password)){
				confirmPasswordField.setError(getResources().getString(R.string.enter_same_password));
				focusField = confirmPasswordField;
			} else if (confirmPassword.equalsIgnoreCase("")) {
				confirmPasswordField.setError(getResources().getString(R.string.enter_confirm_password));
				focusField = confirmPasswordField;
			} else { //email and password validated
				showProgress(); //show loading dialog
				// Capacity 2 matches the two parameters, the module name and the XML message.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("p_module", "UserPasswordReset"));
				// The password is Base64-encoded before it goes into the message built together
				// with the email.
				String data = XmlMessageBuilder.buildLoginRequest(email, AppUtils.encodeBase64(password));
				nameValuePairs.add(new BasicNameValuePair("p_msg", data));
				// The tag "UserPasswordReset" is echoed back as the async argument of
				// onSuccess, where it is checked.
				new ApiRequestTask(context, nameValuePairs, "UserPasswordReset").execute();
			}
			// focusField stays null when validation passes, so the request path moves no focus.
			if (focusField != null) focusField.requestFocus();
			break;
		// The three image buttons empty their fields; the watcher then hides the button again
		// because the text length becomes 0.
		case R.id.ibtnEmail:
			emailField.setText("");
			break;
		case R.id.ibtnPassword:
			passwordField.setText("");
			break;
		case R.id.ibtnConfirmPassword:
			confirmPasswordField.setText("");
			break;
		}
	}

	/**
	 * Shows the clear button of an {@link EditText} only while it has text, and clears its error.
	 * @param editText
	 * @param imageButton
	 * @param string
	 */
	public final void updateClearVisibility(EditText editText, ImageButton imageButton, CharSequence string) {
		if (editText != null && imageButton != null) {
			// Any edit also clears an error left on the field by an earlier submit.
			imageButton.setVisibility( string.length() > 0 ? View.VISIBLE : View.GONE );
			editText.setError(null);
		}
	}

	/**
	 * Hide the loading dialog
	 */
	public final void hideProgress() {
		// Does nothing if the dialog was never created or is already hidden, so both server
		// callbacks can call it without checks.
		if (progress != null && progress.isShowing()) progress.dismiss();
	}

	/**
	 * Method to initialize all the components
	 */
	public final void initViews() {
		context = this;
		progress = new LoadingDialog(context);
		SwiftCloudApplication app = (SwiftCloudApplication) getApplication();
		emailField = (EditText) findViewById(R.id.edtEmail);
		passwordField = (EditText) findViewById(R.id.edtPassword);
		confirmPasswordField = (EditText) findViewById(R.id.edtConfirmPassword);
		emailClearButton = (ImageButton) findViewById(R.id.ibtnEmail);
		passwordClearButton = (ImageButton) findViewById(R.id.ibtnPassword);
		confirmClearButton = (ImageButton) findViewById(R.id.ibtnConfirmPassword);
		logoView = (ImageView) findViewById(R.id.imgLogo);
		submitButton = (Button) findViewById(R.id.btnChangePassword);
		RelativeLayout main = (RelativeLayout) findViewById(R.id.relMain);
		emailLayout = (RelativeLayout) findViewById(R.id.relEmail);
		passwordLayout = (RelativeLayout) findViewById(R.id.relPassword);
		confirmPasswordLayout = (RelativeLayout) findViewById(R.id.relConfirmPassword);
		emailField.setTypeface(FontManager.getInstance().getTypeface());
		passwordField.setTypeface(FontManager.getInstance().getTypeface());
		confirmPasswordField.setTypeface(FontManager.getInstance().getTypeface());
		submitButton.setTypeface(FontManager.getInstance().getTypeface());
		// The same field is reused for the three container backgrounds, each given a stroke of the
		// list_seperator dimension in the border colour from apiClient.
		strokeDrawable = (GradientDrawable) emailLayout.getBackground();
		strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
				Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getBorderColor()));
		strokeDrawable = (GradientDrawable) passwordLayout.getBackground();
		strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
				Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getBorderColor()));
		strokeDrawable = (GradientDrawable) confirmPasswordLayout.getBackground();
		strokeDrawable.setStroke((int) getResources().getDimension(R.dimen.list_seperator),
				Color.parseColor(SwiftCloudApplication.getInstance().apiClient.getBorderColor()));

		// set the logo image
		if (SwiftCloudApplication.getInstance().defaultLanguage.equalsIgnoreCase("")) {
			logoView.setBackgroundResource(R.drawable.logo_blue);
		} else {
			//main container width
			int containerWidth = getResources().getDrawable(R.drawable.edt_forgot_password).getIntrinsicWidth();
			//logo image height and width
			Drawable logoDrawable = getResources().getDrawable(R.drawable.logo_blue);
			int logoHeight = logoDrawable.getIntrinsicHeight();
			int logoWidth = logoDrawable.getIntrinsicWidth();
			// calculate to fit the logo image
			double aspect;
			try {
				// Any failure reading the ratio from apiClient falls back to the bundled logo's
				// own width-to-height ratio.
				aspect = Double.parseDouble(SwiftCloudApplication.getInstance().apiClient.getLogoAspectRatio());
			} catch(Exception e) {
				aspect = ((double) logoWidth / logoHeight);
			}
			// Width follows the aspect at the bundled logo's height, capped at 60% of the
			// container; e.g. height 100 and aspect 4 give width 400, and a 500-wide container
			// caps it at 300 with height 75.
			int width = (int) (logoHeight * aspect);
			int height = logoHeight;
			if (width > containerWidth * 0.6) {
				width = (int) (containerWidth * 0.6);
				height = (int) (width / aspect);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			logoView.setLayoutParams(layoutParams);
			// load the remote logo image
			if (SwiftCloudApplication.getInstance().defaultLanguage != null
					&& !SwiftCloudApplication.getInstance().defaultLanguage.equalsIgnoreCase("")) {
				// Loading starts only after the view's size has been set above.
				ImageLoader.getInstance()
				.displayImage(SwiftCloudApplication.getInstance().defaultLanguage,
						logoView, SwiftCloudApplication.getInstance().getDisplayOptions(),
						SwiftCloudApplication.getInstance().getLoadListener());
			}
		}

		// set up generic UI stuff along with email, password fields
		editTexts[0] = emailField;
		editTexts[1] = passwordField;
		editTexts[2] = confirmPasswordField;
		clearButtons[0] = emailClearButton;
		clearButtons[1] = passwordClearButton;
		clearButtons[2] = confirmClearButton;
		// Only the confirmation field gets the editor action listener.
		confirmPasswordField.setOnEditorActionListener(this);
		emailField.addTextChangedListener(textWatcher);
		passwordField.addTextChangedListener(textWatcher);
		confirmPasswordField.addTextChangedListener(textWatcher);
	}
	/**
	 * Show the loading dialog
	 */
	public final void showProgress() {
		// Skips show when the dialog is already visible, so repeated submits do not show it again.
		if (progress != null && !progress.isShowing()) progress.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back plays the reverse slide, left in and right out.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.change_password);
		// When the session check fails, initViews is skipped and the layout stays unbound.
		if (AppUtils.checkSession(this)) initViews();
	}

	@Override
	public void onError(String async, Exception exception) {
		// Only the loading dialog is hidden; no message is shown on failure.
		hideProgress();
	}

	@Override
	public void onNegativeClick(String key, String error) {
	}

	@Override
	public void onSuccess(String async, Object response,
			ArrayList<?> activeDispatchList) {
		hideProgress();
		// Replies under other tags only hide the loading dialog.
		if (async.equalsIgnoreCase("UserPasswordReset")) {
			if (response != null) {
				ServerResponse serverResponse = (ServerResponse) response; 
				resetAction = serverResponse.getAction(); 
				// The reset action is saved before the dialog appears so onPositiveClick can decide
				// whether to leave the screen.
				new MessageDialog(context, serverResponse.getTitle(), serverResponse.getMessage(), serverResponse.getPositiveButton(), serverResponse.getNegativeButton(), async);
			}
		}
	}

	
	@Override
	public void onPositiveClick(String key, String value) {
		// Any other action, the initial empty string included, keeps the user on this screen after
		// the positive button.
		if (resetAction.equalsIgnoreCase("PasswordReset")) { 
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		}
	}

}
