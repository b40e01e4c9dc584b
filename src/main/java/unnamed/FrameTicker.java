package unnamed;

/**
 * Calls its listener once per tick, from start until stop.
 */
public abstract class FrameTicker {
  /**
   * Gets each tick that comes between start and stop.
   */
  public TickListener tickListener;

  public abstract void start();

  public abstract void stop();

  public interface TickListener {
    /** elapsedMs is the time since the previous tick. */
    void onTick(long elapsedMs);
  }
}
