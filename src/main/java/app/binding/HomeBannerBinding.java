/*
 * Binds a HomeBannerViewModel to a card that holds a pager. The view model's observable items list
 * feeds the pager, and the card is made visible only when that list is non-empty. Bit 0x1 marks a
 * change in the items field, 0x2 a new view model and 0x4 a full invalidation. executeBindings
 * tests only the mask 0x7, so all three bits lead to the same full pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.recycler.BindingAdapters;
import app.recycler.RecyclerItem;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.homebanner.HomeBannerViewModel;

import java.util.List;

public class HomeBannerBinding extends HomeBannerBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The tab strip is found by id in slot 2 and has no bound property. Only the pager in slot 1
    // and the card in slot 0 are written by executeBindings.
    sViewsWithIds.put(R.id.tab_layout, 2);
  }

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public HomeBannerBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HomeBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observable slot is reserved, for the items ObservableField.
    super(bindingComponent, root, 1
    , (TabLayout) bindings[2]
    , (ViewPager2) bindings[1]
    , (MaterialCardView) bindings[0]
    );
    this.viewPager.setTag(null);
    this.cardView.setTag(null);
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
      case 0 :
        return onChangeViewModelItems((ObservableField<List<RecyclerItem>>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelItems(ObservableField<List<RecyclerItem>> ViewModelItems,
      int fieldId) {
    // Only fieldId 0, a change of the field's whole value, marks the binding dirty; other ids
    // return false.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Id 4 is the only variable this layout accepts.
      case 4:
        setViewModel((HomeBannerViewModel) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(HomeBannerViewModel newViewModel) {
    this.viewModel = newViewModel;
    synchronized (this) {
      // A new view model sets 0x2. The next pass re-reads items and moves the registration in slot
      // 0 to the new field.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the flags with 0x4, which falls inside the mask 0x7 like the other two bits.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    final long dirtyFlagsLocal;
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    final HomeBannerViewModel viewModel = this.viewModel;
    List<RecyclerItem> viewModelItemsGet = null;
    boolean viewModelItemsGetSizeInt0BooleanTrueBooleanFalse = false;
    ObservableField<List<RecyclerItem>> viewModelItems = null;
    int viewModelItemsGetSizeInt0 = 0;

    // Any of the three bits runs the whole pass; unlike FareListItemsBinding, the work is not
    // split per view.
    if ((dirtyFlagsLocal & 0x7L) != 0) {
      if (viewModel != null) {
        // read viewModel.items
        viewModelItems = viewModel.getItems();
      }
      // Re-registers slot 0 on each pass. Passing a null field removes the old listener, so an
      // earlier view model's list no longer triggers rebinds.
      updateRegistration(0, viewModelItems);


      if (viewModelItems != null) {
        // read viewModel.items.get()
        viewModelItemsGet = viewModelItems.get();
      }


      // A null field and a null list both leave the size at 0.
      if (viewModelItemsGet != null) {
        // read viewModel.items.get().size()
        viewModelItemsGetSizeInt0 = viewModelItemsGet.size();
      }


      // read viewModel.items.get().size() != 0
      viewModelItemsGetSizeInt0BooleanTrueBooleanFalse = viewModelItemsGetSizeInt0 != 0;
    }
    if ((dirtyFlagsLocal & 0x7L) != 0) {
      // The pager receives the list as it is, including null; the third argument is always true.
      BindingAdapters.setPagerItems(this.viewPager, viewModelItemsGet, true);
      // Visibility is recomputed on each pass from the size: 0 items gives false and 3 items give
      // true.
      BindingAdapters.setVisible(this.cardView, viewModelItemsGetSizeInt0BooleanTrueBooleanFalse);
    }
  }
}
