/*
 * Abstract holder for a single value text view and the FareContentViewState field that
 * FareValueBinding stores; the constructor only keeps the view it is given.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentViewState;

public abstract class FareValueBaseBinding extends ViewDataBinding {
  public final MaterialTextView valueText;

  protected FareContentViewState fareContent;

  protected FareValueBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView valueText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.valueText = valueText;
  }
}
