/*
 * Receives a named action's outcome: a result and list, or an exception.
 */
package unnamed;

import java.util.ArrayList;

public interface ApiCallback
{
	void onSuccess(String action, Object result, ArrayList<?> resultList);

	void onError(String action, Exception ex);
}
