/*
 * Binds the nominee form. The static table maps each view id to a slot, mapBindings walks the
 * inflated tree to fill a 22-slot array, and the private constructor hands those slots to the base
 * fields. Change tracking is one dirtyFlags word: invalidateAll sets it, executeBindings clears
 * it, and hasPendingBindings reports whether it is non-zero. setRequest stores the request without
 * marking anything dirty, since no view reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.accountSummary.AddNomineeReq;

public class AddNomineeBinding extends AddNomineeBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots run from 1 to 21 and must match the casts in the private constructor. Slot 0 is left
    // for the root, so the array size 22 is one more than the highest slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtMyNomineeTitle, 1);
    sViewsWithIds.put(R.id.txtMyNomineeHeading, 2);
    sViewsWithIds.put(R.id.edtTitle, 3);
    sViewsWithIds.put(R.id.spinnerTitle, 4);
    sViewsWithIds.put(R.id.icTitle, 5);
    sViewsWithIds.put(R.id.edtFirstName, 6);
    sViewsWithIds.put(R.id.edtLastName, 7);
    sViewsWithIds.put(R.id.edtDOB, 8);
    sViewsWithIds.put(R.id.icDOB, 9);
    sViewsWithIds.put(R.id.edtDocumentType, 10);
    sViewsWithIds.put(R.id.spinnerDocumentType, 11);
    sViewsWithIds.put(R.id.icDocumentType, 12);
    sViewsWithIds.put(R.id.edtIDNumber, 13);
    sViewsWithIds.put(R.id.edtNomineeSince, 14);
    sViewsWithIds.put(R.id.icNomineeSince, 15);
    sViewsWithIds.put(R.id.txtTermsPrivacyPolicy, 16);
    sViewsWithIds.put(R.id.linearAddNominee, 17);
    sViewsWithIds.put(R.id.btnSubmit, 18);
    sViewsWithIds.put(R.id.linearUpdateNominee, 19);
    sViewsWithIds.put(R.id.btnCancelNominee, 20);
    sViewsWithIds.put(R.id.btnSaveNominee, 21);
  }

  // views
  private final ScrollView scrollView;

  // Bit flags of the bindings that still have to be evaluated
  private long dirtyFlags = -1L;

  public AddNomineeBinding(DataBindingComponent bindingComponent, View root) {
    // The 22 must cover every slot index used below; a smaller size would leave the later views
    // out of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private AddNomineeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots are registered, which matches onFieldChange always returning false.
    super(bindingComponent, root, 0
    , (Button) bindings[20]
    , (Button) bindings[21]
    , (Button) bindings[18]
    , (EditText) bindings[8]
    , (EditText) bindings[10]
    , (EditText) bindings[6]
    , (EditText) bindings[13]
    , (EditText) bindings[7]
    , (EditText) bindings[14]
    , (EditText) bindings[3]
    , (ImageView) bindings[9]
    , (ImageView) bindings[12]
    , (ImageView) bindings[15]
    , (ImageView) bindings[5]
    , (LinearLayout) bindings[17]
    , (LinearLayout) bindings[19]
    , (Spinner) bindings[11]
    , (Spinner) bindings[4]
    , (TextView) bindings[2]
    , (TextView) bindings[1]
    , (TextView) bindings[16]
    );
    scrollView = (ScrollView) bindings[0];
    // Clears the tag left on the root after mapBindings has used it to find the view.
    scrollView.setTag(null);
    // Links this binding to the root view, so it can be looked up from that view later.
    setRootTag(root);
    // The binding starts with a pending flag, so the first frame runs executeBindings once.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending. After the constructor this is 0x2 until the first pass
      // clears it.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    switch (variableId) {
      // Only variable id 2 is accepted. Any other id returns false, and a value of the wrong type
      // for id 2 throws ClassCastException at the cast.
      case 2:
        setRequest((AddNomineeReq) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, so earlier bits are dropped; 0x2 is the only flag this class
      // uses.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  public void setRequest(AddNomineeReq newRequest) {
    // Unlike the other setters in these bindings, this one sets no dirty bit and requests no
    // rebind, because executeBindings never reads request.
    this.request = newRequest;
  }

  @Override
  protected void executeBindings() {
    // the layout binds no expressions, so only the flags are cleared
    synchronized (this) {
      // Once this is zero, hasPendingBindings returns false until the next invalidateAll.
      dirtyFlags = 0;
    }
  }
}
