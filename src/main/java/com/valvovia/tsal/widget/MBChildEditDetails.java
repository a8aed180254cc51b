/*
 * Shows one child passenger's seat and meal choices in a collapsible section, editable (meal
 * spinner plus clickable seat row) or read-only depending on the confirm flag given at
 * construction. The constructor stores passenger, callbacks and mode before setupLayout inflates
 * the chosen layout, binds views and wires clicks. setMealAndSeat fills the views from stored
 * preferences, and buildPaxUpdate reads them back through getMealCode and getSeatSelected into an
 * update request. Meal options come from the hosting ManageBookingActivity, so the context must be
 * that activity.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity.MealOption;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.PaxUpdateList;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.SeatAndMealPrefList;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.dto.managebooking.utils.ListPaxPreference;
import com.valvovia.tsal.main.MainActivity;

import app.ui.adapters.MealSpinnerAdapter;

import app.menu.callbacks.ChildSectionListener;
import app.menu.callbacks.IntegerCallback;

import java.util.ArrayList;
import java.util.List;

public class MBChildEditDetails extends LinearLayout
{

    /**
     * Inflation-style constructor: pax and callbacks stay null and confirmMode false, so the
     * editable layout is inflated without a passenger name.
     */
    public MBChildEditDetails (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(context, attrs);
        setupLayout(context);

    }

    /**
     * Delegates with a default style of 0.
     */
    public MBChildEditDetails (Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Fields are set before setupLayout because it reads confirmMode and pax.
     */
    public MBChildEditDetails (Context context, ListPax onePax, IntegerCallback callback, boolean confirm, ChildSectionListener listener)
    {
        super(context);
        this.context = context;
        pax = onePax;
        seatListener = callback;
        confirmMode = confirm;
        headingListener = listener;
        setupLayout(context);
    }

    private Context context;
    private TextView headingText;
    private ImageView arrowImage;
    private TextView mealSelection;
    private IntegerCallback seatListener;

    private LinearLayout headingLayout;
    private LinearLayout hiddenLayout;
    /**
     * Bound only in edit mode; mealSelection, seatContainer and mealLayout are bound only in
     * confirm mode and stay null otherwise.
     */
    private RelativeLayout seatLayout;
    private Spinner mealsSpinner;
    private MealSpinnerAdapter mealAdapter;
    private TextView seatSelected;
    private ListPax pax;
    private LinearLayout seatContainer;
    private boolean confirmMode;
    private LinearLayout mealLayout;

    private ChildSectionListener headingListener;

    // Toggles the hidden section and rotates the arrow to match
    private void animateHiddenLayout ()
    {

        RotateAnimation animation;

        // GONE means collapsed: expanding turns the arrow 0 to 180 degrees, collapsing 180 to 360,
        // which looks the same as the starting pose.
        if (hiddenLayout.getVisibility() == GONE)
        {
            animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            MainActivity.expand(hiddenLayout);
        } else
        {
            animation = new RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            MainActivity.collapse(hiddenLayout);
        }


        animation.setDuration(500);
        // Holds the arrow at its end angle once the 500 ms rotation finishes.
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
    }

    private void bindViews ()
    {
        headingLayout = (LinearLayout) findViewById(R.id.mb_child_heading_layout);
        hiddenLayout = (LinearLayout) findViewById(R.id.mb_child_hidden);
        headingText = (TextView) findViewById(R.id.mb_child_heading);
        arrowImage = (ImageView) findViewById(R.id.mb_child_arrow);
        seatSelected = (TextView) findViewById(R.id.mb_child_selected_seat);
        // The same ids resolve to different view types in the two layouts, so the casts depend on
        // the mode.
        if (confirmMode)
        {
            mealSelection = (TextView) findViewById(R.id.mb_child_meals_combo);
            seatContainer = (LinearLayout) findViewById(R.id.mb_child_seat_layout);
            mealLayout = (LinearLayout) findViewById(R.id.mb_adult_meal_layout);
        } else
        {
            mealsSpinner = (Spinner) findViewById(R.id.mb_child_meals_combo);
            seatLayout = (RelativeLayout) findViewById(R.id.mb_child_seat_layout);
        }
    }

    private void setupMealSpinner ()
    {
        // Built from the activity's option list, the same list getMealCode indexes, keeping
        // positions aligned.
        mealAdapter = new MealSpinnerAdapter(context, ((ManageBookingActivity) context).getMealOptions());
        mealsSpinner.setAdapter(mealAdapter);

        // The spinner is enabled only when the static enabledFlag reads "false", ignoring case.
        if (ManageBookingActivity.enabledFlag.equalsIgnoreCase("false"))
        {
            mealsSpinner.setEnabled(true);
        } else
        {
            mealsSpinner.setEnabled(false);
        }

        // Empty callbacks: the choice is read later through getMealCode, not pushed on selection.
        mealsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected (AdapterView<?> adapterView, View view, int i, long l)
            {

            }

            @Override
            public void onNothingSelected (AdapterView<?> adapterView)
            {

            }
        });
    }

    private void showPassengerName ()
    {
        // A null first or last name leaves the heading text from the layout.
        if (pax.getFirstName() != null && pax.getLastName() != null)
        {
            String name = pax.getFirstName().toUpperCase() + " " + pax.getLastName().toUpperCase() + " (Child)";
            int startSpan, endSpan;
            startSpan = 0;
            // The bold span ends after the full name: "ANA" and "LI" give 3 + 2 + 1 = 6, so "ANA
            // LI" is bold and " (Child)" is not.
            endSpan = pax.getFirstName().toUpperCase().length() + pax.getLastName().toUpperCase().length() + 1;

            SpannableString passengerName = new SpannableString(name);

            passengerName.setSpan(new StyleSpan(Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headingText.setText(passengerName);
        }
    }

    private void applyAttributes (Context context, AttributeSet attrs)
    {

    }

    /**
     * Identity fields are always filled; one preference entry for the given segment is added only
     * when a meal or a seat is set, and unset parts stay unset. Seat "12A" with no meal yields an
     * entry with only segmentId and seat number.
     */
    public PaxUpdateList buildPaxUpdate (int segmentId)
    {
        PaxUpdateList paxList = new PaxUpdateList();
        paxList.setPaxType(pax.getPaxType());
        paxList.setTravellerCode(pax.getTravellerCode());
        paxList.setTravellerId(pax.getTravellerId());

        // Empty strings mean no choice: "" comes from spinner position 0 or the "--" seat
        // placeholder.
        boolean modified = (getMealCode() != null && !getMealCode().equals("")) || (getSeatSelected() != null && !getSeatSelected().equals(""));

        if (modified)
        {
            SeatAndMealPrefList prf = new SeatAndMealPrefList();

            prf.setSegmentId(segmentId);

            if (getMealCode() != null && !getMealCode().equals("")) prf.setMealCode(getMealCode());
            if (getSeatSelected() != null && !getSeatSelected().equals("")) prf.setSeatNo(getSeatSelected());

            List<SeatAndMealPrefList> prefs = new ArrayList<>();
            prefs.add(prf);
            paxList.setSeatAndMealPrefList(prefs);
        }

        return paxList;
    }

    public void collapseHiddenLayout ()
    {
        // Acts only when expanded, so calling it on a collapsed section does nothing.
        if (hiddenLayout.getVisibility() == VISIBLE)
        {
            animateHiddenLayout();
        }
    }

    public String getMealCode ()
    {
        List<MealOption> mealCodes = ((ManageBookingActivity) context).getMealOptions();
        String mealCode = "";

        // Position 0 is the no-choice entry and returns ""; position 3 returns the code of the
        // fourth option in the activity's list.
        if (getMealsSpinner().getSelectedItemPosition() != 0)
        {
            mealCode = mealCodes.get(getMealsSpinner().getSelectedItemPosition()).getCode();
        }

        return mealCode;
    }

    public Spinner getMealsSpinner ()
    {
        return mealsSpinner;
    }

    public TextView getSeat ()
    {
        return seatSelected;
    }

    public String getSeatSelected ()
    {
        // Translates the "--" placeholder written by setMealAndSeat back into "" for callers.
        if (seatSelected.getText().toString().equals("--"))
        {
            return "";
        }

        return seatSelected.getText().toString();
    }

    public void setMealAndSeat (ListPaxPreference prefs)
    {
        // Null or empty seat numbers display as "--".
        if (prefs.getSeatNo() != null && !prefs.getSeatNo().equals(""))
        {
            seatSelected.setText(prefs.getSeatNo());
        } else
        {
            seatSelected.setText("--");
        }

        if (confirmMode)
        {
            List<MealOption> mealCodes = ((ManageBookingActivity) context).getMealOptions();
            for (MealOption mealCode : mealCodes)
            {
                // Matching here is exact apart from case, with no trimming. Each non-matching
                // option runs the else branch, so for "STRD" later options overwrite a matched
                // name with "Standard Meal".
                if (mealCode.getCode().equalsIgnoreCase(prefs.getMealCode()))
                {
                    mealSelection.setText(mealCode.getName());
                } else
                {
                    if (prefs.getMealCode().equalsIgnoreCase("STRD"))
                    {
                        mealSelection.setText("Standard Meal");

                        // With enabledFlag "true" the meal row is made invisible but keeps its
                        // space.
                        if (ManageBookingActivity.enabledFlag.equalsIgnoreCase("true"))
                        {
                            mealLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else
        {
            // Known codes map to their adapter position via positionOf; anything else, "STRD"
            // included, falls back to position 0.
            switch (prefs.getMealCode())
            {
                case "VJML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("VJML"));
                    break;
                case "BBML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("BBML"));
                    break;

                case "CHML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("CHML"));
                    break;

                case "HNML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("HNML"));
                    break;

                case "DBML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("DBML"));
                    break;

                case "FPML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("FPML"));
                    break;

                case "GFML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("GFML"));
                    break;

                case "BLML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("BLML"));
                    break;

                case "VOML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("VOML"));
                    break;

                case "VLML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("VLML"));
                    break;

                case "LSML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("LSML"));
                    break;

                case "LFML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("LFML"));
                    break;

                case "LCML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("LCML"));
                    break;

                case "AVML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("AVML"));
                    break;

                case "NLML":
                    mealsSpinner.setSelection(mealAdapter.positionOf("NLML"));
                    break;
                default:
                    mealsSpinner.setSelection(0);
            }
        }
    }

    public void setupLayout (Context context)
    {
        // Reads the stored context field, which both constructors set before this call.
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int res = confirmMode ? R.layout.widget_mb_child_confirm_details : R.layout.widget_mb_child_details;
        layoutInflater.inflate(res, this);

        bindViews();

        // Spinner and seat-click setup apply only in edit mode, where those views exist.
        if (!confirmMode)
        {
            setupMealSpinner();

            seatLayout.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick (View view)
                {
                    // Passes the traveller id so the caller can start seat selection for this
                    // child.
                    if (seatListener != null && pax != null) seatListener.accept(pax.getTravellerId());
                }
            });
        }
        headingLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                // Other sections are asked to collapse first, then this one toggles.
                if (headingListener != null) headingListener.collapseAll();
                animateHiddenLayout();
            }
        });

        if (this.pax != null)
        {
            showPassengerName();
        }
    }
}
