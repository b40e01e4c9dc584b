package unnamed;

/**
 * Something that runs in an ExecutionContext.
 */
public interface ContextProvider {
  ExecutionContext getCoroutineContext();
}
