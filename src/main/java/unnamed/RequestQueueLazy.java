/*
 * Builds the Volley request queue for a Kotlin lazy delegate. It uses a disk cache in a relative
 * directory named volley and a network over HttpURLConnection, and starts the queue before
 * returning it so added requests get dispatched.
 */
package unnamed;

import java.io.File;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestQueueLazy extends Lambda<RequestQueue> implements Function0<RequestQueue> {
    public static final RequestQueueLazy INSTANCE = new RequestQueueLazy();

    public RequestQueueLazy() {
        super(0);
    }

    @Override
    public final RequestQueue invoke() {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(new File("volley")), new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
