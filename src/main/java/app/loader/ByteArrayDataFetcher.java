/*
 * Serves an in-memory byte array to Glide as an InputStream, under the id the caller supplies. It
 * holds nothing that needs release or cancellation.
 */
package app.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayDataFetcher implements DataFetcher<InputStream> {

  private final byte[] data;
  private final String dataId;

  public ByteArrayDataFetcher(byte[] data, String dataId) {
    this.data = data;
    this.dataId = dataId;
  }

  @Override
  public void cleanup() {
  }

  @Override
  public InputStream loadData(Priority priority) {
    // Each call wraps the same array in a fresh stream, so every load starts at byte zero. The
    // array itself is not copied.
    return new ByteArrayInputStream(data);
  }

  @Override
  public void cancel() {
  }

  @Override
  public String getId() {
    return dataId;
  }
}
