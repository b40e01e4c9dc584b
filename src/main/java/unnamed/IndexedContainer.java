package unnamed;

/**
 * A container whose values keep their own index (see TrackedValue).
 */
public class IndexedContainer<T> {
}
