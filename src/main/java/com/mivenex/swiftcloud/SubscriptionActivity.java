/*
 * Shows the user's subscription configuration. onCreate runs initViews only after the session
 * check passes. initViews binds the header, labels and search field, then calls loadSubscriptions,
 * which posts a DisplaySubscriptionsConf request through ApiRequestTask. onSuccess and onError
 * match that module name and close the loading dialog. On success the returned SubscriptionConf is
 * kept and copied into the text views by showSubscriptions, and onResume refreshes the basket
 * badge from the application-wide count.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.SubscriptionConf;
import unnamed.AppUtils;
import unnamed.XmlMessageBuilder;

public class SubscriptionActivity extends BaseActivity implements
		DialogListener, ApiCallback {

	/**
	 * Set to this in initViews and used as the context for the loading dialog and the request
	 * task.
	 */
	public Activity activity;
	public String userId;
	public SubscriptionConf subscriptionConf;
	public RelativeLayout homeLayout, searchLayout, headerLayout;
	public TextView basketText, subscriptionTitle, tbcText, statusText,
			statusValue, nextDateText, nextDateValue, noDataText;
	public ImageButton searchButton;
	public EditText searchEdit;
	/**
	 * Parallel with searchButtons: the watcher pairs searchFields[i] with searchButtons[i]. Each
	 * array holds one entry, filled in initViews.
	 */
	public EditText[] searchFields = new EditText[1];
	public ImageButton[] searchButtons = new ImageButton[1];
	public LoadingDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_subscription);

		// Views are bound and the request sent only when the session check passes; otherwise every
		// view field of this class stays null.
		if (AppUtils.checkSession(this))
			initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so a basket count changed on another screen
		// shows here.
		updateBasketBadge();
	}

	public void initViews() {

		activity = this;
		progressDialog = new LoadingDialog(activity);

		/* User ID of the current session */
		userId = SwiftCloudApplication.getInstance().getSessionId();

		/* main parent layout container */
		homeLayout = (RelativeLayout) findViewById(R.id.relHome);
		searchLayout = (RelativeLayout) findViewById(R.id.relSearch);
		RelativeLayout basketLayout = (RelativeLayout) findViewById(R.id.relBasketSearch);
		headerLayout = (RelativeLayout) findViewById(R.id.relHeader);
		RelativeLayout searchSubscriptionLayout = (RelativeLayout) findViewById(R.id.relSubscriptionSearch);
		RelativeLayout tbcLayout = (RelativeLayout) findViewById(R.id.relTBC);
		Spinner tbcSpinner = (Spinner) findViewById(R.id.spnTBC);

		/* Expandable View with his child linear parents layout */
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.llTitleContainer);
		LinearLayout layoutL1 = (LinearLayout) findViewById(R.id.llOptionsContainerL1);
		LinearLayout layoutL2 = (LinearLayout) findViewById(R.id.llOptionsContainerL2);

		/* Images of the controls */
		ImageView imgHome = (ImageView) findViewById(R.id.imgHome);
		ImageView imgSearch = (ImageView) findViewById(R.id.imgSearch);
		ImageView imgBottomLine = (ImageView) findViewById(R.id.imgBottomLine);

		basketText = (TextView) findViewById(R.id.txtBasket);
		subscriptionTitle = (TextView) findViewById(R.id.txtsubscriptionTitle);
		tbcText = (TextView) findViewById(R.id.txtTBC);
		statusText = (TextView) findViewById(R.id.txtStatus);
		statusValue = (TextView) findViewById(R.id.txtStatusvalue);
		nextDateText = (TextView) findViewById(R.id.txtNextDate);
		nextDateValue = (TextView) findViewById(R.id.txtNextDateValue);
		noDataText = (TextView) findViewById(R.id.txtNoDataFound);
		searchButton = (ImageButton) findViewById(R.id.ibtnSubscriptionSearch);
		searchEdit = (EditText) findViewById(R.id.edtSubscriptionSearch);

		/* order list */
		ExpandableListView listOrders = (ExpandableListView) findViewById(R.id.listOrders);

		// getThemeColor must give a string that Color.parseColor accepts, such as "#RRGGBB";
		// otherwise parseColor throws and initViews stops here.
		headerLayout.setBackgroundColor(Color.parseColor(SwiftCloudApplication
				.getInstance().getThemeColor()));

		/* add text watch on the edittext controls */
		searchFields[0] = searchEdit;
		searchButtons[0] = searchButton;
		searchEdit.addTextChangedListener(searchWatcher);

		/* resize the header controls */
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeLayout
				.getLayoutParams();
		// Home and search buttons are both made square at the application's header button size.
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		homeLayout.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
		params.height = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		params.width = SwiftCloudApplication.getInstance().getHeaderButtonSize();
		searchLayout.setLayoutParams(params);

		/* Font settings of the controls */
		noDataText.setTypeface(FontManager.getInstance().getTypeface());
		basketText.setTypeface(FontManager.getInstance().getTypeface());
		subscriptionTitle.setTypeface(FontManager.getInstance().getTypeface());
		tbcText.setTypeface(FontManager.getInstance().getTypeface());
		statusText.setTypeface(FontManager.getInstance().getTypeface());
		statusValue.setTypeface(FontManager.getInstance().getTypeface());
		nextDateText.setTypeface(FontManager.getInstance().getTypeface());
		nextDateValue.setTypeface(FontManager.getInstance().getTypeface());

		/* load the subscription configuration from the server */
		loadSubscriptions();
	}

	public final void updateClearButton(EditText editText, ImageButton button,
			CharSequence s) {
		if (editText != null && button != null) {
			// The clear button is visible only while the text is non-empty. Any error message
			// previously set on the field is removed on each change.
			button.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			editText.setError(null);
		}
	}

	public TextWatcher searchWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Picks the field whose current text has the same hash code as the changed text, then
			// updates that field's clear button. With one entry, only searchEdit is checked.
			for (int pointer = 0; pointer < searchFields.length; pointer++) {
				if (s.hashCode() == searchFields[pointer].getText().hashCode()) {
					updateClearButton(searchFields[pointer],
							searchButtons[pointer], s);
					break;
				}
			}
		};
	};

	/**
	 * Sends module DisplaySubscriptionsConf for the current user; the answer arrives in onSuccess
	 * under the same module name.
	 */
	public void loadSubscriptions() {

		// The dialog is closed again in onSuccess or onError when the DisplaySubscriptionsConf
		// module replies.
		showProgress();
		progressDialog.setLoadingMessage("Loading....");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p_module",
				"DisplaySubscriptionsConf"));
		// userId is the application's session id, read in initViews before this call.
		nameValuePairs.add(new BasicNameValuePair("p_usr_id", userId));
		nameValuePairs.add(new BasicNameValuePair("p_msg", XmlMessageBuilder
				.buildPlainMessageXml()));

		ApiRequestTask request = new ApiRequestTask(activity, nameValuePairs,
				"DisplaySubscriptionsConf");
		request.execute();
	}

	@Override
	public void onSuccess(String module, Object result, ArrayList<?> arrayList) {

		// Only this module is handled; replies for any other module leave the dialog showing.
		if (module.equalsIgnoreCase("DisplaySubscriptionsConf")) {

			dismissProgress();

			// A null result still closes the dialog but leaves subscriptionConf and the views
			// unchanged.
			if (result != null) {
				subscriptionConf = (SubscriptionConf) result;
				showSubscriptions(subscriptionConf);
			}
		}
	}

	@Override
	public void onNegativeClick(String module, String value) {

	}

	@Override
	public void onPositiveClick(String module, String value) {

	}

	@Override
	public void onError(String module, Exception exception) {

		if (module.equalsIgnoreCase("DisplaySubscriptionsConf")) {

			dismissProgress();
		}
	}

	/* update the basket counter badge */
	public final void updateBasketBadge() {

		String strCount = SwiftCloudApplication.getInstance().getBasketCount();

		// The badge hides when the count is null or exactly "0"; any other string, such as "3", is
		// shown as is.
		if (strCount != null && !strCount.equalsIgnoreCase("0")) {

			basketText.setVisibility(View.VISIBLE);
			basketText.setText(strCount);

			try {

				// The colour is applied only when basketBadgeColor is set. A background that is
				// not a GradientDrawable, or an unparsable colour, throws inside the try and is
				// only printed.
				if (SwiftCloudApplication.getInstance().basketBadgeColor != null
						&& !TextUtils
								.isEmpty(SwiftCloudApplication.getInstance().basketBadgeColor)) {
					((GradientDrawable) basketText.getBackground())
							.setColor(Color.parseColor(SwiftCloudApplication
									.getInstance().basketBadgeColor));
				}

			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		} else
			basketText.setVisibility(View.GONE);
	}

	public final void showProgress() {

		// The isShowing checks let showProgress and dismissProgress be called repeatedly without
		// stacking or double-dismissing the dialog.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public final void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/* show the subscription configuration */
	public void showSubscriptions(SubscriptionConf subscriptionConf) {

		if (subscriptionConf != null) {

			try {
				subscriptionTitle.setText(subscriptionConf.getTitle());
				tbcText.setText(subscriptionConf.getTbc());
				// Status comes from the first item only. An empty item list throws here and the
				// catch swallows it, so subscriptionTitle and tbcText are updated but
				// nextDateValue keeps its old text.
				statusValue.setText(subscriptionConf.getItems().get(0).getStatus());
				nextDateValue.setText(subscriptionConf.getNextDate());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
