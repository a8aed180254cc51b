/*
 * Binds a popup made of a scroll view, an inner linear layout, a recycler, an error text and two
 * buttons, handing each view to the fields of SequenceNumberDialogBinding. It has no variables and
 * watches no observables, so binding reduces to one dirty flag: invalidateAll sets it,
 * requestRebind schedules executeBindings, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;

public class ForgotPasswordPopupBinding extends SequenceNumberDialogBinding {

    private  final ScrollView rootScrollView;
    private long dirtyFlags;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to slots in the array that mapBindings returns; slot 0 holds the root,
        // so numbering starts at 1 and seven slots are requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_forgot_passport_popup, 1);
        sViewsWithIds.put(R.id.recyclerSeqNum, 2);
        sViewsWithIds.put(R.id.txtSeqNumErrorMsg, 3);
        sViewsWithIds.put(R.id.ll_forgot_password_btn_holder, 4);
        sViewsWithIds.put(R.id.btnRetroCancel, 5);
        sViewsWithIds.put(R.id.btnRetroSubmit, 6);
    }

    public ForgotPasswordPopupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ForgotPasswordPopupBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slots follow the id table: slot 5 (btnRetroCancel) becomes cancelButton, 6 submitButton,
        // 1 popupLayout, 4 buttonHolder, 2 sequenceRecycler and 3 errorMessage. Zero observed
        // fields are reserved.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (Button) bindings[6]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[3]
        );
        // invalidateAll replaces this at once, leaving only bit 0 set until the first
        // executeBindings runs.
        this.dirtyFlags = 0xffffffffffffffffL;
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
