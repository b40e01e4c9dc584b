package unnamed;

import java.io.IOException;

/**
 * A parsed object whose whole content can be read into memory.
 */
public interface InMemoryRepresentable {
  /**
   * Reads all the rest into memory; read failures come out as IOException.
   */
  ASN1Primitive getLoadedObject() throws IOException;
}
