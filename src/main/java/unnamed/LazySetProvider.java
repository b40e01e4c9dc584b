package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A provider that resolves its set of element providers on first {@link #get} and returns the
 * elements in an unmodifiable set.
 */
public class LazySetProvider<T> implements Provider<Set<T>> {
    /**
     * Stays null until the first get; after that, pending is null and new providers are resolved
     * immediately.
     */
    public volatile Set<T> value = null;
    /**
     * A concurrent set, so adding during construction and iteration in resolveProviders do not
     * conflict.
     */
    public volatile Set<Provider<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public LazySetProvider(Collection<Provider<T>> providers) {
        pending.addAll(providers);
    }

    public static LazySetProvider<?> fromCollection(Collection<Provider<?>> providers) {
        // Raw cast: the constructor accepts any collection of providers.
        return new LazySetProvider((Collection) providers);
    }

    /**
     * Synchronized with resolveProviders, so a provider is either still pending or resolved
     * straight into value, never lost between the two.
     */
    public synchronized void addProvider(Provider<T> provider) {
        if (value == null) {
            pending.add(provider);
        } else {
            value.add(provider.get());
        }
    }

    @Override
    public Set<T> get() {
        // Double-checked locking on the volatile field so that resolution runs only once.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    resolveProviders();
                }
            }
        }
        // Callers get a read-only view; providers added later still appear in it.
        return Collections.unmodifiableSet(value);
    }

    public final synchronized void resolveProviders() {
        Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
        for (Provider<T> provider : pending) {
            resolved.add(provider.get());
        }
        value = resolved;
        pending = null;
    }
}
