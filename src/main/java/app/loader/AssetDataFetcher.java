package app.loader;

import android.content.res.AssetManager;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

/** Base class for fetching data from asset files. */
public abstract class AssetDataFetcher<T> implements DataFetcher<T> {

  private final String assetPath;
  private final AssetManager assetManager;
  private T cachedResult;

  public AssetDataFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  @Override
  public T loadData(Priority priority) throws Exception {
    // The opened asset is kept so cleanup can release it later.
    cachedResult = openAsset(assetManager, assetPath);
    return cachedResult;
  }

  @Override
  public void cleanup() {
    // Nothing to release when loadData was never called or openAsset threw before assigning a
    // result.
    if (cachedResult == null) {
      return;
    }
    try {
      release(cachedResult);
    } catch (IOException e) {
      // Ignore
    }
  }

  @Override
  public void cancel() {}

  /**
   * Returns an opened asset.
   *
   * @param assetManager The AssetManager to use to obtain the asset.
   * @param assetPath The path to the asset.
   */
  protected abstract T openAsset(AssetManager assetManager, String assetPath) throws IOException;

  /**
   * Releases the asset.
   *
   * @param data The previously opened data.
   */
  protected abstract void release(T data) throws IOException;

  @Override
  public String getId() {
    // The asset path alone is the id, so two fetchers for the same path report the same id.
    return assetPath;
  }
}
