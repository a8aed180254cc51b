/*
 * Holds typed references to the views of one fare option row (two barriers, a guideline, two
 * buttons, a radio button and twelve text labels) plus a slot for a FareOptionModel. It declares
 * no inflate helpers and no setter, so a concrete subclass must pass every view through the
 * constructor and assign the model itself. Each view field is public and final, set once during
 * construction.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import app.fares.FareOptionModel;

public abstract class FareOptionBinding extends ViewDataBinding {
    /**
     * Barriers and the guideline only position other views inside a ConstraintLayout; they draw
     * nothing themselves.
     */
    public final Barrier topBarrier;

    public final Barrier bottomBarrier;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final Guideline guideline;

    public final MaterialRadioButton radioButton;

    public final AppCompatTextView labelOne;

    public final AppCompatTextView labelTwo;

    public final AppCompatTextView labelThree;

    public final AppCompatTextView labelFour;

    public final AppCompatTextView labelFive;

    public final AppCompatTextView labelSix;

    public final AppCompatTextView labelSeven;

    public final AppCompatTextView labelEight;

    public final AppCompatTextView labelNine;

    public final AppCompatTextView labelTen;

    public final AppCompatTextView labelEleven;

    public final AppCompatTextView labelTwelve;

    /**
     * Never assigned in this class; it stays null until a subclass sets it.
     */
    protected FareOptionModel viewModel;

    protected FareOptionBinding(
            Object component, View root, int localFieldCount, Barrier topBarrier, Barrier bottomBarrier, MaterialButton primaryButton, MaterialButton secondaryButton, Guideline guideline, MaterialRadioButton radioButton,
            AppCompatTextView labelOne, AppCompatTextView labelTwo, AppCompatTextView labelThree, AppCompatTextView labelFour, AppCompatTextView labelFive, AppCompatTextView labelSix, AppCompatTextView labelSeven,
            AppCompatTextView labelEight, AppCompatTextView labelNine, AppCompatTextView labelTen, AppCompatTextView labelEleven, AppCompatTextView labelTwelve) {
        // localFieldCount sizes the base class's table of observable listeners, so a subclass can
        // register only that many observed fields, with local ids counting up from zero.
        super(component, root, localFieldCount);
        this.topBarrier = topBarrier;
        this.bottomBarrier = bottomBarrier;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.guideline = guideline;
        this.radioButton = radioButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
    }
}
