package unnamed;

/**
 * A Provider that can stand in until the real one is known (see DelegateProvider).
 */
public interface InstanceProvider<T> extends Provider<T> {
}
