/*
 * Runs payments for the Adyen drop-in UI through the app's own backend. makePaymentsCall wraps the
 * component data in a MakeAdyenPayment request and waits for the reply. makeDetailsCall passes its
 * data to PaymentDataMapper.submitAdditionalDetails. Both hand the resulting JSON to
 * parseResponse, which turns it into an action, a finished result or an error.
 */
package com.mivenex.swiftcloud.background;

import android.text.TextUtils;

import com.mivenex.swiftcloud.SwiftCloudApplication;
import com.adyen.checkout.dropin.service.DropInService;
import com.adyen.checkout.dropin.service.DropInServiceResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.MessageBuilder;
import unnamed.PaymentDataMapper;

public final class SwiftcloudDropInService extends DropInService {

    public PaymentDataMapper paymentDataMapper = PaymentDataMapper.Companion.getInstance();

    /**
     * Any exception from the mapper or from parsing becomes an Error result carrying the exception
     * text instead of propagating.
     */
    @Override
    public DropInServiceResult makeDetailsCall(JSONObject actionComponentData) {
        try {
            return this.parseResponse(this.paymentDataMapper.submitAdditionalDetails(actionComponentData));
        } catch (Exception thrown) {
            return new DropInServiceResult.Error(thrown.toString(), null, false);
        }
    }


    @Override
    public DropInServiceResult makePaymentsCall(JSONObject paymentComponentData) {
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("p_module", "MakeAdyenPayment"));
            SwiftCloudApplication application = SwiftCloudApplication.getInstance();
            String languageId = application.getLanguageId();
            params.add(new BasicNameValuePair("p_usr_id", languageId));
            String msg = MessageBuilder.buildJsonRequest(paymentComponentData.toString());
            params.add(new BasicNameValuePair("p_msg", msg));
            // Waits for the backend reply. The reply text must parse as a JSON object, or the
            // constructor on the next line throws and the catch returns an Error.
            String response = AppUtils.callDbService(params, true);
            return this.parseResponse(new JSONObject(response));
        } catch (Exception thrown) {
            // Network and JSON failures become an Error result.
            return new DropInServiceResult.Error(thrown.toString(), null, false);
        }
    }

    /**
     * A missing or JSON-null action means the payment has ended: any references and amount present
     * are stored on the application, then Finished is returned with resultCode. Otherwise the
     * action field's string is returned as an Action.
     */
    public final DropInServiceResult parseResponse(JSONObject response) {
        try {
            if (response.isNull("action")) {
                if (!TextUtils.isEmpty(response.toString()) && response.has("pspReference")) {
                    SwiftCloudApplication application = SwiftCloudApplication.getInstance();
                    application.setPspReference(response.getString("pspReference"));
                }

                if (!TextUtils.isEmpty(response.toString()) && response.has("merchantReference")) {
                    SwiftCloudApplication application = SwiftCloudApplication.getInstance();
                    application.setMerchantReference(response.getString("merchantReference"));
                }

                if (!TextUtils.isEmpty(response.toString()) && response.has("amount")) {
                    // Value and currency are joined with no separator, so value 1000 and currency
                    // EUR give "1000EUR". A missing value or currency throws, which yields an
                    // Error after any references have already been stored.
                    String tempAmount = response.getJSONObject("amount").getString("value") + response.getJSONObject("amount").getString("currency");
                    SwiftCloudApplication application = SwiftCloudApplication.getInstance();
                    application.setAmount(tempAmount);
                }

                // A missing resultCode throws JSONException and ends up as an Error result.
                String resultCode = response.getString("resultCode");
                return new DropInServiceResult.Finished(resultCode);
            } else {
                String action = response.getString("action");
                return new DropInServiceResult.Action(action);
            }
        } catch (Exception e) {
            String message = e.toString();
            return new DropInServiceResult.Error(message, null, false);
        }
    }
}
