/*
 * Binds a login form and keeps its sign-in and register buttons enabled only while an
 * ObservableBoolean is false. setLoading stores the observable in the inherited enabled field,
 * registers a listener under local id 0 and marks bit 0; a later change to the observable reaches
 * onChangeModel, which sets the same bit. requestRebind then leads to executeBindings, which
 * negates the value and applies it to both buttons, and invalidateAll marks bit 1 so the first
 * pass sets them too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovia.tsal.R;

public class PasswordLoginBinding extends LoginBinding {

    private long dirtyFlags;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // These views are located by id; the slot numbers index the twelve-slot array that
        // mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView9, 3);
        sViewsWithIds.put(R.id.mbe_3a_ffp, 4);
        sViewsWithIds.put(R.id.etPasswordLayout, 5);
        sViewsWithIds.put(R.id.mbe_3a_pin, 6);
        sViewsWithIds.put(R.id.textView121, 7);
        sViewsWithIds.put(R.id.FrameLayout1, 8);
        sViewsWithIds.put(R.id.fb_login, 9);
        sViewsWithIds.put(R.id.fb, 10);
        sViewsWithIds.put(R.id.textView12, 11);
    }

    public PasswordLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PasswordLoginBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        super(bindingComponent, root, 1
                , (FrameLayout) bindings[8]
                , (TextInputLayout) bindings[5]
                , (AppCompatButton) bindings[10]
                , (LoginButton) bindings[9]
                , (EditText) bindings[4]
                , (Button) bindings[1]
                , (LinearLayout) bindings[0]
                , (EditText) bindings[6]
                , (Button) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
        );
        this.dirtyFlags = 0xffffffffffffffffL;
        // Clears the binding tags that mapBindings used to locate these views.
        this.signInButton.setTag(null);
        this.buttonLayout.setTag(null);
        this.registerButton.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        boolean eNot = false;
        synchronized(this) {
            // Copying and zeroing under the lock means a change arriving during the pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean model = enabled;
        // buttons are enabled while the observable flag is not set
        if ((dirtyFlags & 3) != 0) {
                // Mask 3 covers bit 0 (observable replaced or changed) and bit 1 (full rebind). A
                // null observable leaves eNot false, so after negation both buttons are enabled; a
                // value of true makes eNot true, then false, disabling both.
                if (model != null) {
                    eNot = model.get();
                }
                eNot = !eNot;
        }
        if ((dirtyFlags & 3) != 0) {
            this.signInButton.setEnabled(eNot);
            this.registerButton.setEnabled(eNot);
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
        boolean variableSet = true;
        // Id 3 is the same id passed to notifyPropertyChanged in setLoading; any other id returns
        // false.
        if (3 == variableId) {
            setLoading((ObservableBoolean) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setLoading(ObservableBoolean Loading) {
        // Passing null drops the listener from any previous observable, so it no longer triggers
        // rebinds.
        updateRegistration(0, Loading);
        this.enabled = Loading;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ObservableBoolean Model, int fieldId) {
        // fieldId 0 means the whole observable changed, which is how ObservableBoolean reports
        // set; returning true asks the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
