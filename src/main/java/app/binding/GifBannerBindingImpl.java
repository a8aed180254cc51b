/*
 * Binds a GifBannerViewState to a ConstraintLayout root holding one ShapeableImageView.
 * setViewState or invalidateAll marks a dirty bit and requests a rebind. executeBindings then
 * passes the state's gif string to loadImage for that image.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.ui.homebanner.viewstate.GifBannerViewState;

import app.recycler.BindingAdapters;

public class GifBannerBindingImpl extends GifBannerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final com.google.android.material.imageview.ShapeableImageView gifImage;
  /**
   * 0x1 is set by setViewState and 0x2 by invalidateAll. Starting at -1 keeps hasPendingBindings
   * true until the constructor replaces the value with 0x2.
   */
  private long dirtyFlags = -1L;

  static {
  	// Includes
    sIncludes = null;
    
    // Views
    sViewsWithIds = null;
  }

  public GifBannerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: slot 0 holds the root and slot 1 holds gifImage. sViewsWithIds is null, so both
    // are found by layout tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private GifBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are registered, which is why onFieldChange has no cases and returns
    // false.
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.gifImage = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
    this.gifImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 5, which matches the notifyPropertyChanged call in setViewState, is handled.
    if (5 == variableId) {
      setViewState((GifBannerViewState) variable);
    }
    else {
      variableSet = false;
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

  public void setViewState(@Nullable GifBannerViewState ViewState) {
    this.viewState = ViewState;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected void executeBindings() {
    // The flags are taken and cleared under the lock, so a state set during binding re-marks the
    // flags and is bound on the next pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    GifBannerViewState viewState = this.viewState;
    String viewStateGif = null;

    // 0x3 covers both bits. A null viewState passes null to loadImage.
    if((dirtyFlags & 0x3L) != 0) {


        viewStateGif = viewState!=null?viewState.getGif():null;

    }
    if ((dirtyFlags & 0x3L) != 0) {

      BindingAdapters.loadImage(this.gifImage, viewStateGif);
    }
  }


  
}
