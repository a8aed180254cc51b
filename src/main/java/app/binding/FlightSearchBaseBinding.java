/*
 * Abstract holder for the flight search screen's views: the header, city, terminal, date and stop
 * texts; the date scroller with its previous and next buttons; the sort, sort-by-time,
 * sort-by-price, clear and apply buttons; the result list and the error text. It also holds the
 * FlightSearchFilter that a subclass binds. The constructor stores each view it receives and does
 * nothing else. setSearchFilter is left to the subclass, and FlightSearchBinding also uses the
 * filter's highlight color to tint the apply button.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.valvovia.tsal.activitymbe.searchflight.FlightSearchFilter;
import com.valvovia.tsal.widget.MBEFlightSelectionButtons;
import com.valvovia.tsal.widget.MBEScreenNumIndicator;

public abstract class FlightSearchBaseBinding extends ViewDataBinding {
  public final LinearLayout dateScrollLayout;

  public final ViewPager dateScrollPager;

  public final MBEScreenNumIndicator screenIndicator;

  public final MBEFlightSelectionButtons selectionButtons;

  public final MaterialButton clearFilterButton;

  public final MaterialButton applyFilterButton;

  public final Button sortPriceButton;

  public final Button sortTimeButton;

  public final MaterialButton sortButton;

  public final TextView fromCityText;

  public final TextView toCityText;

  public final TextView stopDetailsText;

  public final RecyclerView flightSearchRecyclerView;

  public final TextView fromTerminalText;

  public final ImageView nextDateButton;

  public final ImageView previousDateButton;

  public final AppCompatTextView errorText;

  public final TextView headerText;

  public final TextView toTerminalText;

  public final TextView toDateText;

  /**
   * Written by setSearchFilter and read at the start of each binding pass in FlightSearchBinding;
   * when it is null, that pass tints the apply button with 0.
   */
  protected FlightSearchFilter searchFilter;

  /**
   * Parameters are positional, and many share a type: three MaterialButtons, two Buttons, two
   * ImageViews and seven TextViews. A subclass that passes two same-typed views in the wrong order
   * still compiles but binds the wrong view to a field.
   */
  protected FlightSearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dateScrollLayout, ViewPager dateScrollPager, MBEScreenNumIndicator screenIndicator,
      MBEFlightSelectionButtons selectionButtons, MaterialButton clearFilterButton,
      MaterialButton applyFilterButton, Button sortPriceButton, Button sortTimeButton,
      MaterialButton sortButton, TextView fromCityText, TextView toCityText, TextView stopDetailsText,
      RecyclerView flightSearchRecyclerView, TextView fromTerminalText, ImageView nextDateButton,
      ImageView previousDateButton, AppCompatTextView errorText, TextView headerText,
      TextView toTerminalText, TextView toDateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateScrollLayout = dateScrollLayout;
    this.dateScrollPager = dateScrollPager;
    this.screenIndicator = screenIndicator;
    this.selectionButtons = selectionButtons;
    this.clearFilterButton = clearFilterButton;
    this.applyFilterButton = applyFilterButton;
    this.sortPriceButton = sortPriceButton;
    this.sortTimeButton = sortTimeButton;
    this.sortButton = sortButton;
    this.fromCityText = fromCityText;
    this.toCityText = toCityText;
    this.stopDetailsText = stopDetailsText;
    this.flightSearchRecyclerView = flightSearchRecyclerView;
    this.fromTerminalText = fromTerminalText;
    this.nextDateButton = nextDateButton;
    this.previousDateButton = previousDateButton;
    this.errorText = errorText;
    this.headerText = headerText;
    this.toTerminalText = toTerminalText;
    this.toDateText = toDateText;
  }

  /**
   * FlightSearchBinding implements this by storing the filter, setting dirty bit 0x2, notifying
   * the change and requesting a rebind.
   */
  public abstract void setSearchFilter(FlightSearchFilter searchFilter);
}
