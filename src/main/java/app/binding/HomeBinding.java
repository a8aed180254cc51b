/*
 * Home layout binding that finds sixteen views through its id table, plus the root layout, and
 * hands them to FragmentHomeBinding. It binds no variables and writes nothing to any view. Its
 * only state is a single dirty bit: invalidateAll sets it and executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.R;

public class HomeBinding extends FragmentHomeBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
      sViewsWithIds.put(R.id.llCrisisUpdate, 1);
      sViewsWithIds.put(R.id.tvCrisisMessage, 2);
      sViewsWithIds.put(R.id.tvCrisisKnowmore, 3);
      sViewsWithIds.put(R.id.rrPopup, 4);
      sViewsWithIds.put(R.id.ivPopup, 5);
      sViewsWithIds.put(R.id.imClose, 6);
      sViewsWithIds.put(R.id.home_banner_container, 7);
      sViewsWithIds.put(R.id.llBooking, 8);
      sViewsWithIds.put(R.id.llRedeemFlight, 9);
      sViewsWithIds.put(R.id.llManageBooking, 10);
      sViewsWithIds.put(R.id.llCheckIn, 11);
      sViewsWithIds.put(R.id.llFlightStatus, 12);
      sViewsWithIds.put(R.id.llClubVistara, 13);
      sViewsWithIds.put(R.id.txtClubVistara, 14);
      sViewsWithIds.put(R.id.llTravellerInfo, 15);
      sViewsWithIds.put(R.id.fab, 16);
    }

  private long mDirtyFlags = -1L;

  public HomeBinding(DataBindingComponent bindingComponent, View root) {
    // Requests 17 slots: slot 0 is the root LinearLayout, and slots 1 to 16 come from the id table
    // above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match the table entry for the parameter in that position. For example, fab
    // maps to 16 and is passed first as fabButton, and imClose maps to 6 and is passed third as
    // closeImage.
    super(bindingComponent, root, 0
        , (ImageView) bindings[16]
        , (FrameLayout) bindings[7]
        , (ImageView) bindings[6]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[11]
        , (LinearLayout) bindings[13]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[12]
        , (LinearLayout) bindings[0]
        , (LinearLayout) bindings[10]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[15]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[14]
        );
    // Clears the root's plain tag; setRootTag then links the root view to this binding.
    this.rootLayout.setTag(null);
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With one dirty bit, hasPendingBindings is true from construction until the first pass
        // clears it.
        this.mDirtyFlags = 1L;
      }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Nothing is bound, so the pass only clears the bit that invalidateAll set.
        mDirtyFlags = 0;
      }
  }
}
