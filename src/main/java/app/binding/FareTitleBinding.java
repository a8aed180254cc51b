package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.recycler.BindingAdapters;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.flightselection.upgradefares.viewstate.FareTitleViewState;

/**
 * Binds a FareTitleViewState to the top button and the title text. Dirty bit 0x1 means fareTitle
 * changed and 0x2 means the first bind is pending; mask 0x3 reruns the bindings.
 */
public class FareTitleBinding extends FareTitleBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
      // Slot 3 is found by id, slots 1 and 2 by tag, and slot 0 is the root, hence the size of 4.
      sViewsWithIds.put(R.id.buttonTop, 3);
    }

  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public FareTitleBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FareTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MaterialButton) bindings[2]
        , (Barrier) bindings[3]
        , (MaterialTextView) bindings[1]
        );
    // Clears the tags that mapping used to find slots 1, 2 and 0.
    this.topButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    initDirtyFlags();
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
        setFareTitle(((FareTitleViewState) variable));
      } else {
        variableSet = false;
      }
    return variableSet;
  }

  public void initDirtyFlags() {
    synchronized(this) {
        this.mDirtyFlags = 2L;
      }
    requestRebind();
  }

  /**
   * Uses the same variable id, 5, that setVariable checks.
   */
  public void setFareTitle(FareTitleViewState fareTitle) {
    this.fareTitle = fareTitle;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
      }
    // Stays 0.0F only when nothing is dirty, and in that case nothing is applied.
    float topButtonPadding = 0.0F;
    FareTitleViewState fareTitle = this.fareTitle;
    CharSequence fareTitleTitle = null;
    boolean fareTitleUpgradeFare = false;
    int fareTitleStrokeColor;
    int fareTitleBackgroundColor;
    String titleTextString;
    int fareTitleTextColor;
    boolean fareTitleShowTopButton;
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null state, the colors are 0, the title is null and both flags are false.
      if (fareTitle != null) {
          fareTitleTextColor = fareTitle.getTextColor();
          fareTitleUpgradeFare = fareTitle.isUpgradeFare();
          fareTitleTitle = fareTitle.getTitle();
          fareTitleStrokeColor = fareTitle.getStrokeColor();
          fareTitleBackgroundColor = fareTitle.getBackgroundColor();
          fareTitleShowTopButton = fareTitle.getShowTopButton();
        } else {
          fareTitleTextColor = 0;
          fareTitleShowTopButton = false;
          fareTitleStrokeColor = 0;
          fareTitleBackgroundColor = 0;
        }
      if ((dirtyFlags & 0x3L) != 0) {
        if (fareTitleUpgradeFare) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if (fareTitleShowTopButton) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }
      Resources titleTextResources;
      int titleTextStringId;
      // The title text is one of two fixed strings chosen by isUpgradeFare. A null state gives
      // upgrade_selected.
      if (fareTitleUpgradeFare) {
          titleTextResources = titleText.getResources();
          titleTextStringId = R.string.upgrade_Recommended;
        } else {
          titleTextResources = titleText.getResources();
          titleTextStringId = R.string.upgrade_selected;
        }
      titleTextString = titleTextResources.getString(titleTextStringId);
      // Padding is dimen_12 when the top button is shown and dimen_0 otherwise. getDimension
      // returns pixels as a float.
      topButtonPadding = topButton.getResources().getDimension(fareTitleShowTopButton ? R.dimen.dimen_12 : R.dimen.dimen_0);
    } else {
      titleTextString = null;
      fareTitleTextColor = 0;
      fareTitleStrokeColor = 0;
      fareTitleBackgroundColor = 0;
      fareTitleShowTopButton = false;
    }
    // Every setter runs together whenever either bit is set, including on the first bind with a
    // null state.
    if ((dirtyFlags & 0x3L) != 0) {
        ViewBindingAdapter.setPaddingTop(this.topButton, topButtonPadding);
        ViewBindingAdapter.setPaddingBottom(this.topButton, topButtonPadding);
        BindingAdapters.setButtonBackgroundTint(this.topButton, fareTitleBackgroundColor);
        TextViewBindingAdapter.setText(this.topButton, fareTitleTitle);
        BindingAdapters.setButtonTextColor(this.topButton, fareTitleTextColor);
        BindingAdapters.setStrokeColorRes(this.topButton, fareTitleStrokeColor);
        BindingAdapters.setTextViewBackgroundTint(this.titleText, fareTitleTextColor);
        TextViewBindingAdapter.setText(this.titleText, titleTextString);
        // titleText visibility follows getShowTopButton, so hiding the top button also hides the
        // title text.
        BindingAdapters.setVisible(this.titleText, fareTitleShowTopButton);
    }
  }
}
