package app.binding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.valvovia.tsal.R;

import app.recycler.BindingAdapters;
import fare.FareOptionModel;

/**
 * Binds one FareOptionModel to a fare option row. Dirty bits: 0x1 checkedState changed, 0x2
 * background ObservableInt changed, 0x4 model replaced, 0x8 full refresh. executeBindings touches
 * only the views whose bits are set.
 */
public class FlightPriceSummaryBindingImpl extends FareOptionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  @NonNull
  private final ConstraintLayout rootLayout;
  /**
   * Two-way path for the radio button: copies its checked state back into the model's
   * checkedState. If there is no model, or the model's checkedState is null, the change is
   * dropped.
   */
  private androidx.databinding.InverseBindingListener checkedListener = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      boolean checked = radioButton.isChecked();
      FareOptionModel viewModelLocal = viewModel;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = (viewModelLocal) != (null);
      if (viewModelJavaLangObjectNull) {


        ObservableBoolean viewModelCheckedState = viewModelLocal.getCheckedState();
        // viewModel.getCheckedState() != null
        boolean viewModelCheckedStateJavaLangObjectNull = (viewModelCheckedState) != (null);
        if (viewModelCheckedStateJavaLangObjectNull) {
          viewModelCheckedState.set(checked);
        }
      }
    }
  };
  /**
   * Starts with every bit set, so hasPendingBindings is true until the constructor's
   * markDirtyAndRefresh replaces it with 0x8.
   */
  private long dirtyFlags = -1L;

  static {
  	// Includes
    sIncludes = null;
    
    // Views
    sViewsWithIds = new SparseIntArray();
    // Views with no binding expression get fixed slots 14 to 18 in the bindings array. Slots 0 to
    // 13 hold the views the layout binds.
    sViewsWithIds.put(R.id.guideline, 14);
    sViewsWithIds.put(R.id.barrier_prices_top, 15);
    sViewsWithIds.put(R.id.barrier_prices, 16);
    sViewsWithIds.put(R.id.button_show_more, 17);
    sViewsWithIds.put(R.id.button_show_less, 18);
  }

  public FlightPriceSummaryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the size of the bindings array, one past the highest slot used, 18.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private FlightPriceSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 2 is the number of observable slots: 0 for checkedState and 1 for the background
    // ObservableInt. These numbers must match onFieldChange and the updateRegistration calls.
    super(bindingComponent, root, 2
        , (Barrier) bindings[16]
        , (Barrier) bindings[15]
        , (MaterialButton) bindings[18]
        , (MaterialButton) bindings[17]
        , (Guideline) bindings[14]
        , (MaterialRadioButton) bindings[1]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[2]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag that mapBindings used to locate each bound view.
    this.rootLayout.setTag(null);
    this.radioButton.setTag(null);
    this.labelOne.setTag(null);
    this.labelTwo.setTag(null);
    this.labelThree.setTag(null);
    this.labelFour.setTag(null);
    this.labelFive.setTag(null);
    this.labelSix.setTag(null);
    this.labelSeven.setTag(null);
    this.labelEight.setTag(null);
    this.labelNine.setTag(null);
    this.labelTen.setTag(null);
    this.labelEleven.setTag(null);
    this.labelTwelve.setTag(null);
    setRootTag(root);
    // Forces the first full bind.
    markDirtyAndRefresh();
  }

  @SuppressLint("RestrictedApi")
  private boolean onChangeViewStateInt(ObservableInt ViewStateInt, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @SuppressLint("RestrictedApi")
  private boolean onChangeCheckedState(ObservableBoolean CheckedState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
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
    // localFieldId is the slot number passed to updateRegistration. An unknown slot is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeCheckedState((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewStateInt((ObservableInt) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 5 is accepted. Any other id returns false, so the caller knows nothing was
    // set.
    if (5 == variableId) {
      setPriceSummary((FareOptionModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Assigns rather than ORs the flags, so any pending partial bits fold into one full refresh.
   */
  public void markDirtyAndRefresh() {
    synchronized (this) {
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  public void setPriceSummary(@Nullable FareOptionModel PriceSummary) {
    this.viewModel = PriceSummary;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    // Notifies id 5, the same id setVariable accepts, and then schedules a rebind.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @SuppressLint("RestrictedApi")
  @Override
  protected void executeBindings() {
    // Flags are read and cleared under the lock. A change that arrives while views are updating
    // sets fresh bits and triggers another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    CharSequence ViewModelLabelTen = null;
    int labelSevenColor = 0;
    boolean ViewModelSelected = false;
    int labelSixColor = 0;
    CharSequence ViewModelLabelSeven = null;
    CharSequence ViewModelLabelEight = null;
    CharSequence ViewModelLabelElecen = null;
    CharSequence ViewModelLabelOne = null;
    boolean checkedStateBoolean = false;
    ObservableBoolean checkedState = null;
    CharSequence ViewModelLabelSix = null;
    ObservableInt ViewStateInt = null;
    CharSequence ViewModelLabelTwelve = null;
    CharSequence ViewModelLabelNine = null;
    CharSequence ViewModelLabelFive = null;
    CharSequence ViewModelLabelThree = null;
    FareOptionModel viewModel = this.viewModel;
    int viewStateIntInt = 0;
    CharSequence viewModelLabelFourJavaLangStringViewModelLabelThree = null;
    CharSequence viewModelLabelFour = null;
    android.view.View.OnClickListener viewModelLabelFourViewModelOnClickListenerViewModel = null;

    if ((dirtyFlags & 0xfL) != 0) {



        // Bit 0x4 or 0x8 means every label is re-read. With a null model, all labels stay null,
        // selected stays false and the row listener is null.
        if ((dirtyFlags & 0xcL) != 0) {
          if (viewModel != null) {
            // read viewModel.getLabelFive()
            ViewModelLabelFive = viewModel.getLabelFive();
            // read viewModel.getLabelThree()
            ViewModelLabelThree = viewModel.getLabelThree();
            // read viewModel.isSelected()
            ViewModelSelected = viewModel.isSelected();
            // read viewModel.getLabelTwelve()
            ViewModelLabelTwelve = viewModel.getLabelTwelve();
            // read viewModel.getLabelNine()
            ViewModelLabelNine = viewModel.getLabelNine();
            // read viewModel.getLabelSeven()
            ViewModelLabelSeven = viewModel.getLabelSeven();
            // read viewModel.getLabelFour()
            viewModelLabelFourJavaLangStringViewModelLabelThree = viewModel.getLabelFour();
            // read viewModel.getLabelEight()
            ViewModelLabelEight = viewModel.getLabelEight();
            // read viewModel.getLabelOne()
            ViewModelLabelOne = viewModel.getLabelOne();
            // read viewModel.getLabelTen()
            ViewModelLabelTen = viewModel.getLabelTen();
            // read viewModel.getLabelTwo()
            viewModelLabelFour = viewModel.getLabelTwo();
            // read viewModel.getLabelSix()
            ViewModelLabelSix = viewModel.getLabelSix();
            // read viewModel.getLabelEleven()
            ViewModelLabelElecen = viewModel.getLabelEleven();
            // read viewModel.getClickListener()
            viewModelLabelFourViewModelOnClickListenerViewModel = viewModel.getClickListener();
          }
        if((dirtyFlags & 0xcL) != 0) {
          if (ViewModelSelected) {
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
          } else {
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
          }
        }
          // Selected rows use accentColor for labels six and seven; other rows use vistara_purple.
          labelSixColor=getColorFromResource(labelSix,(ViewModelSelected)?

                  com.valvovia.tsal.R.color.accentColor:
                  com.valvovia.tsal.R.color.vistara_purple);


          labelSevenColor=getColorFromResource(labelSeven,(ViewModelSelected)?

                  com.valvovia.tsal.R.color.accentColor:
                  com.valvovia.tsal.R.color.vistara_purple);


      }
      if ((dirtyFlags & 0xdL) != 0) {



        // Points slot 0 at the current model's checkedState, so later set() calls on it reach
        // onChangeCheckedState.
        checkedState = viewModel!=null?viewModel.getCheckedState():null;
        updateRegistration(0, checkedState);


        checkedStateBoolean = false;
        // read checkedState.get()
        checkedStateBoolean = checkedState!=null?checkedState.get():false;
      }
      if ((dirtyFlags & 0xeL) != 0) {



        // Slot 1 is re-pointed the same way. With no model, the background resource falls back to
        // 0.
        ViewStateInt = viewModel!=null?viewModel.getBackgroundRes():null;
        updateRegistration(1, ViewStateInt);


        viewStateIntInt = 0;
        // read ViewStateInt.get()
        viewStateIntInt = ViewStateInt!=null?ViewStateInt.get():0;
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      BindingAdapters.setBackgroundRes(this.rootLayout, viewStateIntInt);
    }
    if ((dirtyFlags & 0xcL) != 0) {

      this.rootLayout.setOnClickListener(viewModelLabelFourViewModelOnClickListenerViewModel);
      TextViewBindingAdapter.setText(this.labelOne, ViewModelLabelOne);
      BindingAdapters.setVisibleIfNotBlank(this.labelOne, ViewModelLabelOne);
      TextViewBindingAdapter.setText(this.labelTwo, viewModelLabelFour);
      BindingAdapters.setVisibleIfNotBlank(this.labelTwo, viewModelLabelFour);
      TextViewBindingAdapter.setText(this.labelThree, ViewModelLabelThree);
      BindingAdapters.setVisibleIfNotBlank(this.labelThree, ViewModelLabelThree);
      TextViewBindingAdapter.setText(this.labelFour, viewModelLabelFourJavaLangStringViewModelLabelThree);
      BindingAdapters.setVisibleIfNotBlank(this.labelFour, viewModelLabelFourJavaLangStringViewModelLabelThree);
      TextViewBindingAdapter.setText(this.labelFive, ViewModelLabelFive);
      BindingAdapters.setVisibleIfNotBlank(this.labelFive, ViewModelLabelFive);
      TextViewBindingAdapter.setText(this.labelSix, ViewModelLabelSix);
      BindingAdapters.setTextColorRes(this.labelSix, labelSixColor);
      TextViewBindingAdapter.setText(this.labelSeven, ViewModelLabelSeven);
      BindingAdapters.setTextColorRes(this.labelSeven, labelSevenColor);
      BindingAdapters.setVisibleIfNotBlank(this.labelSeven, ViewModelLabelSeven);
      TextViewBindingAdapter.setText(this.labelEight, ViewModelLabelEight);
      BindingAdapters.setVisibleIfNotBlank(this.labelEight, ViewModelLabelEight);
      TextViewBindingAdapter.setText(this.labelNine, ViewModelLabelNine);
      BindingAdapters.setVisibleIfNotBlank(this.labelNine, ViewModelLabelNine);
      TextViewBindingAdapter.setText(this.labelTen, ViewModelLabelTen);
      BindingAdapters.setVisibleIfNotBlank(this.labelTen, ViewModelLabelTen);
      TextViewBindingAdapter.setText(this.labelEleven, ViewModelLabelElecen);
      // Labels eleven and twelve are shown according to the selected flag, not their text.
      BindingAdapters.setVisible(this.labelEleven, ViewModelSelected);
      TextViewBindingAdapter.setText(this.labelTwelve, ViewModelLabelTwelve);
      BindingAdapters.setVisible(this.labelTwelve, ViewModelSelected);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // Runs on bit 0x1, 0x4 or 0x8. A null model or null checkedState passes false.
      CompoundButtonBindingAdapter.setChecked(this.radioButton, checkedStateBoolean);
    }
    // Only markDirtyAndRefresh sets bit 0x8, so the inverse listener is attached on full
    // refreshes, not on every model change.
    if ((dirtyFlags & 0x8L) != 0) {

      CompoundButtonBindingAdapter.setListeners(this.radioButton, null, checkedListener);
    }
  }


  
}
