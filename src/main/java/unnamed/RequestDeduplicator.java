/*
 * Merges concurrent requests that share a key into one task: while a task for a key is pending,
 * callers get that same task instead of starting another. The map is guarded by the instance lock.
 * Each new task gets a continuation, run on the given executor, that removes its key when the task
 * finishes, so the next call for that key starts afresh.
 */
package unnamed;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public class RequestDeduplicator {

    public final Executor executor;

    @GuardedBy("this")
    public final Map<String, Task<String>> pendingRequests = new ArrayMap<>();

    public interface RequestStarter {

        Task<String> start();
    }

    public RequestDeduplicator(Executor executor) {
        this.executor = executor;
    }

    public synchronized Task<String> dedupeRequest(final String key,
                                                  RequestStarter starter) {
        // first, check whether the request is already in progress
        Task<String> existingRequest = pendingRequests.get(key);
        if (existingRequest != null) {
            if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                String message = "Joining ongoing request for: " + key;
            }
            return existingRequest;
        }

        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            String message = "Making new request for: " + key;
        }
        // starter.start runs while the lock is held. The continuation returns the original task
        // unchanged, so joined callers see its own result or failure.
        Task<String> request = starter.start().continueWithTask(executor, task -> finishRequest(key, task));
        pendingRequests.put(key, request);
        return request;
    }

    public final synchronized Task<String> finishRequest(String key, Task<String> result) {
        pendingRequests.remove(key);
        return result;
    }
}
