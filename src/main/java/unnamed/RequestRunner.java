/*
 * Executes a Volley request, returning a NetworkResult or throwing ChainedException.
 */
package unnamed;

import com.android.volley.Request;

public interface RequestRunner {
    NetworkResult execute(Request<?> request) throws ChainedException;
}
