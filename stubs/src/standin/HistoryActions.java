/*
 * Part of the backend stand-in (see Backend): the actions for history, quotes, messages and customer admin.
 */
package standin;

import java.util.Map;

class HistoryActions {

    static void register(Map<String, Action> actions) {
    }
}
