package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives a fresh stream on each call.
 */
public interface StreamProvider {
  /**
   * Each call must give a new stream, so reading one never affects another.
   */
  InputStream getStream() throws IOException;
}
