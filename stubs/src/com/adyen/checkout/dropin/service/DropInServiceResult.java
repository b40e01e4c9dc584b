/*
 * Stand-in for the Adyen drop-in (see DropInService): what a payments or details call ends in.
 */
package com.adyen.checkout.dropin.service;

public abstract class DropInServiceResult {

    /** The payment is over; result is its result code (Authorised, Refused, ...). */
    public static final class Finished extends DropInServiceResult {
        public final String result;

        public Finished(String result) {
            this.result = result;
        }
    }

    /** The payment needs an action (the action JSON) before it ends. */
    public static final class Action extends DropInServiceResult {
        /**
         * A string here, where Adyen's Action result holds an Action object.
         */
        public final String action;

        public Action(String action) {
            this.action = action;
        }
    }

    /** The call failed. */
    public static final class Error extends DropInServiceResult {
        public final String errorMessage, reason;
        public final boolean dismissDropIn;

        public Error(String errorMessage, String reason, boolean dismissDropIn) {
            this.errorMessage = errorMessage;
            this.reason = reason;
            this.dismissDropIn = dismissDropIn;
        }
    }
}
