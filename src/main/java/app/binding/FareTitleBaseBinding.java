/*
 * Abstract holder for the fare title layout's top button, barrier and title text, plus the
 * FareTitleViewState that FareTitleBinding binds; the constructor only stores the views it is
 * given, in parameter order.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareTitleViewState;

public abstract class FareTitleBaseBinding extends ViewDataBinding {
  public final MaterialButton topButton;

  public final Barrier barrier;

  public final MaterialTextView titleText;

  /**
   * Written by FareTitleBinding.setFareTitle and read at the start of each binding pass.
   */
  protected FareTitleViewState fareTitle;

  protected FareTitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton topButton, Barrier barrier, MaterialTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topButton = topButton;
    this.barrier = barrier;
    this.titleText = titleText;
  }
}
