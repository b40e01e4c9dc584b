/*
 * Abstract clock. Subclasses return the current time in milliseconds.
 */
package unnamed;

public abstract class TimeProvider {
	public abstract long currentTimeMillis();
}
