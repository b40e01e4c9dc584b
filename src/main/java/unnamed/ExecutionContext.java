package unnamed;

/**
 * The context a scope runs its work in.
 */
public interface ExecutionContext {
}
