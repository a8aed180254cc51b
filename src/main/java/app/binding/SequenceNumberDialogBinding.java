/*
 * Declares the views of the sequence-number dialog layout as public final fields and offers static
 * helpers that return a binding for that layout. inflate passes the default DataBindingComponent
 * to inflateInternal, which inflates R.layout.fragment_sequence_number_dialog through
 * ViewDataBinding and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;

public abstract class SequenceNumberDialogBinding extends ViewDataBinding {
    public final Button cancelButton;

    public final Button submitButton;

    public final LinearLayout popupLayout;

    public final LinearLayout buttonHolder;

    public final RecyclerView sequenceRecycler;

    public final TextView errorMessage;


    protected SequenceNumberDialogBinding(
            Object component,
            View root,
            int localFieldCount,
            Button cancelButton,
            Button submitButton,
            LinearLayout popupLayout,
            LinearLayout buttonHolder,
            RecyclerView sequenceRecycler,
            TextView errorMessage
    ) {
        // The subclass supplies each view from its mapped array; localFieldCount sizes the base
        // listener table.
        super(component, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
        this.popupLayout = popupLayout;
        this.buttonHolder = buttonHolder;
        this.sequenceRecycler = sequenceRecycler;
        this.errorMessage = errorMessage;
    }

    public static SequenceNumberDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SequenceNumberDialogBinding inflateInternal(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object component
    ) {
        // The cast throws ClassCastException if the binding created for this layout is not a
        // subclass of this type; with attachToRoot true the inflated view is also added to root.
        return (SequenceNumberDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sequence_number_dialog, root, attachToRoot, component);
    }
}
