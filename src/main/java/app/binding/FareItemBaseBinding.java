/*
 * Exposes the fare item's title view and icon as public final fields, set once by the subclass
 * constructor. It also holds the protected viewState that the subclass reads when it binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flighselection.viewstates.FareViewState;

public abstract class FareItemBaseBinding extends ViewDataBinding {
  public final MaterialTextView titleView;

  public final ShapeableImageView icon;

  protected FareItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView titleView, ShapeableImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.icon = icon;
  }

  protected FareViewState viewState;
}
