/*
 * Shows the signed-in user's company (logo, name and address from the stored basket record), a
 * spinner of that user's companies, and a list of user statuses for the chosen company. After a
 * session check, initViews wires the views, takes companyId from the basket record and requests
 * the company list. onResume then requests statuses for companyId and redraws the basket badge.
 * Both requests go through ApiRequestTask and come back to onSuccess, which binds the spinner or
 * the status list according to the type string. Picking another company replaces companyId and
 * requests statuses again, and a "com.swiftcloud.menu" broadcast closes the screen.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CompanyAdapter;
import unnamed.CompanyInfo;
import unnamed.CompanyItem;
import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.BackgroundLoader;
import unnamed.DialogListener;
import unnamed.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LoadingDialog;
import unnamed.UserStatusAdapter;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

/**
 * Acts as its own request callback and spinner listener; the dialog callbacks are empty.
 */
public class UserAuthentification extends Activity implements ApiCallback,
		OnItemSelectedListener, DialogListener {

	public Spinner companySpinner;
	public TextView txtUserStatus, txtCompanyName, txtCompanyAddress,
			txtBasket;
	public ImageView imgCompanyProfile;
	public ListView lstUserDetails;
	public RelativeLayout relHead, relBack, relBasketCount;

	/**
	 * userId is the session id, set in initViews and sent as p_usr_id. companyId starts from the
	 * basket record, is replaced by each spinner pick, and names the company whose statuses
	 * loadUserStatus requests.
	 */
	public String userId = "", companyId = "";

	public CompanyAdapter companyAdapter;
	public UserStatusAdapter userStatusAdapter;

	public LoadingDialog loadingDialog;

	public IntentFilter intentFilter = new IntentFilter();

	/**
	 * Finishes this screen when the menu broadcast registered in initViews arrives. activity is
	 * null until initViews runs, so a broadcast before then does nothing.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context paramContext, Intent paramIntent) {
			try {
				if (getActivity(UserAuthentification.this) != null) {
					getActivity(UserAuthentification.this).finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public Activity activity;
	/**
	 * Ignores the first selection the spinner reports once its adapter is set, so that callback
	 * does not overwrite the company taken from the basket record.
	 */
	public boolean skipInitialSelection;

	// ******* On Back Pressed ***********************
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides back the opposite way to the right_in/left_out transition used when Basket is
		// opened.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	// ******* On Create *********************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.user_authentification);

		if (AppUtils.checkSession(this)) {
			initViews();
		}
	}

	// ******* On Destroy ************************
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is registered only inside initViews; if the session check failed, there is
		// no matching registration and the IllegalArgumentException from Android is ignored.
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	// ******* On Resume *************************
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, for example from Basket. The first status
		// request therefore uses the companyId from bindCompanyInfo, and later requests use the
		// last spinner pick.
		loadUserStatus();

		refreshBasketBadge();
	}

	// ******* On Item Selected *********************
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Example: the company list arrives, the spinner reports position 0, and the flag is
		// cleared without a request. A later pick of position 2 sets companyId to the third item's
		// id and reloads statuses. Positions past the end of the list are dropped.
		if (skipInitialSelection) {
			skipInitialSelection = false;
		} else {
			if (companyAdapter != null) {
				ArrayList<CompanyItem> companies = companyAdapter.getItems();
				if (companies != null && companies.size() > position) {
					companyId = companies.get(position).getId();
					loadUserStatus();
				}
			}

		}

	}

	// ******* On Nothing Selected ******************
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	// ******* Get Activity ************************
	public static Activity getActivity(UserAuthentification self) {
		// Returns the field set in initViews, which is null before then; the receiver checks for
		// null before finishing.
		return self.activity;
	}

	// ****** On Status Update **********************
	@Override
	public void onPositiveClick(String message, String type) {

	}

	@Override
	public void onNegativeClick(String message, String type) {

	}

	// ******* On Result *****************************
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onSuccess(String type, Object object, ArrayList<?> data) {
		// Dispatches on the type string each request was built with. The company branch leaves the
		// loading dialog open; the status result or onError closes it. A null data list keeps the
		// current adapter.
		if (type.equals("ListUserCompaniesAdmin") && data != null) {
			companyAdapter = new CompanyAdapter(activity,
					R.layout.custom_row_spinner, (ArrayList) data);
			companySpinner.setAdapter(companyAdapter);
		} else if (type.equals("UserStatusByCmp") && data != null) {
			hideProgress();
			userStatusAdapter = new UserStatusAdapter(activity, (ArrayList) data);
			lstUserDetails.setAdapter(userStatusAdapter);
		}
	}

	// ******* On Request Failed ********************
	@Override
	public void onError(String type, Exception e) {
		// Any failed request only closes the shared loading dialog; nothing is shown or retried.
		hideProgress();
	}

	// ******* Click *************************
	public void click(View v) {
		// Handles header and dropdown taps, matched by view id.
		switch (v.getId()) {
		case R.id.relDropdown:
			if (companySpinner != null) {
				companySpinner.performClick();
			}

			break;

		case R.id.relBasketCount:
			SwiftCloudApplication.getInstance().setLoggedIn(false);
			Intent in = new Intent(activity, Basket.class);
			startActivity(in);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);

			break;

		case R.id.relBack:
			onBackPressed();
			break;
		}

	}

	// ***** Load Companies *****************
	public final void loadCompanies() {
		// The dialog opened here is usually still showing when onResume calls loadUserStatus. That
		// call's showProgress then does nothing, and one dialog covers both requests.
		showProgress();
		loadingDialog.setLoadingMessage("Getting Companies....");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("p_module",
				"ListUserCompaniesAdmin"));
		parameters.add(new BasicNameValuePair("p_usr_id", userId));
		parameters.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildVersionXml()));
		// The last argument is the type string that onSuccess matches as ListUserCompaniesAdmin.
		ApiRequestTask task = new ApiRequestTask(activity, parameters,
				"ListUserCompaniesAdmin");
		task.execute();
	}

	// ******* Load User status ************************
	public final void loadUserStatus() {
		showProgress();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("p_module",
				"UserStatusByCmp"));
		parameters.add(new BasicNameValuePair("p_usr_id", userId));
		// companyId is passed to the builder as it stands, so it stays empty when there is no
		// basket record and no spinner pick.
		parameters.add(new BasicNameValuePair("p_msg",
				XmlMessageBuilder.buildCompanyCheckRequest(companyId)));
		ApiRequestTask task = new ApiRequestTask(activity, parameters,
				"UserStatusByCmp");
		task.execute();
	}

	// ******* Hide Progress ***********************
	public final void hideProgress() {
		// Guarded so it can run when the dialog was never created or is already closed, as after
		// two results in a row.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	// ******* Initialize Views **********************
	public final void initViews() {
		activity = this;
		loadingDialog = new LoadingDialog(activity);
		// Set before any adapter exists, so the spinner's first selection callback is skipped.
		skipInitialSelection = true;
		userId = SwiftCloudApplication.getInstance().getSessionId();

		txtUserStatus = (TextView) findViewById(R.id.txtUserStatus);
		txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
		txtCompanyAddress = (TextView) findViewById(R.id.txtCompanyAddress);
		txtBasket = (TextView) findViewById(R.id.txtBasket);
		imgCompanyProfile = (ImageView) findViewById(R.id.imgCompanyProfile);
		companySpinner = (Spinner) findViewById(R.id.spnCompnies);
		lstUserDetails = (ListView) findViewById(R.id.lstUserDetails);
		relBack = (RelativeLayout) findViewById(R.id.relBack);
		relBasketCount = (RelativeLayout) findViewById(R.id.relBasketCount);
		relHead = (RelativeLayout) findViewById(R.id.relHeader);

		txtUserStatus.setTypeface(FontManager.getInstance().getTypeface());
		txtCompanyName.setTypeface(FontManager.getInstance().getTypeface(), Typeface.BOLD);
		txtCompanyAddress.setTypeface(FontManager.getInstance().getTypeface());
		txtBasket.setTypeface(FontManager.getInstance().getTypeface());

		// The theme colour must be a string Color.parseColor accepts, such as #RRGGBB; otherwise
		// it throws here.
		relHead.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		companySpinner.setOnItemSelectedListener(this);

		intentFilter.addAction("com.swiftcloud.menu");
		// This registration is matched by the unregister in onDestroy.
		registerReceiver(receiver, intentFilter);

		// Runs before loadCompanies, so companyId comes from the basket record before any
		// selection or status request uses it.
		bindCompanyInfo();
		loadCompanies();

		sizeLayout(relBack);

		sizeLayout(relBasketCount);

		// BackgroundLoader runs on its own thread, apart from the request tasks.
		Thread backgroundThread = new Thread(new BackgroundLoader(activity));
		backgroundThread.start();

	}

	// ****** Size layout ***********************
	public final void sizeLayout(RelativeLayout layout) {
		// The cast requires the layout's parent to be a RelativeLayout; other parent types throw
		// ClassCastException.
		LayoutParams backParams = (LayoutParams) layout.getLayoutParams();
		// Width and height both use getHeaderButtonSize(), which makes the layout square.
		backParams.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		backParams.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		layout.setLayoutParams(backParams);
	}

	// ******* Refresh Basket Badge ***********************
	public final void refreshBasketBadge() {
		String count = SwiftCloudApplication.getInstance().getBasketCount();
		// Only null or the exact string "0" hides the badge; "3" shows 3. Throwable is caught, so
		// a background that is not a GradientDrawable, or a colour Color.parseColor rejects,
		// leaves the badge untinted instead of crashing.
		if (count == null || count.equalsIgnoreCase("0")) {
			txtBasket.setVisibility(View.GONE);
		} else {
			txtBasket.setVisibility(View.VISIBLE);
			txtBasket.setText(count);
			try {
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils.isEmpty(SwiftCloudApplication
								.getInstance().basketBadgeColor)) {
					GradientDrawable bg = (GradientDrawable) txtBasket
							.getBackground();
					bg.setColor(Color.parseColor(SwiftCloudApplication
							.getInstance().basketBadgeColor));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	// ****** Bind Company Info ******************
	public final void bindCompanyInfo() {
		CompanyInfo repo = SwiftCloudApplication.getInstance().getBasketRepo();
		// Without a basket record nothing is bound, and companyId keeps its previous value.
		if (repo != null) {
			companyId = repo.getCompanyId();
			String url = repo.getImageUrl();
			if (url != null && !url.equalsIgnoreCase("")) {
				ImageLoader.getInstance().displayImage(url, imgCompanyProfile,
						SwiftCloudApplication.getInstance().getDisplayOptions(),
						SwiftCloudApplication.getInstance().getLoadListener());
			}
			String repoName = repo.getCompanyName();
			if (repoName != null) {
				txtCompanyName.setText(repoName);
			}
			String address = "";
			if (repo.getAddressLine1() != null && !repo.getAddressLine1().equalsIgnoreCase("")) {
				address = address + repo.getAddressLine1() + "\n";
			}
			if (repo.getAddressLine2() != null && !repo.getAddressLine2().equalsIgnoreCase("")) {
				address = address + repo.getAddressLine2() + "\n";
			}
			if (repo.getAddressLine3() != null && !repo.getAddressLine3().equalsIgnoreCase("")) {
				address = address + repo.getAddressLine3() + "\n";
			}
			if (repo.getAddressLine4() != null && !repo.getAddressLine4().equalsIgnoreCase("")) {
				address = address + repo.getAddressLine4();
			}

			if (address != null) {
				txtCompanyAddress.setText(address);
			}
		}
	}

	// ******* Show Progress ***************************
	public final void showProgress() {
		// Guarded so overlapping requests open only one dialog, and calls made before initViews do
		// nothing.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

}
