/*
 * Lets the signed-in user view a chosen user's details and change that user's status and admin
 * flag for the campaign passed in. initViews reads the target user, campaign and role ids from the
 * launching intent, sets the admin toggle from the role, and starts two requests: one for the
 * user's details and one for the selectable statuses. Results come back to onSuccess by type
 * string and fill either the text fields or the status spinner. Apply sends the selected status
 * with a role of 1 or 2 taken from the toggle, and a successful save closes the screen. A
 * "com.swiftcloud.menu" broadcast also closes it.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.UserProfile;
import unnamed.UserStatusItem;
import unnamed.UserStatusSpinnerAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class UserDetails extends Activity implements ApiCallback,
		DialogListener, OnItemSelectedListener {

	public Activity activity;
	public Spinner statusSpinner;
	public TextView makeAdminLabel, userStatusText, basketText;
	public EditText userNameEdit, nameEdit, addressLine1Edit, addressLine2Edit,
			townEdit, countryEdit, postcodeEdit, telephoneEdit, mobileEdit;
	public IntentFilter intentFilter = new IntentFilter();

	public SwiftCloudApplication app;

	/**
	 * currentUserId is the session id sent as p_usr_id. userId, campaignId and roleId come from
	 * the userID, campID and roleID extras. roleId is overwritten with "1" or "2" from the toggle
	 * when changes are applied.
	 */
	public String currentUserId = "", userId = "", campaignId = "",
			roleId = "";
	public RelativeLayout headerLayout;
	public RelativeLayout backLayout, basketCountLayout;

	public UserStatusSpinnerAdapter statusAdapter;
	/**
	 * Status id of the spinner item chosen at apply time, sent by saveChanges.
	 */
	public String selectedStatusId = "";

	public LoadingDialog progressDialog;
	public ToggleButton adminToggle;

	public Button applyButton;

	/**
	 * Finishes this screen on the menu broadcast. activity is null until initViews runs, so
	 * earlier broadcasts do nothing.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			try {
				if (getActivity(UserDetails.this) != null) {
					getActivity(UserDetails.this).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static Activity getActivity(UserDetails self) {
		return self.activity;
	}

	@Override
	public void onPositiveClick(String message, String type) {

	}

	@Override
	public void onNegativeClick(String message, String type) {

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(String type, Object object, ArrayList<?> data) {
		// The details branch leaves the dialog open, because both requests share it; the status
		// result or onError closes it. With an empty status list the spinner gets no adapter, and
		// apply then finds no selected item and sends nothing.
		if (type.equals("ListUserDetails") && object != null) {
			fillUserDetails((UserProfile) object);
		} else if (type.equals("UsrCmpStatus")) {
			hideProgress();
			if (data != null && data.size() > 0) {
				statusAdapter = new UserStatusSpinnerAdapter(activity,
						R.layout.custom_row_spinner_user_status, (ArrayList) data);
				statusSpinner.setAdapter(statusAdapter);
			}
		} else if (type.equals("UpdateUserStatusAndAdminFlag")) {
			hideProgress();
			// A successful save closes the screen with the back transition; no local field is
			// updated first.
			onBackPressed();
		}
	}

	@Override
	public void onError(String type, Exception e) {
		// A failed request only closes the dialog, so after a failed save the screen stays open
		// with its current values.
		hideProgress();
	}

	public void click(View v) {
		UserStatusItem status;

		switch (v.getId()) {
		// Each clear button empties only its own field; none of the text fields is sent by
		// saveChanges.
		case R.id.ibtnUserName:

			userNameEdit.setText("");
			break;

		case R.id.ibtnName:

			nameEdit.setText("");
			break;

		case R.id.ibtnAddressLine1:

			addressLine1Edit.setText("");
			break;

		case R.id.ibtnAddressLine2:

			addressLine2Edit.setText("");
			break;

		case R.id.ibtnTown:

			townEdit.setText("");
			break;

		case R.id.ibtnCountry:

			countryEdit.setText("");
			break;

		case R.id.ibtnPostcode:

			postcodeEdit.setText("");
			break;

		case R.id.ibtnTelephone:

			telephoneEdit.setText("");
			break;

		case R.id.ibtnMobile:

			mobileEdit.setText("");
			break;

		case R.id.btnApplyChanges:

			if (statusSpinner != null) {
				status = (UserStatusItem) statusSpinner.getSelectedItem();
				if (status != null) {
					selectedStatusId = status.getStatusId();
					// Example: toggle on gives role "1", toggle off gives "2". This replaces the
					// roleID extra read in initViews.
					roleId = adminToggle.isChecked() ? "1" : "2";
					saveChanges();
				}
			}

			break;

		case R.id.relDropdown:
			if (statusSpinner != null) {
				statusSpinner.performClick();
			}

			break;

		case R.id.relBasketCount:
			app.setLoggedIn(false);
			Intent in = new Intent(activity, Basket.class);
			startActivity(in);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);

			break;

		case R.id.relBack:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Reverses the right_in/left_out transition used when Basket is opened.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.user_details);

		// On session failure none of the fields are initialised; onResume and onDestroy then skip
		// their work.
		if (AppUtils.checkSession(this)) {
			initViews();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// activity is set only in initViews, which also registers the receiver.
		if (activity != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onResume() {
		super.onResume();

		if (app != null) {
			// Redrawn on each return, for example from Basket, so the count shown stays current.
			refreshBasketBadge();
		}
	}

	// ******* Fill User Detail ******************
	public final void fillUserDetails(UserProfile details) {
		// Fills only the user name, name, telephone and mobile fields; the address, town, country
		// and postcode fields are not filled from the profile.
		userNameEdit.setText(details.getUserName());
		nameEdit.setText(details.getName());
		telephoneEdit.setText(details.getTelephone());
		mobileEdit.setText(details.getMobile());
	}

	// ******* Load Statuses **************************
	public final void loadStatuses() {
		showProgress();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("p_module",
				"UsrCmpStatus"));
		// p_usr_id is the signed-in user, while the message names the target user and campaign.
		// onSuccess matches this request as UsrCmpStatus.
		parameters.add(new BasicNameValuePair("p_usr_id", currentUserId));
		parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildUserCompanyXml(userId, campaignId)));
		ApiRequestTask task = new ApiRequestTask(activity, parameters,
				"UsrCmpStatus");
		task.execute();
	}

	// ***** Load User Details ***********************
	public final void loadUserDetails() {
		showProgress();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("p_module",
				"ListUserDetails"));
		parameters.add(new BasicNameValuePair("p_usr_id", currentUserId));
		parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder.buildUserXml(userId)));
		ApiRequestTask task = new ApiRequestTask(activity, parameters,
				"ListUserDetails");
		task.execute();
	}

	// ***** Hide Progress ********************
	public final void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	// ****** Initialize Views *****************
	public final void initViews() {
		// Besides serving as context, activity marks that initialisation ran; onDestroy and the
		// receiver check it.
		activity = this;
		progressDialog = new LoadingDialog(activity);
		app = (SwiftCloudApplication) this.getApplication();
		currentUserId = app.getSessionId();
		// getStringExtra returns null for a missing extra, so an absent id becomes null rather
		// than the empty default.
		userId = getIntent().getStringExtra("userID");
		campaignId = getIntent().getStringExtra("campID");
		roleId = getIntent().getStringExtra("roleID");

		// initialize TextViews and EditTexts
		userNameEdit = (EditText) findViewById(R.id.edtUserName);
		nameEdit = (EditText) findViewById(R.id.edtName);
		addressLine1Edit = (EditText) findViewById(R.id.edtAddressLine1);
		addressLine2Edit = (EditText) findViewById(R.id.edtAddressLine2);
		townEdit = (EditText) findViewById(R.id.edtTown);
		countryEdit = (EditText) findViewById(R.id.edtCountry);
		postcodeEdit = (EditText) findViewById(R.id.edtPostcode);
		telephoneEdit = (EditText) findViewById(R.id.edtTelephone);
		mobileEdit = (EditText) findViewById(R.id.edtMobile);
		userStatusText = (TextView) findViewById(R.id.txtUserStatus);
		makeAdminLabel = (TextView) findViewById(R.id.txtMakeUserAdministrator);
		basketText = (TextView) findViewById(R.id.txtBasket);

		applyButton = (Button) findViewById(R.id.btnApplyChanges);
		statusSpinner = (Spinner) findViewById(R.id.spnCompnies);
		adminToggle = (ToggleButton) findViewById(R.id.tglAdmin);

		
		backLayout = (RelativeLayout) findViewById(R.id.relBack);
		basketCountLayout = (RelativeLayout) findViewById(R.id.relBasketCount);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);

		// Apply Font
		userNameEdit.setTypeface(FontManager.getInstance().getTypeface());
		nameEdit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine1Edit.setTypeface(FontManager.getInstance().getTypeface());
		addressLine2Edit.setTypeface(FontManager.getInstance().getTypeface());
		townEdit.setTypeface(FontManager.getInstance().getTypeface());
		countryEdit.setTypeface(FontManager.getInstance().getTypeface());
		postcodeEdit.setTypeface(FontManager.getInstance().getTypeface());
		telephoneEdit.setTypeface(FontManager.getInstance().getTypeface());
		mobileEdit.setTypeface(FontManager.getInstance().getTypeface());
		userStatusText.setTypeface(FontManager.getInstance().getTypeface());
		makeAdminLabel.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		applyButton.setTypeface(FontManager.getInstance().getTypeface());

	
		// themeColor must be a string Color.parseColor accepts, such as #RRGGBB; otherwise it
		// throws here.
		headerLayout.setBackgroundColor(Color.parseColor(app.themeColor));
		applyButton.setBackgroundColor(Color.parseColor(app.themeColor));

		intentFilter.addAction("com.swiftcloud.menu");
		registerReceiver(receiver, intentFilter);
		if (roleId != null) {
			// A role of "1" in any letter case turns the toggle on, and any other value turns it
			// off. A null role leaves the toggle in its layout default.
			adminToggle.setChecked(roleId.equalsIgnoreCase("1"));
		}

		sizeLayout(backLayout);
		sizeLayout(basketCountLayout);

		// Both requests start together and share progressDialog: the first showProgress opens it,
		// and the second finds it already showing.
		loadUserDetails();
		loadStatuses();
		Thread backgroundThread = new Thread(new BackgroundLoader(activity));
		backgroundThread.start();

		final RelativeLayout.LayoutParams applyLayoutParams = (RelativeLayout.LayoutParams) applyButton
				.getLayoutParams();

		// The apply button takes the application's header height; only its height changes.
		applyLayoutParams.height = SwiftCloudApplication.getInstance()
				.getHeaderHeight();
		applyButton.setLayoutParams(applyLayoutParams);
	}

	// ******* Size Layout ************************
	public final void sizeLayout(RelativeLayout layout) {
		// The cast requires the layout's parent to be a RelativeLayout, otherwise
		// ClassCastException.
		RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		// Width and height both use getHeaderButtonSize(), which makes the layout square.
		backParams.height = app.getHeaderButtonSize();
		backParams.width = app.getHeaderButtonSize();
		layout.setLayoutParams(backParams);
	}

	// ****** Refresh Baskets Badge *********************
	public final void refreshBasketBadge() {
		String count = app.getBasketCount();
		// Only null or the exact string "0" hides the badge. Throwable is caught so a non-gradient
		// background or an unreadable badge colour leaves the badge untinted.
		if (count == null || count.equalsIgnoreCase("0")) {
			basketText.setVisibility(View.GONE);
		} else {
			basketText.setVisibility(View.VISIBLE);
			basketText.setText(count);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils.isEmpty(SwiftCloudApplication
								.getInstance().basketBadgeColor)) {
					GradientDrawable bg = (GradientDrawable) basketText
							.getBackground();
					bg.setColor(Color.parseColor(SwiftCloudApplication
							.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	// ***** Show Progress ************************
	public final void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	// ******** Save Changes ******************
	public final void saveChanges() {
		// Sends only the target user, campaign, status id and role; edits to the text fields are
		// not included. On success, onSuccess closes the screen.
		showProgress();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("p_module",
				"UpdateUserStatusAndAdminFlag"));
		parameters.add(new BasicNameValuePair("p_usr_id", currentUserId));
		parameters.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildUserRoleRequest(userId, campaignId, selectedStatusId,
						roleId)));
		ApiRequestTask task = new ApiRequestTask(activity, parameters,
				"UpdateUserStatusAndAdminFlag");
		task.execute();
	}

}
