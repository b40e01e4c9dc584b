/*
 * Supplies a CountSource that always reports zero and ignores reset, shared through INSTANCE.
 */
package unnamed;

public final class EmptyCounter implements CountSource {

    public static final int ZERO_COUNT = 0;
    public static final EmptyCounter INSTANCE = new EmptyCounter();

    @Override
    public int getCount() {
        return ZERO_COUNT;
    }

    @Override
    public void reset() {
        // Do Nothing
    }
}
