/*
 * Part of the backend stand-in (see Backend): the actions for companies, suppliers, users and addresses.
 */
package standin;

import java.util.Map;

class CompanyActions {

    static void register(Map<String, Action> actions) {
    }
}
