package unnamed;

import java.io.IOException;

/**
 * Opens a new DataSource on each call.
 */
public interface SourceFactory {
  /**
   * Like open(), but the signature declares no checked IOException.
   */
  DataSource openUnchecked();

  DataSource open() throws IOException;
}
