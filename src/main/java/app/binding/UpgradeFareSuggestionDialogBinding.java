/*
 * Declares the views of the upgrade-fare suggestion dialog (three buttons, a close image, two
 * recyclers, two text views and two barriers) and a protected slot for its
 * UpgradeFareSuggestionDialogViewModel. setViewModel is abstract;
 * UpgradeFareSuggestionDialogBindingImpl implements it by storing the model and scheduling a
 * rebind. The static helpers inflate the dialog layout through ViewDataBinding and cast the result
 * to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.R;
import com.valvovia.tsal.ui.flightselection.upgradefares.UpgradeFareSuggestionDialogViewModel;

public abstract class UpgradeFareSuggestionDialogBinding extends ViewDataBinding {
    public final Barrier topBarrier;

    public final Barrier buttonsBarrier;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final MaterialButton tertiaryButton;

    public final ShapeableImageView closeImage;

    public final RecyclerView contentRecycler;

    public final RecyclerView titlesRecycler;

    public final MaterialTextView additionalTextView;

    public final MaterialTextView headerTextView;

    /**
     * Read by the subclass into a local at the start of each binding pass; null until setViewModel
     * is called.
     */
    protected UpgradeFareSuggestionDialogViewModel viewModel;

    protected UpgradeFareSuggestionDialogBinding(
            Object component,
            View root,
            int localFieldCount,
            Barrier topBarrier,
            Barrier buttonsBarrier,
            MaterialButton primaryButton,
            MaterialButton secondaryButton,
            MaterialButton tertiaryButton,
            ShapeableImageView closeImage,
            RecyclerView contentRecycler,
            RecyclerView titlesRecycler,
            MaterialTextView additionalTextView,
            MaterialTextView headerTextView
    ) {
        super(component, root, localFieldCount);
        this.topBarrier = topBarrier;
        this.buttonsBarrier = buttonsBarrier;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.closeImage = closeImage;
        this.contentRecycler = contentRecycler;
        this.titlesRecycler = titlesRecycler;
        this.additionalTextView = additionalTextView;
        this.headerTextView = headerTextView;
    }

    /**
     * Views show no model data until this is called; the implementation also accepts null and
     * binds default values.
     */
    public abstract void setViewModel(
            UpgradeFareSuggestionDialogViewModel viewModel
    );

    public static UpgradeFareSuggestionDialogBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // Uses the default DataBindingComponent, which is null unless one has been set through
        // DataBindingUtil.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UpgradeFareSuggestionDialogBinding inflateInternal(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object component
    ) {
        // Throws ClassCastException if the binding created for this layout is not this type.
        return (UpgradeFareSuggestionDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_upgrade_fare_suggession_dialog, root, attachToRoot, component);
    }
}
