/*
 * Part of the backend stand-in (see Backend): the actions for ordering: order entry, basket, templates, checkout, delivery, payment.
 */
package standin;

import java.util.Map;

class OrderingActions {

    static void register(Map<String, Action> actions) {
    }
}
