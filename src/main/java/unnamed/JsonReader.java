/*
 * Wraps Android's android.util.JsonReader so that callers deal with one exception type. Each
 * method forwards to the wrapped reader and turns any IOException into a JsonParseException that
 * keeps the cause. Token mirrors the wrapped reader's token names so peek can map them by name.
 * Callers walk the document in order: they open and close containers, match names through Options,
 * and read values with the next* methods.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON document token by token. selectName reads the next name and tells its index in the
 * given options, or -1; skipName skips a name that is still to be read.
 */
public class JsonReader {

  /**
   * These constant names must match android.util.JsonToken's names exactly. peek converts with
   * Token.valueOf on the wrapped token's name, and an unmatched name would throw
   * IllegalArgumentException.
   */
  public enum Token {
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
  }

  /** The names a selectName call looks for, by index. */
  public static final class Options {
    public final String[] strings;

    private Options(String[] strings) {
      this.strings = strings;
    }

    public static Options of(String... strings) {
      // Clones the varargs array, so later changes to the caller's array can't change the names
      // being matched.
      return new Options(strings.clone());
    }
  }

  private final android.util.JsonReader reader;

  public JsonReader(Reader in) {
    reader = new android.util.JsonReader(in);
  }

  public void beginArray() throws JsonParseException {
    try { reader.beginArray(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public void endArray() throws JsonParseException {
    try { reader.endArray(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public void beginObject() throws JsonParseException {
    try { reader.beginObject(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public void endObject() throws JsonParseException {
    try { reader.endObject(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public boolean hasNext() throws JsonParseException {
    try { return reader.hasNext(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public Token peek() throws JsonParseException {
    try { return Token.valueOf(reader.peek().name()); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public int selectName(Options options) throws JsonParseException {
    String name;
    try { name = reader.nextName(); } catch (IOException e) { throw new JsonParseException(e); }
    // Returns the first index whose string equals the name exactly, with case counting. For
    // options ("id", "name"), a name of "name" gives 1. An unknown name gives -1, but that name is
    // already consumed, so the caller must still read or skip its value.
    for (int i = 0; i < options.strings.length; i++) {
      if (options.strings[i].equals(name)) {
        return i;
      }
    }
    return -1;
  }

  public void skipName() throws JsonParseException {
    // Consumes only when the next token is a name; otherwise it leaves the stream where it is.
    if (peek() == Token.NAME) {
      try { reader.nextName(); } catch (IOException e) { throw new JsonParseException(e); }
    }
  }

  public void skipValue() throws JsonParseException {
    try { reader.skipValue(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public String nextString() throws JsonParseException {
    try { return reader.nextString(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public boolean nextBoolean() throws JsonParseException {
    try { return reader.nextBoolean(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public int nextInt() throws JsonParseException {
    try { return reader.nextInt(); } catch (IOException e) { throw new JsonParseException(e); }
  }

  public double nextDouble() throws JsonParseException {
    try { return reader.nextDouble(); } catch (IOException e) { throw new JsonParseException(e); }
  }
}
