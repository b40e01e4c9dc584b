package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Supplies the executor that runs work one task at a time.
 */
public final class ExecutorModule {

  /**
   * Each call makes a new executor with one thread; tasks given to it run one after another in the
   * order submitted.
   */
  public static Executor provideExecutor() {
    return Executors.newSingleThreadExecutor();
  }
}
