/*
 * Opens a fresh BufferedDataSource over a new stream from the provider on each open call;
 * openUnchecked rethrows IOException as DataSourceException, keeping the cause.
 */
package unnamed;

import java.io.IOException;

public class BufferedSourceProvider implements SourceFactory {
  protected StreamProvider sourceProvider;

  public BufferedSourceProvider(StreamProvider provider) {
    sourceProvider = provider;
  }

  @Override
  public DataSource openUnchecked() {
    try {
      return open();
    } catch (IOException ioe) {
      throw new DataSourceException(ioe.getMessage(), ioe);
    }
  }

  @Override
  public DataSource open() throws IOException {
    return new BufferedDataSource(sourceProvider.getStream());
  }
}
