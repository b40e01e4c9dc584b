package unnamed;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * A DataSource reading the given stream through a buffer.
 */
public class BufferedDataSource extends BufferedInputStream implements DataSource {

  /**
   * Reads go through BufferedInputStream's buffer. Closing this also closes in.
   */
  public BufferedDataSource(InputStream in) {
    super(in);
  }
}
