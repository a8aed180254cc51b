/*
 * Minimal base binding with no view fields; it keeps only a protected fareContent state and passes
 * its constructor arguments straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentViewState;

public abstract class FareContentBaseBinding extends ViewDataBinding {
  protected FareContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  protected FareContentViewState fareContent;
}
