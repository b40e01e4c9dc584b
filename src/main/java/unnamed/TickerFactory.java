/*
 * Creates a FrameTicker that repeatedly calls its tick listener with the milliseconds since the
 * previous tick. It uses Choreographer frame callbacks on API 16 and up, and a self-reposting
 * Handler runnable below that. Both variants keep a running flag and a last tick time. start is
 * ignored while already running; otherwise it resets the time and queues one callback, and each
 * callback reports, then requeues itself. stop clears the flag and removes the queued callback.
 * Both variants bind to the calling thread, which must have a Looper.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

public abstract class TickerFactory {

  public static FrameTicker createTicker() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      return ChoreographerTicker.create();
    } else {
      return HandlerTicker.create();
    }
  }

  /**
   * Ticks as fast as the handler's queue allows, not in step with frames. `elapsedMs` counts from
   * the previous tick, or from `start` for the first tick.
   */
  private static class HandlerTicker extends FrameTicker {

    private static FrameTicker create() {
      return new HandlerTicker(new Handler());
    }

    private final Handler handler;
    private final Runnable tickRunnable;
    private boolean running;
    private long lastTickTime;

    private HandlerTicker(final Handler handler) {
      this.handler = handler;
      this.tickRunnable = new Runnable() {
        @Override
        public void run() {
          if (running && tickListener != null) {
            final long now = SystemClock.uptimeMillis();
            // For example, if start runs at uptime 1000 and the first run at 1016, onTick receives
            // 16, and the next tick measures from 1016.
            final long elapsedMs = now - lastTickTime;
            tickListener.onTick(elapsedMs);
            lastTickTime = now;
            handler.post(tickRunnable);
          }
        }
      };
    }

    @Override
    public void start() {
      if (running) {
        return;
      }
      running = true;
      lastTickTime = SystemClock.uptimeMillis();
      // Removing before posting keeps at most one runnable queued, so ticks are never doubled.
      handler.removeCallbacks(tickRunnable);
      handler.post(tickRunnable);
    }

    @Override
    public void stop() {
      running = false;
      handler.removeCallbacks(tickRunnable);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private static class ChoreographerTicker extends FrameTicker {

    private final Choreographer choreographer;
    private final Choreographer.FrameCallback frameCallback;
    private boolean running;
    private long lastTickTime;

    private static ChoreographerTicker create() {
      return new ChoreographerTicker(Choreographer.getInstance());
    }

    private ChoreographerTicker(final Choreographer choreographer) {
      this.choreographer = choreographer;
      this.frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
          // frameTimeNanos is not used; elapsed time comes from uptimeMillis, as in the handler
          // variant, so both variants report the same units.
          if (running && tickListener != null) {
            final long now = SystemClock.uptimeMillis();
            final long elapsedMs = now - lastTickTime;
            tickListener.onTick(elapsedMs);
            lastTickTime = now;
            choreographer.postFrameCallback(frameCallback);
          }
        }
      };
    }

    @Override
    public void start() {
      if (running) {
        return;
      }
      running = true;
      lastTickTime = SystemClock.uptimeMillis();
      // Removing first guarantees a single pending frame callback.
      choreographer.removeFrameCallback(frameCallback);
      choreographer.postFrameCallback(frameCallback);
    }

    @Override
    public void stop() {
      running = false;
      choreographer.removeFrameCallback(frameCallback);
    }
  }
}
