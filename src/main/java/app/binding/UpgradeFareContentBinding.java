/*
 * Puts a cell view state's title into a single text view inside a frame container. setViewState
 * stores the state and schedules a rebind, and executeBindings reads the title and writes it in
 * one pass. No observable fields are registered, so a change inside an existing state object
 * reaches the view only when setViewState or invalidateAll is called again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentCellViewState;

/**
 * Shows the title of a FareContentCellViewState. Flag 0x1 marks a new state and 0x2 a full
 * invalidation, and mask 0x3 covers both.
 */
public class UpgradeFareContentBinding extends UpgradeFareContentBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final FrameLayout container;

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public UpgradeFareContentBinding(DataBindingComponent bindingComponent,
      View root) {
    // Two slots, with no id table: 0 for the frame root and 1 for the title view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private UpgradeFareContentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
    , (MaterialTextView) bindings[1]
    );
    container = (FrameLayout) bindings[0];
    container.setTag(null);
    titleView.setTag(null);
    setRootTag(root);
    // Flags start at 0x2. If setViewState runs before the first pass, the flags become 0x3, and a
    // single pass binds the real title.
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
      // Id 5 is the only id accepted; others return false.
      case 5:
        setViewState((FareContentCellViewState) variable);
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

  public void setViewState(FareContentCellViewState newViewState) {
    this.viewState = newViewState;
    synchronized (this) {
      // The OR keeps a pending 0x2 from invalidateAll.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlagsLocal;
    // The flags are copied and reset under the lock, so a setViewState call during this pass
    // raises a new bit instead of being cleared.
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    final FareContentCellViewState viewState = this.viewState;
    CharSequence textViewState = null;

    if ((dirtyFlagsLocal & 0x3L) != 0) {
      // Without a state the text stays null, and that null is written to the view.
      if (viewState != null) {
        // read viewState.title
        textViewState = viewState.getTitle();
      }
    }
    if ((dirtyFlagsLocal & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleView, textViewState);
    }
  }
}
