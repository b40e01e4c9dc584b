/*
 * Stand-in for the Adyen drop-in (see service.DropInService): starts the drop-in screen, which
 * here is the plain DropInActivity beside it.
 */
package com.adyen.checkout.dropin;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.adyen.checkout.components.model.PaymentMethodsApiResponse;
import com.adyen.checkout.dropin.ui.DropInActivity;

public final class DropIn {

    public static final int DROP_IN_REQUEST_CODE = 529;
    public static final String RESULT_KEY = "payment_result";

    private DropIn() {
    }

    /**
     * Opens the drop-in for the payment methods; once the payment is finished it opens resultIntent
     * with the result code under RESULT_KEY.
     */
    public static void startPayment(Fragment fragment, PaymentMethodsApiResponse paymentMethodsApiResponse,
                                    DropInConfiguration dropInConfiguration, Intent resultIntent) {
        Intent intent = new Intent(fragment.getActivity(), DropInActivity.class);
        intent.putExtra(DropInActivity.PAYMENT_METHODS, paymentMethodsApiResponse.json.toString());
        intent.putExtra(DropInActivity.SERVICE, dropInConfiguration.serviceClass.getName());
        intent.putExtra(DropInActivity.RESULT_INTENT, resultIntent);
        fragment.startActivityForResult(intent, DROP_IN_REQUEST_CODE);
    }
}
