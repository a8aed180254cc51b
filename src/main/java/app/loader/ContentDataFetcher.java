package app.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base class for fetching data from Content Providers.
 */
public abstract class ContentDataFetcher<T> implements DataFetcher<T> {
  private final Uri uri;
  private final Context appContext;
  private T cachedResult;

  public ContentDataFetcher(Context context, Uri uri) {
    // Keeps the application context instead of the one passed in, so the fetcher does not hold on
    // to a shorter-lived context such as an Activity.
    this.appContext = context.getApplicationContext();
    this.uri = uri;
  }

  @Override
  public final T loadData(Priority priority) throws Exception {
    ContentResolver contentResolver = appContext.getContentResolver();
    cachedResult = queryContent(uri, contentResolver);
    return cachedResult;
  }

  @Override
  public void cleanup() {
    // Release runs only after a load has stored a result. Its failures are ignored so cleanup
    // never throws.
    if (cachedResult != null) {
      try {
        release(cachedResult);
      } catch (IOException e) {
        // Ignore.
      }
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  /**
   * Returns the URI string as the id.
   */
  @Override
  public String getId() {
    return uri.toString();
  }

  /**
   * Queries the data from the {@link ContentResolver}
   * @param uri The {@link Uri} of the data
   * @param contentResolver The {@link ContentResolver} to be used.
   * @return The queried data.
   */
  protected abstract T queryContent(Uri uri, ContentResolver contentResolver)
          throws FileNotFoundException;

  /**
   * Releases the previously queried data.
   * @param data The data to be released.
   */
  protected abstract void release(T data) throws IOException;
}
