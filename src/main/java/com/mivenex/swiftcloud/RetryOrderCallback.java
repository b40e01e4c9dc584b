/*
 * Dialog listener that resubmits an order when the user confirms the dialog. On a positive click
 * it reads the name, address and contact fields from the payment screen's order bean. It passes
 * them, with the transaction number, API key and device token held by the handler, to the payment
 * screen's submit method. A negative click does nothing.
 */
package com.mivenex.swiftcloud;

import unnamed.DialogListener;

public class RetryOrderCallback implements DialogListener {

	public final OrderResponseHandler orderResponseHandler;
	
	/**
	 * To initialize the class member variables
	 * @param orderResponseHandler Object of the Order Response Handler
	 */
	public RetryOrderCallback(OrderResponseHandler orderResponseHandler) {
		this.orderResponseHandler = orderResponseHandler;
	}

	/**
	 * No action needed on cancel
	 */
	@Override
	public void onNegativeClick(String action, String data) {
	}

	@Override
	public void onPositiveClick(String action, String data) {

		PaymentScreen paymentScreen = orderResponseHandler.paymentScreen;
		// Each getter fetches the bean again from the payment screen, so the bean must be non-null
		// when the dialog is confirmed.
		String firstname = PaymentScreen.getCloudBean(paymentScreen)
				.getFirstName();
		String firstline = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getFirstLine();
		String secondline = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getSecondLine();
		String telephone = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getTelephone();
		String email = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getEmail();
		String street = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getStreet();
		String county = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getCounty();
		String country = PaymentScreen
				.getCloudBean(orderResponseHandler.paymentScreen).getCountry();

		// The transaction number, key and token come from the handler's fields, not from the bean.
		PaymentScreen.submitOrder(paymentScreen, firstname, firstline,
				secondline, telephone, email, street, county, country,
				orderResponseHandler.txNumber, orderResponseHandler.apiKey,
				orderResponseHandler.deviceToken);

	}

}
