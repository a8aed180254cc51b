/*
 * Abstract binding base for a carousel banner layout, holding the bindable CarouselBannerViewState
 * that the implementing subclass reads when it binds its views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.ui.homebanner.viewstate.CarouselBannerViewState;

public abstract class CarouselBannerBinding extends ViewDataBinding {
  @Bindable
  protected CarouselBannerViewState viewState;

  protected CarouselBannerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
