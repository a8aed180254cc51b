/*
 * Holds the views of the flight search filter layout as public final fields and inflates that
 * layout. The constructor only stores the views it receives. inflate uses the default binding
 * component, and inflateWithComponent inflates R.layout.layout_search_flight_filter and casts the
 * result to this type. No bindable variables are declared, so nothing is bound from data here; any
 * behaviour has to be attached to these view fields from outside.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.R;

public abstract class SearchFlightFilterBinding extends ViewDataBinding {
  /**
   * Three ConstraintLayout barriers that act as layout anchors and have no behaviour of their own.
   */
  @NonNull
  public final Barrier barrierDeparture;
  @NonNull
  public final Barrier barrierDepartureArrivalTimings;
  @NonNull
  public final Barrier barrierNumberOfStops;
  /**
   * Reset and apply-filter buttons. No click handling is set on them here.
   */
  @NonNull
  public final MaterialButton buttonApplyFilters;
  @NonNull
  public final MaterialButton buttonReset;
  /**
   * Eleven checkboxes in three groups: four arrival-time ranges, four departure-time ranges and
   * three stop counts.
   */
  @NonNull
  public final AppCompatCheckBox checkBoxArrivalTimeEighteenToTwentyFour;
  @NonNull
  public final AppCompatCheckBox checkBoxArrivalTimeSixToTwelve;
  @NonNull
  public final AppCompatCheckBox checkBoxArrivalTimeTwelveToEighteen;
  @NonNull
  public final AppCompatCheckBox checkBoxArrivalTimeZeroToSix;
  @NonNull
  public final AppCompatCheckBox checkBoxDepartureTimeEighteenToTwentyFour;
  @NonNull
  public final AppCompatCheckBox checkBoxDepartureTimeSixToTwelve;
  @NonNull
  public final AppCompatCheckBox checkBoxDepartureTimeTwelveToEighteen;
  @NonNull
  public final AppCompatCheckBox checkBoxDepartureTimeZeroToSix;
  @NonNull
  public final AppCompatCheckBox checkBoxDirectStop;
  @NonNull
  public final AppCompatCheckBox checkBoxOneStop;
  @NonNull
  public final AppCompatCheckBox checkBoxTwoPlusStop;
  @NonNull
  public final AppCompatImageView imageClose;
  @NonNull
  public final AppCompatTextView labelNumberOfStops;
  @NonNull
  public final AppCompatTextView textArrivalTime;
  @NonNull
  public final AppCompatTextView textDepartureTime;
  @NonNull
  public final AppCompatTextView textFilters;

  /**
   * Parameters arrive in the same order the fields are declared, and the subclass decides which
   * mapped view fills each one. _localFieldCount sizes ViewDataBinding's observer slots.
   */
  protected SearchFlightFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierDeparture, Barrier barrierDepartureArrivalTimings,
      Barrier barrierNumberOfStops, MaterialButton buttonApplyFilters,
      MaterialButton buttonReset, AppCompatCheckBox checkBoxArrivalTimeEighteenToTwentyFour,
      AppCompatCheckBox checkBoxArrivalTimeSixToTwelve,
      AppCompatCheckBox checkBoxArrivalTimeTwelveToEighteen,
      AppCompatCheckBox checkBoxArrivalTimeZeroToSix,
      AppCompatCheckBox checkBoxDepartureTimeEighteenToTwentyFour,
      AppCompatCheckBox checkBoxDepartureTimeSixToTwelve,
      AppCompatCheckBox checkBoxDepartureTimeTwelveToEighteen,
      AppCompatCheckBox checkBoxDepartureTimeZeroToSix, AppCompatCheckBox checkBoxDirectStop,
      AppCompatCheckBox checkBoxOneStop, AppCompatCheckBox checkBoxTwoPlusStop,
      AppCompatImageView imageClose, AppCompatTextView labelNumberOfStops,
      AppCompatTextView textArrivalTime, AppCompatTextView textDepartureTime,
      AppCompatTextView textFilters) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierDeparture = barrierDeparture;
    this.barrierDepartureArrivalTimings = barrierDepartureArrivalTimings;
    this.barrierNumberOfStops = barrierNumberOfStops;
    this.buttonApplyFilters = buttonApplyFilters;
    this.buttonReset = buttonReset;
    this.checkBoxArrivalTimeEighteenToTwentyFour = checkBoxArrivalTimeEighteenToTwentyFour;
    this.checkBoxArrivalTimeSixToTwelve = checkBoxArrivalTimeSixToTwelve;
    this.checkBoxArrivalTimeTwelveToEighteen = checkBoxArrivalTimeTwelveToEighteen;
    this.checkBoxArrivalTimeZeroToSix = checkBoxArrivalTimeZeroToSix;
    this.checkBoxDepartureTimeEighteenToTwentyFour = checkBoxDepartureTimeEighteenToTwentyFour;
    this.checkBoxDepartureTimeSixToTwelve = checkBoxDepartureTimeSixToTwelve;
    this.checkBoxDepartureTimeTwelveToEighteen = checkBoxDepartureTimeTwelveToEighteen;
    this.checkBoxDepartureTimeZeroToSix = checkBoxDepartureTimeZeroToSix;
    this.checkBoxDirectStop = checkBoxDirectStop;
    this.checkBoxOneStop = checkBoxOneStop;
    this.checkBoxTwoPlusStop = checkBoxTwoPlusStop;
    this.imageClose = imageClose;
    this.labelNumberOfStops = labelNumberOfStops;
    this.textArrivalTime = textArrivalTime;
    this.textDepartureTime = textDepartureTime;
    this.textFilters = textFilters;
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root, which may be
   * null, only supplies layout parameters.
   */
  @NonNull
  public static SearchFlightFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchFlightFilterBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // inflateInternal inflates the layout and returns its binding, and the cast expects that
    // binding to be a SearchFlightFilterBinding. _bindingComponent is passed through unchanged,
    // including when it is null.
    return (SearchFlightFilterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_search_flight_filter, root, attachToRoot, _bindingComponent);
  }
}
