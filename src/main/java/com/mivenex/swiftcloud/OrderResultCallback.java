package com.mivenex.swiftcloud;

import android.app.Activity;
import android.content.Intent;

import unnamed.DialogListener;
import unnamed.ServerResponse;

/**
 * Dialog listener for an order result. It acts only on the status of the response it was built
 * with.
 */
public class OrderResultCallback implements DialogListener {

	public final OrderResponseHandler orderResponseHandler;
	public final ServerResponse response;

	/**
	 * To initialize the class member variables
	 * 
	 * @param orderResponseHandler
	 *            Object of the Order Response Handler
	 * @param response
	 *            Response of the order request
	 */
	public OrderResultCallback(OrderResponseHandler orderResponseHandler,
			ServerResponse response) {
		super();
		this.orderResponseHandler = orderResponseHandler;
		this.response = response;
	}

	/**
	 * No action needed on cancel
	 */
	@Override
	public void onNegativeClick(String action, String data) {
	}

	@Override
	public void onPositiveClick(String action, String data) {
		// Status is compared ignoring case. "Ok" returns to MainMenu and "Fail" goes back. Any
		// other status closes the dialog with no navigation.
		if (response.getStatus().equalsIgnoreCase("Ok")) {
			Intent i = new Intent(PaymentScreen.getActivity(
					orderResponseHandler.paymentScreen), MainMenu.class);
			// CLEAR_TOP finishes the activities above an existing MainMenu, so the payment screen
			// does not stay on the back stack.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			orderResponseHandler.paymentScreen.startActivity(i);
		}
		else if (response.getStatus().equalsIgnoreCase("Fail")) {
			Activity activity = PaymentScreen.getActivity(orderResponseHandler.paymentScreen);
			activity.onBackPressed();
		}
	}

}
