package unnamed;

/**
 * Asks the given provider once, on the first get, and keeps the instance.
 */
public class Lazy<T> implements Provider<T> {
  /**
   * volatile lets the unlocked check see a fully built instance.
   */
  private volatile T instance;
  private Provider<T> provider;

  public Lazy(Provider<T> provider) {
    this.provider = provider;
  }

  @Override
  public T get() {
    if (instance == null) {
      synchronized (this) {
        if (instance == null) {
          instance = provider.get();
          // Releases the provider once it has been used.
          provider = null;
        }
      }
    }
    return instance;
  }
}
