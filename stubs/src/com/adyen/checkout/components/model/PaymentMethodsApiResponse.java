/*
 * Stand-in for the Adyen drop-in (see dropin.service.DropInService): the payment methods reply
 * (GetAdyenPayMethods) the drop-in offers.
 */
package com.adyen.checkout.components.model;

import org.json.JSONObject;

public class PaymentMethodsApiResponse {

    public static final Serializer SERIALIZER = new Serializer();

    /**
     * Keeps the raw JSON, unlike Adyen's class, which parses it into fields.
     */
    public final JSONObject json;

    public PaymentMethodsApiResponse(JSONObject json) {
        this.json = json;
    }

    public static class Serializer {
        public PaymentMethodsApiResponse deserialize(JSONObject json) {
            return new PaymentMethodsApiResponse(json);
        }
    }
}
