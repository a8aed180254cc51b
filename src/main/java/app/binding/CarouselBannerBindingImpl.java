/*
 * Binds a CarouselBannerViewState to a two-view layout: a ConstraintLayout root and a
 * ShapeableImageView. Setting the state or invalidating marks a dirty bit and requests a rebind.
 * executeBindings then takes a snapshot of the bits and, if either bit is set, copies the state's
 * click listener and image path onto the image.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.valvovia.tsal.ui.homebanner.viewstate.CarouselBannerViewState;

import app.recycler.BindingAdapters;

public class CarouselBannerBindingImpl extends CarouselBannerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final ShapeableImageView carouselImage;
  /**
   * Bit 0x1 means viewState was replaced and 0x2 means invalidateAll ran. Starting at -1 keeps
   * hasPendingBindings true until the constructor's invalidateAll sets exactly 0x2.
   */
  private long dirtyFlags = -1L;

  static {
  	// Includes
    sIncludes = null;
    
    // Views
    sViewsWithIds = null;
  }

  public CarouselBannerBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: slot 0 holds the root and slot 1 the image. sViewsWithIds is null, so both views
    // are found by their layout tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CarouselBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing is observed, so onFieldChange never has a case to handle.
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.carouselImage = (ShapeableImageView) bindings[1];
    this.carouselImage.setTag(null);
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
    // Only id 5, the same id setViewState passes to notifyPropertyChanged, is accepted. Any other
    // id returns false.
    if (5 == variableId) {
      setViewState((CarouselBannerViewState) variable);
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

  public void setViewState(@Nullable CarouselBannerViewState ViewState) {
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
    // The flags are read and cleared under the lock, so a setViewState arriving during the bind
    // sets new bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String viewStateImagePath = null;
    CarouselBannerViewState viewState = this.viewState;
    android.view.View.OnClickListener viewStateClickListener = null;

    if((dirtyFlags & 0x3L) != 0) {


        // A null viewState yields a null path and a null listener. This removes the click handler
        // and passes null to loadImage.
        viewStateImagePath = viewState!=null?viewState.getImagePath():null;

        viewStateClickListener = viewState!=null?viewState.getClickListener():null;

    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.carouselImage.setOnClickListener(viewStateClickListener);
      BindingAdapters.loadImage(this.carouselImage, viewStateImagePath);
    }
  }


  
}
