/*
 * Part of the backend stand-in (see Backend): the actions for the catalogue.
 */
package standin;

import java.util.Map;

class CatalogueActions {

    static void register(Map<String, Action> actions) {
    }
}
