/*
 * Activity that reads a serialized order bean from its launching intent and, if one is present,
 * sends an InsertIntoCloudOrder request. The request is built from the bean's fields plus the
 * transaction number, API key and device token held by the application. A loading dialog is shown
 * before the request and dismissed in both the error and success callbacks. The return-home button
 * starts disabled and is enabled only when the reply is confirmed with status "Ok". A "Fail"
 * status triggers back navigation instead.
 */
package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mivenex.smallbeer.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import unnamed.ApiCallback;
import unnamed.ApiRequestTask;
import unnamed.AppUtils;
import unnamed.CloudInsertData;
import unnamed.DialogListener;
import unnamed.FontManager;
import unnamed.LoadingDialog;
import unnamed.MessageBuilder;
import unnamed.MessageDialog;
import unnamed.ServerResponse;

public class PaymentSuccess extends Activity {
	
	
	public Activity activity;
	public Button nextButtonPayment;
	public LoadingDialog dialog;
	public CloudInsertData cloudBean;

	/**
	 * Returns the reference assigned in initViews, so it is null until initViews has run.
	 */
	public static Activity getActivity(PaymentSuccess paymentSuccess) {
		return paymentSuccess.activity;
	}

	public static void dismissDialog(PaymentSuccess paymentSuccess) {
		paymentSuccess.dismissProgressDialog();
	}

	public static Button getNextButton(PaymentSuccess paymentSuccess) {
		return paymentSuccess.nextButtonPayment;
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden, so both callback paths can
	 * call it unconditionally.
	 */
	public final void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/*=============View initialization================================*/
	public void initViews() {
		// This must be assigned first because the loading dialog, the request task and the message
		// dialogs all take this reference.
		activity = this;
		dialog = new LoadingDialog(activity);
		nextButtonPayment = (Button) findViewById(R.id.btnReturnHome);
		nextButtonPayment.setTypeface(FontManager.getInstance().getTypeface());
		// Null when the intent has no bean under this key; then no request is sent and the button
		// stays disabled.
		cloudBean = (CloudInsertData) getIntent().getSerializableExtra(
				"insertIntoCloudbean");
		// Stays disabled until the user confirms a reply whose status is "Ok".
		nextButtonPayment.setEnabled(false);
		if (cloudBean != null) {
			String txno = SwiftCloudApplication.getInstance().getTxNumber();
			String apiKey = SwiftCloudApplication.getInstance().getApiKey();
			String deviceToken = SwiftCloudApplication.getInstance().getDeviceToken();
			submitCloudOrder(cloudBean.getFirstName(), cloudBean.getFirstLine(),
					cloudBean.getSecondLine(), cloudBean.getTelephone(),
					cloudBean.getEmail(), cloudBean.getStreet(),
					cloudBean.getCounty(), cloudBean.getCountry(),
					txno, apiKey, deviceToken);
		}
		nextButtonPayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwiftCloudApplication.getInstance().setTxNumber("");
				Intent i = new Intent(getActivity(PaymentSuccess.this), MainMenu.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainMenu in the task is brought
				// forward and the activities above it are removed.
				PaymentSuccess.this.finish();
				PaymentSuccess.this.startActivity(i);
			}
		});
	}

	/**
	 * Shows the dialog only when it is not already visible, so repeated calls do not stack
	 * dialogs.
	 */
	public final void showProgress() {
		if (dialog != null && !dialog.isShowing())
			dialog.show();
	}

	/*=============Api call for order================================*/
	public final void submitCloudOrder(String firstname, String firstline,
			String secondline, String telephone, String email, String street,
			String county, String country, String txno,
			String apikey, String deviceToken) {
		showProgress();
		List<NameValuePair> nonce_params = new ArrayList<NameValuePair>();
		nonce_params.add(new BasicNameValuePair("p_module",
				"InsertIntoCloudOrder"));
		nonce_params.add(new BasicNameValuePair("p_usr_id",
				SwiftCloudApplication.getInstance().getSessionId()));
		// p_msg carries every order field plus the transaction number, key and device token,
		// formatted by MessageBuilder.
		nonce_params
				.add(new BasicNameValuePair("p_msg", MessageBuilder
						.buildPaymentMessage(firstname, firstline, secondline,
								telephone, email, street, county, country,
								txno, apikey, deviceToken)));
		ApiRequestTask task = new ApiRequestTask(activity, nonce_params,
				"InsertIntoCloudOrder", new ApiCallback() {

					@Override
					public void onError(String errorString, Exception e) {
						dismissDialog(PaymentSuccess.this);
					}

					@Override
					public void onSuccess(String apiName, Object object,
							ArrayList<?> entities) {
						dismissDialog(PaymentSuccess.this);
						if (object != null) {
							final ServerResponse response = (ServerResponse) object;
							if (response != null) {
								// A reply naming InsertIntoCloudOrder gets a dialog with no button
								// actions. A reply naming any other API gets a dialog that acts on
								// its status.
								if (response.getApiName().equalsIgnoreCase(
										"InsertIntoCloudOrder")) {
									new MessageDialog(getActivity(PaymentSuccess.this),
											response.getTitle(), response.getMessage(),
											response.getPositiveText(),
											response.getNegativeText(), "",
											new DialogListener() {

												@Override
												public void onNegativeClick(String action, String data) {
												}

												@Override
												public void onPositiveClick(String action, String data) {
												}
											});
								} else {
									new MessageDialog(getActivity(PaymentSuccess.this),
											response.getTitle(), response.getMessage(),
											response.getPositiveText(),
											response.getNegativeText(), "",
											new DialogListener() {

												@Override
												public void onNegativeClick(String action, String data) {
												}

												@Override
												public void onPositiveClick(String action, String data) {
													// Statuses are compared ignoring case. Any status
													// other than Ok or Fail leaves the screen unchanged.
													if (response.getStatus().equalsIgnoreCase("Ok")) {
														getNextButton(PaymentSuccess.this)
																.setBackgroundColor(PaymentSuccess.this
																		.getResources()
																		.getColor(R.color.active));
														getNextButton(PaymentSuccess.this).setEnabled(true);
													} else if (response.getStatus().equalsIgnoreCase("Fail")) {
														getActivity(PaymentSuccess.this).onBackPressed();
													}
												}
											});
								}
							}
						}
					}
				});
		// Starts the request; the outcome arrives only through the onError and onSuccess callbacks
		// above.
		task.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.payment_success);
		// If the session check fails, no views are initialised and no order is sent.
		if (AppUtils.checkSession(this))
			initViews();
	}
}
