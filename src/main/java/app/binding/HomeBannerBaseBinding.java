/*
 * Base binding for the home banner fragment. It holds the tab strip, the pager and the card as
 * public final fields, along with the protected viewModel. Its static inflate helpers build the
 * binding from R.layout.fragment_home_banner and return it as this base type. The abstract
 * setViewModel lets callers hand over the view model without knowing the concrete class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.homebanner.HomeBannerViewModel;

public abstract class HomeBannerBaseBinding extends ViewDataBinding {
  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public final MaterialCardView cardView;

  protected HomeBannerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager2 viewPager, MaterialCardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.cardView = cardView;
  }

  protected HomeBannerViewModel viewModel;

  public static HomeBannerBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil, so the caller need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the binding component to use, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} for the default one.
   */
  @Deprecated
  public static HomeBannerBaseBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // Inflates the layout and returns the binding created for it, typed as this base class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_banner, root, attachToRoot, bindingComponent);
  }

  public abstract void setViewModel(HomeBannerViewModel viewModel);
}
