/*
 * Extends TypedFunction<R> with eight more type parameters and adds no methods.
 */
package unnamed;

public interface OctaFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> extends TypedFunction<R> {
}
