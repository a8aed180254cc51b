/*
 * Abstract binding for the home fragment layout that exposes its image buttons, banner container,
 * popup, crisis message texts and menu row layouts as public fields. The static inflate methods
 * inflate that layout through the data binding library's internal path and return the binding it
 * produces; the shorter overload fills in the default binding component. The constructor stores
 * only the views it receives, and no bound variables are declared.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  public final ImageView closeImage;

  public final ImageView fabButton;

  public final FrameLayout homeBannerContainer;

  public final ImageView popupImage;

  public final LinearLayout bookingLayout;

  public final LinearLayout checkInLayout;

  public final LinearLayout clubVistaraLayout;

  public final LinearLayout crisisUpdateLayout;

  public final LinearLayout flightStatusLayout;

  public final LinearLayout rootLayout;

  public final LinearLayout manageBookingLayout;

  public final LinearLayout redeemFlightLayout;

  public final LinearLayout travellerInfoLayout;

  public final RelativeLayout popupLayout;

  public final TextView crisisKnowMoreText;

  public final TextView crisisMessageText;

  public final TextView clubVistaraText;

  /**
   * Parameter order differs from field order: fabButton comes first and closeImage third.
   * Neighbouring parameters often share a type, so a subclass that swaps two LinearLayouts or
   * ImageViews compiles but binds the wrong view.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fabButton, FrameLayout homeBannerContainer, ImageView closeImage, ImageView popupImage,
      LinearLayout bookingLayout, LinearLayout checkInLayout, LinearLayout clubVistaraLayout,
      LinearLayout crisisUpdateLayout, LinearLayout flightStatusLayout, LinearLayout rootLayout,
      LinearLayout manageBookingLayout, LinearLayout redeemFlightLayout,
      LinearLayout travellerInfoLayout, RelativeLayout popupLayout, TextView crisisKnowMoreText,
      TextView crisisMessageText, TextView clubVistaraText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.fabButton = fabButton;
    this.homeBannerContainer = homeBannerContainer;
    this.popupImage = popupImage;
    this.bookingLayout = bookingLayout;
    this.checkInLayout = checkInLayout;
    this.clubVistaraLayout = clubVistaraLayout;
    this.crisisUpdateLayout = crisisUpdateLayout;
    this.flightStatusLayout = flightStatusLayout;
    this.rootLayout = rootLayout;
    this.manageBookingLayout = manageBookingLayout;
    this.redeemFlightLayout = redeemFlightLayout;
    this.travellerInfoLayout = travellerInfoLayout;
    this.popupLayout = popupLayout;
    this.crisisKnowMoreText = crisisKnowMoreText;
    this.crisisMessageText = crisisMessageText;
    this.clubVistaraText = clubVistaraText;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // attachToRoot follows LayoutInflater's meaning: when true the inflated view is added to root.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }
}
