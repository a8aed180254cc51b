/*
 * Exposes the cell's title view as a public final field, set once by the subclass constructor. It
 * also holds the protected viewState, whose title the subclass writes into that view.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentCellViewState;

public abstract class UpgradeFareContentBaseBinding extends ViewDataBinding {
  public final MaterialTextView titleView;

  protected UpgradeFareContentBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
  }

  protected FareContentCellViewState viewState;
}
