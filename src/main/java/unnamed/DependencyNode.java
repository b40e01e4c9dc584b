package unnamed;

/**
 * A component in the dependency graph, as listed in a DependencyCycleException.
 */
public class DependencyNode<T> {
}
