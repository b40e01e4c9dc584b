package unnamed;

/**
 * Receives a provider once it becomes available.
 */
public interface ProviderHandler<T> {
  /**
   * Receives an InstanceProvider rather than a plain Provider once one is ready.
   */
  void handle(InstanceProvider<T> provider);
}
