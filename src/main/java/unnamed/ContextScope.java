/*
 * Holds one ExecutionContext and returns it through ContextProvider; toString embeds the context's
 * own string form.
 */
package unnamed;

/**
 * A CoroutineScope
 */
public final class ContextScope implements ContextProvider {

    public final ExecutionContext coroutineContext;

    public ContextScope(ExecutionContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public ExecutionContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public String toString() {
        return "CoroutineScope(coroutineContext=" + getCoroutineContext() + ")";
    }
}
