/*
 * Stand-in for the Adyen Checkout drop-in (com.adyen.checkout:drop-in:4.8.0). Its classes compile
 * here, but its screens need AndroidX releases (activity 1.2, lifecycle 2.3, appcompat, material)
 * newer than this build's and resources that can't be built with its framework; so the few members
 * the app uses stand here under the library's names. The service makes the payments and details
 * calls that the drop-in asks for.
 */
package com.adyen.checkout.dropin.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

public abstract class DropInService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // No binder here, unlike Adyen's service, which the drop-in binds to.
        return null;
    }

    /** Makes the payment of the shopper's payment method (the drop-in's payment component data). */
    public abstract DropInServiceResult makePaymentsCall(JSONObject paymentComponentJson);

    /** Sends the details of an action (3-D Secure, redirect) the payment asked for. */
    public abstract DropInServiceResult makeDetailsCall(JSONObject actionComponentJson);
}
