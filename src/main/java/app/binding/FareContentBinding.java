/*
 * Binds a FareContentViewState to a card and the grid inside it. setFareContent stores the state,
 * sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2 to force the same pass
 * without a new state. executeBindings then copies the state's background color onto the card, and
 * its items and span count onto the recycler view, through BindingAdapters. Every read and write
 * of the dirty flags is synchronized on the binding, so setters may run while a pass is under way.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BindingAdapters;
import app.recycler.RecyclerItem;

import com.google.android.material.card.MaterialCardView;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareContentViewState;

import java.util.List;

public class FareContentBinding extends FareContentBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final MaterialCardView mboundView0;

  private final RecyclerView mboundView1;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until invalidateAll narrows the
   * value to 2.
   */
  private long mDirtyFlags = -1L;

  public FareContentBinding(DataBindingComponent bindingComponent, View root) {
    // Requests two binding slots: the private constructor casts slot 0 to the card and slot 1 to
    // the recycler view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private FareContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (MaterialCardView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (RecyclerView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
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
    this.fareContent = fareContent;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
    notifyPropertyChanged(5);
    // Example: after construction the flags are 2, and this call makes them 2 | 1 = 3. The next
    // executeBindings sees 3 & 0x3 != 0 and rebinds both views.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The flags are copied and cleared under one lock, so a setter that runs during this pass
        // sets a fresh bit instead of being lost.
        mDirtyFlags = 0;
      }
    FareContentViewState fareContent = this.fareContent;
    int fareContentBackground = 0;
    List<RecyclerItem> fareContentItems = null;
    int fareContentSpanCount = 0;
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null state the defaults stay: color 0, a null item list and span count 0 go to the
      // adapters.
      if (fareContent != null) {
          fareContentItems = fareContent.getItems();
          fareContentSpanCount = fareContent.getSpanCount();
          fareContentBackground = fareContent.getBackground();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        BindingAdapters.setCardBackgroundColor(this.mboundView0, fareContentBackground);
        BindingAdapters.setGridItems(this.mboundView1, fareContentItems, fareContentSpanCount);
    }
  }
}
