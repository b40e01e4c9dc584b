/*
 * Part of the backend stand-in (see Backend): the actions for start-up, sign-in and the user's account.
 */
package standin;

import java.util.Map;

class StartupActions {

    static void register(Map<String, Action> actions) {
    }
}
