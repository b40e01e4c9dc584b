/*
 * Provider whose real source is set after construction: get() forwards to the current delegate,
 * which starts as a placeholder returning null. setDelegate accepts one delegate, swaps it in
 * under a lock and then passes it to the stored handler, which create() sets to a no-op.
 */
package unnamed;

public class DelegateProvider<T> implements InstanceProvider<T> {

    public static final ProviderHandler<Object> NOOP_INJECTOR = (provider) -> {};

    public static final InstanceProvider<Object> UNINITIALIZED_PROVIDER = () -> null;

    public ProviderHandler<T> injector;

    /**
     * Volatile so that get() on another thread sees the delegate written by setDelegate.
     */
    public volatile InstanceProvider<T> delegate;

    public DelegateProvider(ProviderHandler<T> injector, InstanceProvider<T> delegate) {
        this.injector = injector;
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <T> DelegateProvider<T> create() {
        return new DelegateProvider<>((ProviderHandler<T>) NOOP_INJECTOR, (InstanceProvider<T>) UNINITIALIZED_PROVIDER);
    }

    public void setDelegate(InstanceProvider<T> delegate) {
        // A second call throws here, since delegate no longer equals the placeholder.
        if (this.delegate != UNINITIALIZED_PROVIDER) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        final ProviderHandler<T> previousInjector;
        synchronized (this) {
            previousInjector = this.injector;
            this.injector = null;
            this.delegate = delegate;
        }
        // The handler is invoked outside the lock, after the injector field has been cleared.
        previousInjector.handle(delegate);
    }

    @Override
    public T get() {
        return delegate.get();
    }
}
