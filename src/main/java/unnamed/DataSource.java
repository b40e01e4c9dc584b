package unnamed;

/**
 * A source of data: a stream to read, or an encoded object.
 */
public interface DataSource {
}
