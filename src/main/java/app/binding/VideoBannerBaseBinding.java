/*
 * Minimal base binding with no view fields. It only holds the protected viewState that the
 * subclass reads to configure its video view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.ui.homebanner.viewstate.VideoBannerViewState;

public abstract class VideoBannerBaseBinding extends ViewDataBinding {
  protected VideoBannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  protected VideoBannerViewState viewState;
}
