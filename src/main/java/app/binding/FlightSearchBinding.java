/*
 * Binds a FlightSearchFilter to the apply-filter button's background tint and keeps that tint in
 * step with the filter's observable highlight color. setSearchFilter sets bit 0x2, a change in the
 * registered observable sets bit 0x1 through onFieldChange, and invalidateAll sets bit 0x4. Any of
 * the three makes executeBindings re-register the observable and reapply the tint. All other views
 * are only looked up and exposed through the base-class fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.recycler.BindingAdapters;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.searchflight.FlightSearchFilter;
import com.valvovia.tsal.widget.MBEFlightSelectionButtons;
import com.valvovia.tsal.widget.MBEScreenNumIndicator;

public class FlightSearchBinding extends FlightSearchBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
      sViewsWithIds.put(R.id.booking_screen2_indicator, 2);
      sViewsWithIds.put(R.id.booking_screen2_selection_buttons, 3);
      sViewsWithIds.put(R.id.flight_city_name_from, 4);
      sViewsWithIds.put(R.id.flightDetails_from_stop_details, 5);
      sViewsWithIds.put(R.id.flight_city_name_to, 6);
      sViewsWithIds.put(R.id.from_terminal, 7);
      sViewsWithIds.put(R.id.widget_fs_tv_to_date1, 8);
      sViewsWithIds.put(R.id.to_terminal, 9);
      sViewsWithIds.put(R.id.booking_screen2_date_scroll_layout, 10);
      sViewsWithIds.put(R.id.mbe_date_scroll_previous, 11);
      sViewsWithIds.put(R.id.booking_screen2_date_scroll_pager, 12);
      sViewsWithIds.put(R.id.mbe_date_scroll_next, 13);
      sViewsWithIds.put(R.id.button_sort, 14);
      sViewsWithIds.put(R.id.button_clear_filter, 15);
      sViewsWithIds.put(R.id.textView14, 16);
      sViewsWithIds.put(R.id.button_mbe_fs_sort_time, 17);
      sViewsWithIds.put(R.id.button_mbe_fs_sort_price, 18);
      sViewsWithIds.put(R.id.flightsearch_recyclerview, 19);
      sViewsWithIds.put(R.id.text_error, 20);
    }

  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FlightSearchBinding(DataBindingComponent bindingComponent, View root) {
    // Requests 21 slots: slot 0 is the root LinearLayout, slots 2 to 20 come from the id table,
    // and slot 1 holds the apply-filter button.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private FlightSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the number of tracked observables; local field 0 is the highlight color that
    // executeBindings registers.
    super(bindingComponent, root, 1
        , (LinearLayout) bindings[10]
        , (ViewPager) bindings[12]
        , (MBEScreenNumIndicator) bindings[2]
        , (MBEFlightSelectionButtons) bindings[3]
        , (MaterialButton) bindings[15]
        , (MaterialButton) bindings[1]
        , (Button) bindings[18]
        , (Button) bindings[17]
        , (MaterialButton) bindings[14]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (RecyclerView) bindings[19]
        , (TextView) bindings[7]
        , (ImageView) bindings[13]
        , (ImageView) bindings[11]
        , (AppCompatTextView) bindings[20]
        , (TextView) bindings[16]
        , (TextView) bindings[9]
        , (TextView) bindings[8]
        );
    // Clears the tag on the apply-filter button, the one child view this binding writes to.
    this.applyFilterButton.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    switch (localFieldId) {
    	case 0 :
          // Local field 0 is the only tracked observable; any other id falls through and reports
          // no change.
          return onChangeSelectedIndex(((ObservableField<Integer>) object), fieldId);
    }
    return false;
  }
  /**
   * Returning true makes the library schedule a rebind. Only a whole-object notification with
   * field id 0, which ObservableField.set sends, marks the binding dirty.
   */
  private boolean onChangeSelectedIndex(ObservableField<Integer> SelectedIndex, int fieldId) {
    // field id 0 means all properties changed
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
        setSearchFilter(((FlightSearchFilter) variable));
      } else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setSearchFilter(FlightSearchFilter searchFilter) {
    this.searchFilter = searchFilter;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 sits above the setter's 0x2 and the observable's 0x1, so the 0x7 mask in
        // executeBindings catches all three.
        this.mDirtyFlags = 4L;
      }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
      }
    FlightSearchFilter searchFilter = this.searchFilter;
    ObservableField<Integer> searchFilterHighlightColor = null;
    Integer searchFilterHighlightColorGet = null;
    if ((dirtyFlags & 0x7L) != 0) {
      if (searchFilter != null) {
          searchFilterHighlightColor = searchFilter.getHighlightColor();
        }
      // Runs even when the filter or its color is null. Registering null in slot 0 drops any
      // listener on a previous filter's color, so that color no longer triggers rebinds.
      updateRegistration(0, searchFilterHighlightColor);

      if (searchFilterHighlightColor != null) {
          searchFilterHighlightColorGet = searchFilterHighlightColor.get();
        }
      }
    if ((dirtyFlags & 0x7L) != 0) {
        // Example: after construction the flags are 4, and setSearchFilter makes them 6, so the
        // pass tints the button with the current color. A later set on that color sets bit 0x1,
        // and the next pass reads the new value. safeUnbox turns a null color into 0.
        BindingAdapters.setButtonBackgroundTint(this.applyFilterButton, ViewDataBinding.safeUnbox(searchFilterHighlightColorGet));
    }
  }
}
