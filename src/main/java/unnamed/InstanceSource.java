package unnamed;

/**
 * A Provider made by the dependency injector.
 */
public interface InstanceSource<T> extends Provider<T> {
}
