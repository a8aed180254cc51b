/*
 * Maps a layout with a root ConstraintLayout and one value text, which the id table places in slot
 * 1, and accepts a FareContentViewState under variable id 5. setFareContent only keeps the state
 * in the inherited field: it sets no dirty bit and requests no rebind. executeBindings only clears
 * the flags, so no view is written from the state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentViewState;

public class FareValueBinding extends FareValueBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
      sViewsWithIds.put(R.id.text_value2, 1);
    }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FareValueBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FareValueBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialTextView) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves the flags at 2, so hasPendingBindings reports true until the first binding pass
    // clears them.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (this.mDirtyFlags != 0L) {
          return true;
        }
        return false;
      }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (5 == variableId) {
        setFareContent(((FareContentViewState) variable));
      } else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        this.mDirtyFlags = 2L;
      }
    requestRebind();
  }

  public void setFareContent(FareContentViewState fareContent) {
    // No dirty bit is set here, so hasPendingBindings gives the same answer before and after this
    // call.
    this.fareContent = fareContent;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing under the lock matches the synchronized write in invalidateAll.
        mDirtyFlags = 0;
      }
  }
}
