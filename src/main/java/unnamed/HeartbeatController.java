/*
 * Reports which heartbeat is due for a given SDK version by asking heartbeat storage, which is
 * created lazily from the context on first use. getComponent registers a factory that builds the
 * controller from a Context and the set of HeartBeatConsumer instances. The convenience
 * constructor also builds a one-thread executor, but the storage provider is the only state the
 * controller keeps.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartbeatController implements HeartBeatInfo {
    public Provider<HeartBeatInfoStorage> storage;

    public final static ThreadFactory THREAD_FACTORY = r -> new Thread(r, "heartbeat-information-executor");

    public HeartbeatController(Context context, final Set<HeartBeatConsumer> heartbeatInfos) {
        this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)),
                heartbeatInfos,
                new ThreadPoolExecutor(
                        0,
                        // At most one thread, released after 30 seconds of inactivity.
                        1,
                        30,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<>(),
                        THREAD_FACTORY));
    }

    public HeartbeatController(Provider<HeartBeatInfoStorage> storage, Set<HeartBeatConsumer> ignored, Executor executor) {
        this.storage = storage;
    }

    public static Component<HeartBeatInfo> getComponent() {
        return Component.a(HeartBeatInfo.class)
                .add(Dependency.i(Context.class))
                .add(Dependency.j(HeartBeatConsumer.class)).factory((container) -> new HeartbeatController(container.get(Context.class), container.setOf(HeartBeatConsumer.class))).build();
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String SDK_VERSION) {
        long now = System.currentTimeMillis();
        // Both checks are made before choosing, and both get the same timestamp so they agree on
        // the current time.
        boolean shouldSendSdkHeartBeat = this.storage.get().shouldSendSdkHeartBeat(SDK_VERSION, now);
        boolean shouldSendGlobalHeartBeat = this.storage.get().shouldSendGlobalHeartBeat(now);

        // For example, SDK due and global not due gives SDK; both due gives COMBINED; neither due
        // gives NONE.
        if (shouldSendSdkHeartBeat && shouldSendGlobalHeartBeat) {
            return HeartBeatInfo.HeartBeat.COMBINED;
        } else if (shouldSendGlobalHeartBeat) {
            return HeartBeatInfo.HeartBeat.GLOBAL;
        } else if (shouldSendSdkHeartBeat) {
            return HeartBeatInfo.HeartBeat.SDK;
        }

        return HeartBeatInfo.HeartBeat.NONE;
    }
}
