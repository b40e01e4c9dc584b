package unnamed;

/**
 * A function returning R.
 */
public interface TypedFunction<R> {
}
