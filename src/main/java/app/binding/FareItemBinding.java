/*
 * Binds one fare cell from a FareViewState. setViewState stores the state, sets bit 0x1 and
 * requests a rebind. executeBindings later copies the text, both colours, the icon visibility and
 * both click listeners onto the title, icon and container. invalidateAll sets bit 0x2, which
 * forces the same full pass, and the mask 0x3 tests for either bit. Every read or write of the
 * flag word happens inside synchronized(this).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.recycler.BindingAdapters;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flighselection.viewstates.FareViewState;

public class FareItemBinding extends FareItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final ConstraintLayout container;

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public FareItemBinding(DataBindingComponent bindingComponent, View root) {
    // There are three slots, matching the casts below: 0 for the root container, 1 for the title
    // and 2 for the icon. No id table is used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FareItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (MaterialTextView) bindings[1]
    , (ShapeableImageView) bindings[2]
    );
    titleView.setTag(null);
    icon.setTag(null);
    container = (ConstraintLayout) bindings[0];
    container.setTag(null);
    setRootTag(root);
    // The first pass runs even if setViewState is never called. It then applies defaults: null
    // text and listeners, colours of 0 and a visibility of false.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Id 5 goes to setViewState; any other id returns false.
      case 5:
        setViewState((FareViewState) variable);
        break;
      default:
        variableSet = false;
        break;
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

  public void setViewState(FareViewState newViewState) {
    this.viewState = newViewState;
    synchronized (this) {
      // ORed into the flags so that a pending full invalidation (0x2) is kept.
      dirtyFlags |= 0x1L;
    }
    // Tells observers of this binding that variable 5 changed. requestRebind then schedules
    // executeBindings instead of running it now.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlagsLocal;
    // The flags are copied and cleared under the lock, so a setter that runs during the pass sets
    // a fresh bit and causes another pass rather than being lost.
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    final FareViewState viewState = this.viewState;
    int bgColorViewState = 0;
    View.OnClickListener iconClickListenerViewState = null;
    View.OnClickListener clickListenerViewState = null;
    boolean mixedCabinViewState = false;
    CharSequence textViewState = null;
    int textColorViewState = 0;
    // Flags of 0x1 (from setViewState) or 0x2 (from invalidateAll) give a non-zero result with
    // 0x3, so every getter is read. With flags of 0, nothing is read.
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      // A null state leaves every local at its default (null text and listeners, 0 for both
      // colours, false for mixedCabin), and these defaults are still applied below.
      if (viewState != null) {
        // read viewState.text
        textViewState = viewState.getText();
        // read viewState.mixedCabin
        mixedCabinViewState = viewState.getMixedCabin();
        // read viewState.iconClickListener
        iconClickListenerViewState = viewState.getIconClickListener();
        // read viewState.bgColor
        bgColorViewState = viewState.getBgColor();
        // read viewState.clickListener
        clickListenerViewState = viewState.getClickListener();
        // read viewState.textColor
        textColorViewState = viewState.getTextColor();
      }
    }
    // Uses the same mask as the reads, so views are written only when the state was read. Every
    // property is rewritten, even one whose value did not change.
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      this.titleView.setOnClickListener(clickListenerViewState);
      TextViewBindingAdapter.setText(this.titleView, textViewState);
      BindingAdapters.setTextColorRes(this.titleView, textColorViewState);
      // mixedCabin alone decides the icon's visibility.
      BindingAdapters.setVisible(this.icon, mixedCabinViewState);
      this.icon.setOnClickListener(iconClickListenerViewState);
      // bgColor and textColor are handed to BindingAdapters as plain ints, including 0 when the
      // state is null.
      BindingAdapters.setBackgroundRes(this.container, bgColorViewState);
    }
  }
}
