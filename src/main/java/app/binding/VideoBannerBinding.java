/*
 * Configures a VideoView from a VideoBannerViewState. setViewState stores the state, sets bit 0x1
 * and schedules a rebind. executeBindings then reads the URL and the four MediaPlayer listeners
 * and hands them to BindingAdapters.setupVideo in one call. invalidateAll uses bit 0x2, and either
 * bit triggers that call. The video view is kept in a private field, so only this binding touches
 * it.
 */
package app.binding;

import android.media.MediaPlayer;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.recycler.BindingAdapters;

import com.valvovia.tsal.ui.homebanner.viewstate.VideoBannerViewState;

public class VideoBannerBinding extends VideoBannerBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final ConstraintLayout container;

  private final VideoView videoView;

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public VideoBannerBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots, with no id table: the root container in 0 and the video view in 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private VideoBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable slots are reserved, so changes inside the state object are not tracked.
    super(bindingComponent, root, 0
    );
    container = (ConstraintLayout) bindings[0];
    container.setTag(null);
    videoView = (VideoView) bindings[1];
    videoView.setTag(null);
    setRootTag(root);
    // Sets 0x2, so the first pass calls setupVideo even when no state has been set, passing a null
    // URL and null listeners.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Id 5 goes to setViewState; other ids return false.
      case 5:
        setViewState((VideoBannerViewState) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setViewState(VideoBannerViewState newViewState) {
    this.viewState = newViewState;
    synchronized (this) {
      // ORed so that a pending full invalidation is not lost.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlagsLocal;
    // Taking and zeroing the flags together means setupVideo runs once for any number of
    // setViewState and invalidateAll calls made before the pass.
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    final VideoBannerViewState viewState = this.viewState;
    MediaPlayer.OnCompletionListener completionListenerViewState = null;
    MediaPlayer.OnErrorListener errorListenerViewState = null;
    MediaPlayer.OnInfoListener infoListenerViewState = null;
    String urlViewState = null;
    MediaPlayer.OnPreparedListener preparedListenerViewState = null;

    if ((dirtyFlagsLocal & 0x3L) != 0) {
      // A null state leaves the URL and all four listeners null, and those nulls are still passed
      // to setupVideo.
      if (viewState != null) {
        // read viewState.completionListener
        completionListenerViewState = viewState.getCompletionListener();
        // read viewState.errorListener
        errorListenerViewState = viewState.getErrorListener();
        // read viewState.infoListener
        infoListenerViewState = viewState.getInfoListener();
        // read viewState.url
        urlViewState = viewState.getUrl();
        // read viewState.preparedListener
        preparedListenerViewState = viewState.getPreparedListener();
      }
    }
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      // The arguments are the URL, a fixed false, then the prepared, completion, info and error
      // listeners. This differs from the order they are read above, so a new listener must be
      // placed by parameter position, not by reading order.
      BindingAdapters.setupVideo(this.videoView, urlViewState, false, preparedListenerViewState, completionListenerViewState, infoListenerViewState, errorListenerViewState);
    }
  }
}
