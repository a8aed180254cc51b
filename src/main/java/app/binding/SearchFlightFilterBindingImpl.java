/*
 * Implements SearchFlightFilterBinding for a layout with no bound data. The constructor maps 22
 * views, hands 21 of them to the base constructor and keeps the root privately. The dirty-flag
 * methods then only record whether a rebind is pending, since executeBindings has nothing to write
 * to any view.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.R;

public class SearchFlightFilterBindingImpl extends SearchFlightFilterBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * Starts at -1 so hasPendingBindings is true until invalidateAll sets 0x1. executeBindings
   * clears it to 0.
   */
  private long dirtyFlags = -1L;

  static {
  	// Includes
    sIncludes = null;
    
    // Views
    sViewsWithIds = new SparseIntArray();
    // Every view except the root is found by resource id and placed at the slot given here, 1
    // through 21. The root takes slot 0 from its tag.
    sViewsWithIds.put(R.id.text_filters, 1);
    sViewsWithIds.put(R.id.image_close, 2);
    sViewsWithIds.put(R.id.text_departure_time, 3);
    sViewsWithIds.put(R.id.check_box_departure_time_zero_to_six, 4);
    sViewsWithIds.put(R.id.check_box_departure_time_six_to_twelve, 5);
    sViewsWithIds.put(R.id.check_box_departure_time_twelve_to_eighteen, 6);
    sViewsWithIds.put(R.id.check_box_departure_time_eighteen_to_twenty_four, 7);
    sViewsWithIds.put(R.id.barrier_departure, 8);
    sViewsWithIds.put(R.id.text_arrival_time, 9);
    sViewsWithIds.put(R.id.check_box_arrival_time_zero_to_six, 10);
    sViewsWithIds.put(R.id.check_box_arrival_time_six_to_twelve, 11);
    sViewsWithIds.put(R.id.check_box_arrival_time_twelve_to_eighteen, 12);
    sViewsWithIds.put(R.id.check_box_arrival_time_eighteen_to_twenty_four, 13);
    sViewsWithIds.put(R.id.barrier_departure_arrival_timings, 14);
    sViewsWithIds.put(R.id.label_number_of_stops, 15);
    sViewsWithIds.put(R.id.check_box_direct_stop, 16);
    sViewsWithIds.put(R.id.check_box_one_stop, 17);
    sViewsWithIds.put(R.id.check_box_two_plus_stop, 18);
    sViewsWithIds.put(R.id.barrier_number_of_stops, 19);
    sViewsWithIds.put(R.id.button_reset, 20);
    sViewsWithIds.put(R.id.button_apply_filters, 21);
  }

  public SearchFlightFilterBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots cover the root plus the 21 id-mapped views, whose highest index is 21.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private SearchFlightFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means no observables, so there are no registrations and no onFieldChange
    // cases. Each cast matches a slot from sViewsWithIds to the base parameter for the same view;
    // for example, slot 21 (button_apply_filters) goes to buttonApplyFilters.
    super(bindingComponent, root, 0
        , (Barrier) bindings[8]
        , (Barrier) bindings[14]
        , (Barrier) bindings[19]
        , (MaterialButton) bindings[21]
        , (MaterialButton) bindings[20]
        , (AppCompatCheckBox) bindings[13]
        , (AppCompatCheckBox) bindings[11]
        , (AppCompatCheckBox) bindings[12]
        , (AppCompatCheckBox) bindings[10]
        , (AppCompatCheckBox) bindings[7]
        , (AppCompatCheckBox) bindings[5]
        , (AppCompatCheckBox) bindings[6]
        , (AppCompatCheckBox) bindings[4]
        , (AppCompatCheckBox) bindings[16]
        , (AppCompatCheckBox) bindings[17]
        , (AppCompatCheckBox) bindings[18]
        , (AppCompatImageView) bindings[2]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Only the root had a tag to clear, because the other views were located by id.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // No variables are declared, so nothing is stored and every id is reported as set.
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected void executeBindings() {
    // A rebind here does no view work. It only resets the flags so that hasPendingBindings turns
    // false.
    synchronized (this) {
      dirtyFlags = 0x0L;
    }
  }


  
}
