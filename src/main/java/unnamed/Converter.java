package unnamed;

/**
 * A very simple interface for working with a conversion between one type of data and another.
 */
public interface Converter<T, U> {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    U convert(T obj);
}
