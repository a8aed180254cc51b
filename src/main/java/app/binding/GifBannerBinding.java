/*
 * Abstract binding base for a GIF banner layout, carrying the bindable GifBannerViewState that its
 * implementing subclass reads when binding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.ui.homebanner.viewstate.GifBannerViewState;

public abstract class GifBannerBinding extends ViewDataBinding {
  @Bindable
  protected GifBannerViewState viewState;

  protected GifBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
