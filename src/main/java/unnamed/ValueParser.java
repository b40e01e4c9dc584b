package unnamed;

/**
 * Reads one value of type V; scale multiplies lengths.
 */
public interface ValueParser<V> {
  /**
   * A value that cannot be read surfaces as JsonParseException.
   */
  V parse(JsonReader reader, float scale) throws JsonParseException;
}
