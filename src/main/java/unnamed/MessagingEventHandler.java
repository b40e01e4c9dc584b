/*
 * Delivers messaging intents either by starting the messaging service directly or through a shared
 * MessagingServiceConnection. processIntent first replaces a base64 raw-data extra with decoded
 * bytes, then routeIntent picks the path from the platform version, the app's target SDK and an
 * intent flag. The connection is a lazily created, process-wide singleton guarded by lock. Direct
 * starts run on the calling thread because the executor runs tasks inline.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public class MessagingEventHandler {

    private static final String FDL_ACTION = "com.google.firebase.MESSAGING_EVENT";

    /**
     * The shared connection; it is read and created only while holding lock.
     */
    @GuardedBy("lock")
    public static MessagingServiceConnection instance;

    public static final Object lock = new Object();

    public final Executor executor;

    public final Context context;

    public MessagingEventHandler(Context context) {
        this.context = context;
        // The executor runs each task immediately on the calling thread, so Tasks.call below
        // completes synchronously.
        executor = Runnable::run;
    }

    /**
     * Handles the intent and returns how the intent was handled on the client.
     *
     * @param context Context to get or create the shared {@code MessagingServiceConnection}
     * @param intent  The intent to be processed
     * @return {@code Task} that resolves to -1 once the intent has been sent.
     */
    public static Task<Integer> handleIntent(Context context, Intent intent) {
        Log.isLoggable("FirebaseMessaging", Log.DEBUG);

        MessagingServiceConnection instance = getOrCreateInstance(context, FDL_ACTION);
        // continueWith runs whether the send succeeded or failed, and the continuation ignores the
        // task, so the result is always -1.
        return instance.sendIntent(intent).continueWith(Runnable::run, task -> -1);
    }

    /**
     * Only the context from the first call builds the connection; later calls return the same
     * instance whatever context they pass.
     */
    public static MessagingServiceConnection getOrCreateInstance(Context context, String str) {
        MessagingServiceConnection createAndStartEventManager;
        synchronized (lock) {
            if (instance == null) {
                instance = new MessagingServiceConnection(context, FDL_ACTION);
            }
            createAndStartEventManager = instance;
        }
        return createAndStartEventManager;
    }

    public Task<Integer> processIntent(Intent intent) {
        // Base64.decode with flags 0 throws IllegalArgumentException on malformed input. The
        // decoded bytes replace the text extra under "rawData".
        String stringExtra = intent.getStringExtra("gcm.rawData64");
        if (stringExtra != null) {
            intent.putExtra("rawData", Base64.decode(stringExtra, 0));
            intent.removeExtra("gcm.rawData64");
        }
        return routeIntent(context, intent);
    }

    @SuppressLint({"InlinedApi"})
    public Task<Integer> routeIntent(Context context, Intent intent) {
        boolean isOreoTarget = PlatformVersion.isAtLeastO() &&
                context.getApplicationInfo().targetSdkVersion >= 26;
        // Checks one specific intent flag bit; when it is set, the direct-start path is used even
        // for newer targets.
        boolean hasFlag = (intent.getFlags() & 268435456) != 0;
        // The service is started directly when the device is below Android O, when the app targets
        // an API level below 26, or when the flag is set. Otherwise the intent goes straight to
        // the shared connection.
        if (!isOreoTarget || hasFlag) {
            return Tasks.call(executor, () ->
                    ServiceStarter.getInstance().startMessagingService(context, intent)
            ).continueWithTask(executor, task -> {
                // 402: the service could not be started, fall back to the shared connection
                if (PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue()
                        == 402) {
                    // After the fallback send completes, its result is replaced by 403, whatever
                    // the send returned.
                    return handleIntent(context, intent).continueWith(Runnable::run,
                            ignored -> 403);
                }
                // Any other result code from the direct start is passed through unchanged.
                return task;
            });
        }
        return handleIntent(context, intent);
    }
}
