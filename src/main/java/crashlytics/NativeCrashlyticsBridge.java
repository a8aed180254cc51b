/*
 * Stands in for a native crash component that arrives later through a Deferred. The constructor
 * registers a callback that stores the component in an AtomicReference once it is delivered. Until
 * then the query methods answer as if nothing exists, returning false or a files object whose
 * getters all return null. Session opening is instead queued on the Deferred, so the call reaches
 * the real component once it is supplied.
 */
package crashlytics;

import app.crashdata.BookingConfirmationFragment;
import app.crashdata.CrashData;
import app.deferred.Deferred;
import app.deferred.Promise;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashlyticsBridge implements NativeComponent {

  private static final NativeFiles NO_OP = new NoOpNativeFiles();
  /**
   * Written by the availability callback and read by the query methods, possibly on different
   * threads; null means the component has not arrived yet.
   */
  private final AtomicReference<NativeComponent> nativeComponent;
  private final Deferred<NativeComponent> deferredComponent;

  public NativeCrashlyticsBridge(Deferred<NativeComponent> deferredNative) {
    this.nativeComponent = new AtomicReference<>(null);
    this.deferredComponent = deferredNative;
    deferredNative.whenAvailable(this::onNativeComponentAvailable);
  }

  private void onNativeComponentAvailable(Promise<NativeComponent> component) {
    Logger.getInstance().debug("Crashlytics native component now available.");
    this.nativeComponent.set(component.get());
  }

  @Override
  public NativeFiles getFilesForSession(String sessionId) {
    NativeComponent component = nativeComponent.get();
    // Before the component arrives, the shared no-op instance is returned, so callers get null
    // files rather than a null result.
    return component == null ? NO_OP : component.getFilesForSession(sessionId);
  }

  @Override
  public boolean isNativeAvailable() {
    NativeComponent component = nativeComponent.get();
    return component != null && component.isNativeAvailable();
  }

  @Override
  public void openSession(String sessionId, String appVersionCode, long startedAtSeconds, BookingConfirmationFragment testTrainController) {
    Logger.getInstance().verbose("Deferring native open session: " + sessionId);
    // The lambda captures every argument, so a session opened early is replayed on the component
    // instead of being dropped.
    deferredComponent.whenAvailable(p -> p.get().openSession(sessionId, appVersionCode, startedAtSeconds, testTrainController));
  }

  @Override
  public boolean hasCrashDataForSession(String sessionId) {
    NativeComponent component = nativeComponent.get();
    return component != null && component.hasCrashDataForSession(sessionId);
  }

  private static final class NoOpNativeFiles implements NativeFiles {

    @Override
    public File getMinidumpFile() {
      return null;
    }

    @Override
    public File getMetadataFile() {
      return null;
    }

    @Override
    public File getSessionFile() {
      return null;
    }

    @Override
    public CrashData.Entry getCrashDataFile() {
      return null;
    }

    @Override
    public File getBinaryImagesFile() {
      return null;
    }

    @Override
    public File getSessionMetadataFile() {
      return null;
    }

    @Override
    public File getUserDataFile() {
      return null;
    }
  }
}
