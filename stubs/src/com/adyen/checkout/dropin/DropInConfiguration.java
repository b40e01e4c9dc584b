/*
 * Stand-in for the Adyen drop-in (see service.DropInService): which service makes the calls.
 */
package com.adyen.checkout.dropin;

import android.content.Context;

public class DropInConfiguration {

    public final Class<?> serviceClass;
    public final String clientKey;

    DropInConfiguration(Class<?> serviceClass, String clientKey) {
        this.serviceClass = serviceClass;
        this.clientKey = clientKey;
    }

    public static final class Builder {
        private final Class<?> serviceClass;
        private final String clientKey;

        /**
         * The context goes unused here; Adyen's builder reads the shopper locale from it.
         */
        public Builder(Context context, Class<?> serviceClass, String clientKey) {
            this.serviceClass = serviceClass;
            this.clientKey = clientKey;
        }

        public DropInConfiguration build() {
            return new DropInConfiguration(serviceClass, clientKey);
        }
    }
}
