/*
 * Supplies the Executor from ExecutorModule through both get() and a static method, passing it
 * through ProvisionChecks.checkNotNull first.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorFactory implements InstanceSource<Executor> {

  @Override
  public Executor get() {
    return provideExecutor();
  }

  public static ExecutorFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static Executor provideExecutor() {
    Executor executor = ExecutorModule.provideExecutor();
    ProvisionChecks.checkNotNull(executor, "Cannot return null from a non-@Nullable @Provides method");
    return executor;
  }

  /**
   * Holder class initialization creates the single instance on the first getInstance call.
   */
  private static final class InstanceHolder {
    private static final ExecutorFactory INSTANCE = new ExecutorFactory();
  }
}
