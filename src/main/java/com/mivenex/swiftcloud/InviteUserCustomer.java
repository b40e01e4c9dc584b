/*
 * Runs a screen where the user enters an email, a first name and a second name to send an
 * invitation, and shows a list of users returned by the server. onCreate loads the layout and
 * calls initialize only when the session check passes. initialize binds the views, registers the
 * finish receiver, starts a background loader thread and requests the user list. Each request goes
 * through ApiRequestTask under a function name, "SlsInvite" or "InviteUserDisplay", and its result
 * comes back to onSuccess or onError under that same name. A progress dialog is shown before each
 * request and dismissed in either callback.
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
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.ServerResponse;
import unnamed.UserListAdapter;
import unnamed.UserListResponse;
import unnamed.AppUtils;

/**
 * The activity class to invite user customer.
 */
public class InviteUserCustomer extends Activity implements ApiCallback, DialogListener {

	public RelativeLayout backButtonLayout, basketCountLayout, headerLayout;
	public TextView inviteUserLabel, basketCountLabel;
	public EditText firstNameInput, emailInput, secondNameInput;
	public Button inviteButton;
	/**
	 * Session id taken from the application in initialize and sent as p_usr_id with both requests.
	 */
	public String userId;
	public ImageButton emailClearButton, firstNameClearButton, secondNameClearButton;
	/**
	 * Set to this in initialize, so a non-null value also tells onDestroy that the receiver was
	 * registered.
	 */
	public Activity hostActivity;
	public ListView userList;
	public TextView inviteTitleLabel;
	public SwiftCloudApplication app;
	public ProgressDialog progressDialog;
	public IntentFilter intentFilter = new IntentFilter();
	/**
	 * Parallel to clearButtons: index 0 is email, 1 is first name and 2 is second name, filled in
	 * by initialize.
	 */
	public EditText[] inputFields = new EditText[3];
	public ImageButton[] clearButtons = new ImageButton[3];
	public HashMap<String, View> viewsById = new HashMap<String, View>();
	// TextWatcher implementation to check changes in EditText.
	public TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// One watcher serves all three fields, so it finds the field that fired by matching
			// the hash code of the changed text against each field's current text, then updates
			// the clear button at the same index and stops at the first match.
			for (int i = 0; i < inputFields.length; i++) {
				if (s.hashCode() == inputFields[i].getText().hashCode()) {
					updateClearButton(inputFields[i], clearButtons[i], s);
					break;
				}
			}
		}
	};

	/**
	 *  BroadcastReceiver to finish activity on clicking menu item.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes this activity when the menu broadcast registered in initialize arrives; any
			// exception is only printed.
			try {
				if (hostActivity != null) {
					hostActivity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Called when a request fails; hides the progress dialog.
	 */
	@Override
	public void onError(String function, Exception error) {
		// Any failed request only closes the dialog; no message is shown to the user.
		dismissProgressDialog();

	}

	@Override
	public void onNegativeClick(String function, String response) {

	}

	/**
	 * Method to handle click events.
	 * 
	 * @param view view clicked.
	 */
	public void click(View view) {
		// Dispatches by view id. A clear button empties its own field, which fires the text
		// watcher with empty text and so hides that button.
		switch (view.getId()) {
			case R.id.relBackButton :
				onBackPressed();
				break;
			case R.id.relBasketCount :
				// Marks the user as logged out before opening the basket with a slide transition.
				app.setLoggedIn(false);
				startActivity(new Intent(hostActivity, Basket.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				break;
			case R.id.ibtnFirstNameCustomer :
				firstNameInput.setText("");
				break;
			case R.id.ibtnEmailCustomer :
				emailInput.setText("");
				break;
			case R.id.ibtnSecondNameCustomer :
				secondNameInput.setText("");
				break;
			case R.id.btnInviteUserCustomer :
				validateAndInvite();
				break;
		}
	}

	@Override
	public void onPositiveClick(String key, String name) {
	}

	/**
	 * Called with the parsed result of a request.
	 */
	@Override
	public void onSuccess(String function, Object content, ArrayList<?> contentList) {
		// The dialog is closed for every response, before the function name decides how the result
		// is handled.
		dismissProgressDialog();
		if (function.equals("SlsInvite")) {
			if (content != null) {
				final ServerResponse serverResponse = (ServerResponse) content;
				// A status of "Ok" (any case) clears all three inputs, whatever message follows.
				if (serverResponse.getStatus().equalsIgnoreCase("Ok")) {
					// Clear inputs.
					emailInput.setText("");
					firstNameInput.setText("");
					secondNameInput.setText("");
				}
				// Falls back to the invite_user string when the server title is null or empty.
				String alertTitle = serverResponse.getTitle() != null && !TextUtils.isEmpty(serverResponse.getTitle()) ? serverResponse.getTitle() : getString(R.string.invite_user);
				String msg = "";
				// A server message takes priority, and the list is refreshed only when there is
				// none; for example, status "Ok" with message "Done" shows "Done" and leaves the
				// list as it was.
				if (serverResponse.getMessage() != null && !TextUtils.isEmpty(serverResponse.getMessage())) {
					msg = serverResponse.getMessage();
				} else if (serverResponse.getStatus().equalsIgnoreCase("Ok")) {
					msg = getString(R.string.invitation_sent);
					// Refresh user list.
					requestInviteDisplay();
				} else {
					msg = getString(R.string.invitation_not_sent);
				}
				// The request name is passed as the dialog key, which comes back through
				// onPositiveClick.
				new MessageDialog(hostActivity, alertTitle, msg, getString(R.string.button_ok), "", function);
			}
		} else if (function.equals("InviteUserDisplay")) {
			if (content != null) {
				// The adapter is replaced only when the status is "Ok" and the user list is
				// non-empty, so an empty list keeps the previous rows on screen.
				final UserListResponse userListResponse = (UserListResponse) content;
				if (userListResponse.getStatus().equalsIgnoreCase("Ok")) {
					if (userListResponse.getTitle() != null && !TextUtils.isEmpty(userListResponse.getTitle())) {
						inviteTitleLabel.setText(userListResponse.getTitle());
					}
					if (userListResponse.getUsers() != null && userListResponse.getUsers().size() > 0) {
						final UserListAdapter userListAdapter = new UserListAdapter(hostActivity, userListResponse.getUsers());
						userList.setAdapter(userListAdapter);
					}
				}
			}
		}
	}

	/**
	 * Method to update the visibility of clear buttons depending on the input text. 
	 * 
	 * @param editText editText. 
	 * @param imageButton clear button.
	 * @param s char sequence.
	 */
	public final void updateClearButton(EditText editText, ImageButton imageButton, CharSequence s) {
		// Shows the clear button while the text has at least one character, and clears any
		// validation error, so typing after a failed check removes the error.
		if (editText != null && imageButton != null) {
			imageButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			// Hide error.
			editText.setError(null);
		}
	}

	/**
	 * Method to dismiss progress dialog.
	 */
	public final void dismissProgressDialog() {
		// Guarded so that a response arriving while no dialog is showing does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Method to set up UI, register broadcast receiver and start the background
	 * loader.
	 */
	public final void initialize() {
		// Must be set first, because LoadingDialog, the later requests and onDestroy all use it.
		this.hostActivity = this;
		progressDialog = new LoadingDialog(hostActivity);
		// Get session id.
		app = (SwiftCloudApplication) getApplication();
		userId = app.getSessionId();

		// The receiver is registered here, and onDestroy unregisters it only when initialize
		// has run.
		intentFilter.addAction("com.swiftcloud.menu");
		// Stays registered until onDestroy unregisters it.
		registerReceiver(finishReceiver, intentFilter);

		// Set objects.
		backButtonLayout = (RelativeLayout) findViewById(R.id.relBackButton);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		inviteUserLabel = (TextView) findViewById(R.id.txtInviteUser);
		basketCountLabel = (TextView) findViewById(R.id.txtBasket);
		firstNameInput = (EditText) findViewById(R.id.edtFirstnNameCustomer);
		emailInput = (EditText) findViewById(R.id.edtEmailCustomer);
		secondNameInput = (EditText) findViewById(R.id.edtSecondNameCustomer);
		firstNameClearButton = (ImageButton) findViewById(R.id.ibtnFirstNameCustomer);
		emailClearButton = (ImageButton) findViewById(R.id.ibtnEmailCustomer);
		secondNameClearButton = (ImageButton) findViewById(R.id.ibtnSecondNameCustomer);
		inviteButton = (Button) findViewById(R.id.btnInviteUserCustomer);
		inviteTitleLabel = (TextView) findViewById(R.id.txtInviteTitle);
		userList = (ListView) findViewById(R.id.listUserCustomers);

		inviteUserLabel.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		firstNameInput.setTypeface(FontManager.getInstance().getTypeface());
		secondNameInput.setTypeface(FontManager.getInstance().getTypeface());
		inviteTitleLabel.setTypeface(FontManager.getInstance().getTypeface());
		emailInput.setTypeface(FontManager.getInstance().getTypeface());
		basketCountLabel.setTypeface(FontManager.getInstance().getTypeface());
		inviteButton.setTypeface(FontManager.getInstance().getTypeface());
		// Color.parseColor throws IllegalArgumentException if the theme color string does not
		// parse, which would stop initialize at this point.
		headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
		inviteButton.setBackgroundColor(Color.parseColor(app.themeColor));

		// Register TextWatcher for input text fields
		firstNameInput.addTextChangedListener(textWatcher);
		secondNameInput.addTextChangedListener(textWatcher);
		emailInput.addTextChangedListener(textWatcher);

		// Assign input text fields to array
		inputFields[0] = emailInput;
		inputFields[1] = firstNameInput;
		inputFields[2] = secondNameInput;

		// Assign clear buttons to array
		clearButtons[0] = emailClearButton;
		clearButtons[1] = firstNameClearButton;
		clearButtons[2] = secondNameClearButton;

		// These string keys are passed to AppUtils.bindFormFields with the pushed labels, so each key
		// must stay on the same view for its label to land there.
		viewsById.put("611", inviteUserLabel);
		viewsById.put("612", emailInput);
		viewsById.put("613", firstNameInput);
		viewsById.put("614", secondNameInput);
		viewsById.put("615", inviteButton);

		// Resize header buttons
		resizeLayout(backButtonLayout);
		resizeLayout(basketCountLayout);

		// Start background loader thread
		(new Thread(new BackgroundLoader(hostActivity))).start();

		// The invite button takes the header height, so it matches the header bar.
		final RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) inviteButton.getLayoutParams();
		buttonLayoutParams.height = SwiftCloudApplication.getInstance().getHeaderHeight();
		inviteButton.setLayoutParams(buttonLayoutParams);

		//Request for invite user listing
		requestInviteDisplay();

		// Custom labels are applied only when the flag equals "Y" in any case and the
		// configuration has labels.
		if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag().equalsIgnoreCase("Y") && SwiftCloudApplication.getInstance().getConfiguration().getLabels() != null) {
			AppUtils.bindFormFields(viewsById, SwiftCloudApplication.getInstance().getConfiguration().getLabels());
		}

	}

	/**
	 * Method to perform the validation of user input data and send the
	 * invitation.
	 */
	public final void validateAndInvite() {
		// Checks run in order: email empty, email invalid, first name empty, last name empty. Only
		// the first failure gets an error and focus, so with all three fields empty only the email
		// field is marked. The request is sent only when every check passes.
		try {
			/*
			 * Trim's the input data and if the invite user inputs are empty or
			 * invalid,displays error message.
			 */
			String email = emailInput.getText().toString().trim();
			String firstName = firstNameInput.getText().toString().trim();
			String lastName = secondNameInput.getText().toString().trim();

			if (email.equalsIgnoreCase("")) {
				// With custom labels on, no built-in text is shown, because the labels come from
				// the server.
				if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag().equalsIgnoreCase("Y")) {
					// Empty error shows only the error icon, without a message.
					emailInput.setError("");
				} else {
					emailInput.setError(getResources().getString(R.string.enter_email));
				}
				emailInput.requestFocus();
			} else if (!AppUtils.isValidEmail(email)) {
				if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag().equalsIgnoreCase("Y")) {
					emailInput.setError("");
				} else {
					emailInput.setError(getResources().getString(R.string.invalid_email));
				}
				emailInput.requestFocus();
			} else if (firstName.equalsIgnoreCase("")) {
				if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag().equalsIgnoreCase("Y")) {
					firstNameInput.setError("");
				} else {
					firstNameInput.setError(getResources().getString(R.string.enter_first_name));
				}
				firstNameInput.requestFocus();
			} else if (lastName.equalsIgnoreCase("")) {
				if(!TextUtils.isEmpty(SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag()) && SwiftCloudApplication.getInstance().apiClient.getCustomLabelFlag().equalsIgnoreCase("Y")) {
					secondNameInput.setError("");
				} else {
					secondNameInput.setError(getResources().getString(R.string.enter_last_name));
				}
				secondNameInput.requestFocus();
			} else { // Validation success, send invite request.
				sendInvite(email, firstName, lastName);
			}
		} catch (Throwable e) {
			// Any throwable from validation or sending is printed, so the screen stays open
			// without a request.
			e.printStackTrace();
		}

		return;
	}

	/**
	 *  Method to request the list of invited users.
	 */
	public void requestInviteDisplay() {
		// The same dialog covers this request, and onSuccess or onError closes it.
		showProgressDialog();
		final List<NameValuePair> pairs;
		pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("p_module", "InviteUserDisplay"));
		pairs.add(new BasicNameValuePair("p_usr_id", userId));
		// The message body comes from MessageBuilder with no user input, unlike the invite
		// request.
		pairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildBaseXml2()));
		new ApiRequestTask(hostActivity, pairs, "InviteUserDisplay").execute();
	}

	/**
	 * Method to send a request for invitation.
	 * 
	 * @param email email id
	 * @param firstName user first name
	 * @param lastName user last name
	 */
	public final void sendInvite(String email, String firstName, String lastName) {
		// Called from validateAndInvite only after all checks pass; the three trimmed values go
		// into the XML message.
		showProgressDialog();
		final List<NameValuePair> pairs;
		pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("p_module", "SlsInvite"));
		pairs.add(new BasicNameValuePair("p_usr_id", userId));
		pairs.add(new BasicNameValuePair("p_msg", MessageBuilder.buildUserXml(email, firstName, lastName)));
		new ApiRequestTask(hostActivity, pairs, "SlsInvite").execute();
	}

	/**
	 * Resize layout.
	 * @param layout layout to resize
	 */
	public final void resizeLayout(RelativeLayout layout) {
		// The layout must already have RelativeLayout params; the cast fails otherwise.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.height = app.getHeaderButtonSize();
		params.width = app.getHeaderButtonSize();
		layout.setLayoutParams(params);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverses the slide used when opening the basket.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.invite_user_customer);
		// If the session check fails, none of the fields are set and the receiver is not
		// registered.
		if (AppUtils.checkSession(this)) {
			initialize();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only when initialize ran, since unregistering a receiver that was never
		// registered throws.
		if (hostActivity != null) {
			unregisterReceiver(finishReceiver);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the badge each time the screen returns, for example after coming back from the
		// basket.
		updateBasketCount();
	}

	/**
	 * Method to update basket count.
	 */
	public final void updateBasketCount() {
		String basketCount = app.getBasketCount();
		// A null count or "0" hides the badge; "3" shows 3 and then tries the badge color.
		if (basketCount == null || basketCount.equalsIgnoreCase("0")) {
			basketCountLabel.setVisibility(View.GONE);
		} else {
			basketCountLabel.setVisibility(View.VISIBLE);
			basketCountLabel.setText(basketCount);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null && !TextUtils.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					// Recolors the existing background drawable. A background that is not a
					// GradientDrawable, or a color that does not parse, is caught below and leaves
					// the default color.
					GradientDrawable drawable = (GradientDrawable) basketCountLabel.getBackground();
					drawable.setColor(Color.parseColor(SwiftCloudApplication.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to show progress dialog.
	 */
	public final void showProgressDialog() {
		// Guarded so that calling it twice in a row shows the dialog only once.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
}
