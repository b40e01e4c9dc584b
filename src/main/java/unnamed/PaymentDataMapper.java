/*
 * Sends JSON POST requests to the payment API from a lazily created, process-wide singleton.
 * Companion.getInstance uses double-checked locking over the volatile INSTANCE field. Each
 * instance creates its Volley queue and reads its base URL only on first use, through lazy
 * delegates. submitAdditionalDetails appends its path to the base URL and goes through
 * sendRequest, which blocks the calling thread for up to five seconds.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PaymentDataMapper {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static volatile PaymentDataMapper INSTANCE;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PaymentDataMapper getInstance() {
            PaymentDataMapper instance = PaymentDataMapper.getInstance();
            if (instance == null) {
                // The second read inside the lock stops two threads that both saw null from each
                // creating an instance.
                synchronized (this) {
                    instance = PaymentDataMapper.getInstance();
                    if (instance == null) {
                        instance = new PaymentDataMapper();
                        PaymentDataMapper.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }

    public final Lazy baseUrl$delegate;
    public final Lazy requestQueue$delegate;

    public PaymentDataMapper() {
        this.requestQueue$delegate = LazyKt.lazy(RequestQueueLazy.INSTANCE);
        this.baseUrl$delegate = LazyKt.lazy(BaseUrlLazy.INSTANCE);
    }

    public static final PaymentDataMapper getInstance() {
        return INSTANCE;
    }

    public static final void setInstance(PaymentDataMapper paymentDataMapper) {
        INSTANCE = paymentDataMapper;
    }

    public final String getBaseUrl() {
        return (String) this.baseUrl$delegate.getValue();
    }

    public final RequestQueue getRequestQueue() {
        return (RequestQueue) this.requestQueue$delegate.getValue();
    }

    public final JSONObject sendRequest(String url, JSONObject body) throws InterruptedException, ExecutionException, TimeoutException {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // Method 1 is Volley's POST. The future serves as both the success and the error listener,
        // so an error response surfaces from get as an ExecutionException.
        getRequestQueue().add(new JsonObjectRequest(1, url, body, future, future));
        // Waits at most five seconds, then throws TimeoutException.
        Object obj = future.get(5, TimeUnit.SECONDS);
        return (JSONObject) obj;
    }

    public final JSONObject submitAdditionalDetails(JSONObject req) throws InterruptedException, ExecutionException, TimeoutException {
        return sendRequest(getBaseUrl() + "/submitAdditionalDetails", req);
    }
}
