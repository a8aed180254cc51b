/*
 * Binds a FareListItemsViewModel to a button and a recycler grid. setViewModel sets bit 0x4 and
 * invalidateAll sets 0x8. Change reports from the observed fields set 0x1 for the enabled flag and
 * 0x2 for the fares LiveData. executeBindings reads only the parts whose bits are set,
 * re-registers the observed objects in slots 0 and 1, and pushes the enabled value to the button
 * and the list to the recycler view. Registration is redone on each pass, so replacing the view
 * model moves the listeners to its objects.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.BindingAdapters;
import app.recycler.RecyclerItem;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.farelist.FareListItemsViewModel;

import java.util.List;

public class FareListItemsBinding extends FareListItemsBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The close image is the one view found by id. It goes in slot 3, which completes the
    // four-slot array with the root, the list and the button.
    sViewsWithIds.put(R.id.image_close, 3);
  }

  // views
  private final FrameLayout container;

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public FareListItemsBinding(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FareListItemsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots are reserved: 0 for the enabled ObservableBoolean and 1 for the fares
    // LiveData, matching the ids used in onFieldChange and executeBindings.
    super(bindingComponent, root, 2
    , (MaterialButton) bindings[2]
    , (AppCompatImageView) bindings[3]
    , (RecyclerView) bindings[1]
    );
    actionButton.setTag(null);
    container = (FrameLayout) bindings[0];
    container.setTag(null);
    recyclerView.setTag(null);
    setRootTag(root);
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
    switch (localFieldId) {
      // The local field id picks the handler. Each cast assumes the slot was registered with that
      // type, as executeBindings does.
      case 0 :
        return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModelItems((androidx.lifecycle.LiveData<List<RecyclerItem>>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
    // fieldId 0 means the whole observable changed. Any other property id returns false, so no
    // rebind follows.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelItems(androidx.lifecycle.LiveData<List<RecyclerItem>> ViewModelItems,
      int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // Marks only the list path (0x2), so the button is not rebound when only the fares change.
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      case 4:
        setViewModel((FareListItemsViewModel) variable);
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
      // 0x8 is covered by both masks, 0xd and 0xe, so a full invalidation rebinds both the button
      // and the list.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  public void setViewModel(FareListItemsViewModel newViewModel) {
    this.viewModel = newViewModel;
    synchronized (this) {
      // A new view model (0x4) is also inside both masks, so both observables are looked up again
      // and re-registered.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlagsLocal;
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    final FareListItemsViewModel viewModel = this.viewModel;
    boolean viewModelEnabledGet = false;
    ObservableBoolean viewModelEnabled = null;
    List<RecyclerItem> viewModelItemsGet = null;
    LiveData<List<RecyclerItem>> viewModelItems = null;

    // 0xf matches any of the four bits, and the inner masks split the work. For example, flags of
    // 0x1 give 0x1 & 0xd = 0x1 but 0x1 & 0xe = 0, so only the enabled flag is read.
    if ((dirtyFlagsLocal & 0xfL) != 0) {
      if ((dirtyFlagsLocal & 0xdL) != 0) {
        if (viewModel != null) {
          // read viewModel.enabled
          viewModelEnabled = viewModel.getEnabled();
        }
        // Called even when viewModelEnabled is null; a null here unregisters slot 0, so a flag
        // from an earlier view model no longer triggers rebinds.
        updateRegistration(0, viewModelEnabled);
        if (viewModelEnabled != null) {
          // read viewModel.enabled.get()
          viewModelEnabledGet = viewModelEnabled.get();
        }
      }
      // Covers 0x2, 0x4 and 0x8. Flags of 0x2 alone skip the enabled block above, and the button
      // write below is skipped too, because 0x2 & 0xd is 0.
      if ((dirtyFlagsLocal & 0xeL) != 0) {
        if (viewModel != null) {
          // read viewModel.fares
          viewModelItems = viewModel.getFares();
        }
        // Registers the LiveData in slot 1, so later value changes arrive in
        // onChangeViewModelItems with fieldId 0.
        updateLiveDataRegistration(1, viewModelItems);


        // getValue returns the current value without waiting, so it is null until the LiveData has
        // received a value, and that null is passed to the list.
        if (viewModelItems != null) {
          // read viewModel.items.getValue()
          viewModelItemsGet = viewModelItems.getValue();
        }
      }
    }
    if ((dirtyFlagsLocal & 0xdL) != 0) {
      this.actionButton.setEnabled(viewModelEnabledGet);
    }
    if ((dirtyFlagsLocal & 0xeL) != 0) {
      // The list may be null here; the third argument is always null.
      BindingAdapters.setGridItems(this.recyclerView, viewModelItemsGet, null);
    }
  }
}
