package com.mivenex.swiftcloud;

import java.util.ArrayList;

import unnamed.ApiCallback;
import unnamed.MessageDialog;
import unnamed.ServerResponse;

/**
 * Class to manage the response of the order request and its dialog
 * 
 *
 */
public class OrderResponseHandler implements ApiCallback {
	
	/**
	 * The fields are public so the dialog callbacks can read them. The retry path resends
	 * txNumber, apiKey and deviceToken unchanged.
	 */
	public final PaymentScreen paymentScreen;
	public final String email;
	public final String txNumber;
	public final String apiKey;
	public final String deviceToken;
	
	/**
	 * To initialize the class member variables
	 * @param paymentScreen Payment screen
	 * @param email Email
	 * @param txNumber Transaction No
	 * @param apiKey API key
	 * @param deviceToken Device token
	 */
	public OrderResponseHandler(PaymentScreen paymentScreen, String email,
			String txNumber, String apiKey, String deviceToken) {
		super();
		this.paymentScreen = paymentScreen;
		this.email = email;
		this.txNumber = txNumber;
		this.apiKey = apiKey;
		this.deviceToken = deviceToken;
	}
	
	/**
	 * Error handling, dismiss the dialog
	 */
	@Override
	public void onError(String errorString, Exception e) {
		// On error, only the loading dialog is dismissed; no message is shown.
		PaymentScreen.dismissDialog(paymentScreen);
	}

	/**
	 * Success handling, dismiss dialog and showing the result
	 * in UI
	 */
	@Override
	public void onSuccess(String apiName, Object object, ArrayList<?> entities) {

		// The dialog is dismissed first, so it never stays up, whatever the response holds.
		PaymentScreen.dismissDialog(paymentScreen);
		if (object != null) {
			ServerResponse response = (ServerResponse) object;
			if (response != null) {
				// A response named InsertIntoCloudOrder gets a dialog whose positive button
				// resends the order. Any other name gets a dialog that acts on the response
				// status.
				if (response.getApiName().equalsIgnoreCase(
						"InsertIntoCloudOrder")) {
					MessageDialog messageDialog = new MessageDialog(
							PaymentScreen.getActivity(paymentScreen),
							response.getTitle(), response
									.getMessage(), response.getPositiveText(),
							response.getNegativeText(), "", new RetryOrderCallback(this));
				}
				else
				{
					MessageDialog messageDialog = new MessageDialog(
							PaymentScreen.getActivity(paymentScreen),
							response.getTitle(), response
									.getMessage(), response.getPositiveText(),
							response.getNegativeText(), "", new OrderResultCallback(this, response));
					
				}
			}
		}
	}

}
