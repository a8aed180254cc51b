/*
 * Shows one infant passenger of a booking as a widget that either lets the user pick a date of
 * birth (edit mode) or only displays it (confirm mode). The constructor stores the infant, mode
 * and listener and then calls setupLayout. setupLayout inflates the layout for the mode, finds the
 * views and binds the infant's name and date of birth. In edit mode it also wires the heading to
 * expand or collapse the hidden section and the date field to open a date picker. A picked date is
 * written to the field as dd/MM/yyyy and kept in selectedDate, and getInfantDetails reads the
 * field back to build an update request with an ISO date.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.Infant;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.ToastUtils;

import app.dialog2.DatePickerFragment;
import app.menu.callbacks.CalendarListener;
import app.menu.callbacks.ChildSectionListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MBInfantEditDetails extends LinearLayout {

    private Context context;
    private LinearLayout headingLayout;
    private LinearLayout hiddenLayout;
    private TextView headingText;
    private ImageView arrowView;

    private Infant infant;
    private ChildSectionListener listener;

    /**
     * Picks the layout and which date view is bound; it must be set before setupLayout runs, since
     * both initViews and setupLayout read it.
     */
    private boolean confirmMode;

    //Edit Mode Views
    private TextView dobEditText;

    //Confirmation Mode Views
    private TextView dobConfirmText;

    /**
     * Set to the current time in initViews, then replaced by the parsed DOB or a picked date; the
     * picker opens on this date.
     */
    private Date selectedDate;
    /**
     * Parses the infant's DOB as it arrives, e.g. 2023-05-14T00:00:00; a value without the time
     * part fails to parse.
     */
    private SimpleDateFormat apiDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public MBInfantEditDetails(Context context, Infant infant, boolean confirmMode, ChildSectionListener listener) {
        super(context);
        this.infant = infant;
        this.context = context;
        this.confirmMode = confirmMode;
        this.listener = listener;
        setupLayout(context);
    }

    /**
     * Leaves infant null and confirmMode false, so setupLayout inflates the edit layout and skips
     * binding.
     */
    public MBInfantEditDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(context, attrs);
        setupLayout(context);
    }

    // No custom attributes are read.
    private void applyAttributes(Context context, AttributeSet attrs) {
    }

    private void initViews() {
        headingLayout = (LinearLayout) findViewById(R.id.mb_infant_heading_layout);
        hiddenLayout = (LinearLayout) findViewById(R.id.mb_infant_hidden_layout);
        headingText = (TextView) findViewById(R.id.mb_infant_heading);
        arrowView = (ImageView) findViewById(R.id.mb_infant_arrow);
        // Both layouts use the same view id for the date, but it is stored in a different field
        // per mode, so the other field stays null.
        if (confirmMode) {
            arrowView.setVisibility(GONE);
            dobConfirmText = (TextView) findViewById(R.id.mb_infant_dob);
        } else {
            arrowView.setVisibility(VISIBLE);
            dobEditText = (TextView) findViewById(R.id.mb_infant_dob);
        }

        selectedDate = Calendar.getInstance().getTime();
    }

    public void collapse() {
        if (hiddenLayout.getVisibility() == VISIBLE) {
            toggleExpansion();
        }
    }

    /**
     * The direction follows the hidden section's current visibility: the arrow turns 0 to 180 when
     * opening and 180 to 360 when closing, and fillAfter keeps the end angle.
     */
    private void toggleExpansion() {
        RotateAnimation animation;
        if (hiddenLayout.getVisibility() == GONE) {
            MainActivity.expand(hiddenLayout);
            animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            MainActivity.collapse(hiddenLayout);
            animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(500);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    public com.valvovia.tsal.dto.managebooking.updatePNR.request.Infant getInfantDetails() {
        // An empty date field yields null, so callers must handle a missing DOB.
        if (dobEditText.getText().toString() != null && !dobEditText.getText().toString().equals("")) {
            com.valvovia.tsal.dto.managebooking.updatePNR.request.Infant mInfantDetails = new com.valvovia.tsal.dto.managebooking.updatePNR.request.Infant();
            Date date;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Converts the display form back to ISO, e.g. 14/05/2023 becomes 2023-05-14; on a
            // parse failure the warning is logged and the object is returned without a DOB.
            try {
                date = simpleDateFormat.parse(dobEditText.getText().toString().toString());
                mInfantDetails.setDOB(isoDateFormat.format(date));
            } catch (ParseException e) {
                ToastUtils.logWarning("MBInfantEditdetails", "ParseException Occured-->" + e.getMessage());
            }
            return mInfantDetails;
        } else {
            return null;
        }
    }

    /**
     * The picker range runs from two years before now up to now, e.g. on 10/06/2025 it spans
     * 10/06/2023 to 10/06/2025, opening at selectedDate.
     */
    public void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -2);
        Calendar dateCal = Calendar.getInstance();
        DatePickerFragment fragment = DatePickerFragment.newInstanceWithListener(
                cal.getTimeInMillis(),
                dateCal.getTimeInMillis(),
                selectedDate.getTime(),
                dateSetListener
        );
        // The cast requires the context to be a ManageBookingActivity; any other context throws
        // ClassCastException.
        fragment.show(((ManageBookingActivity)context).getSupportFragmentManager(), "DatePicker");
        fragment.setCancelable(false);
    }

    /**
     * As a field initializer this runs before the constructor body, so the listener exists by the
     * time setupLayout wires the date field.
     */
    CalendarListener dateSetListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar calendar) {
            String displayDate = displayDateFormat.format(calendar.getTime());
            dobEditText.setText(displayDate);
            selectedDate = calendar.getTime();
        }

    };

    private void bindInfant() {
        if(infant.getFirstName()!=null && infant.getLastName()!=null)  {
            // Bold covers the uppercased first name, the space and the last name, leaving "
            // (Infant)" plain; a 4-letter first name and a 3-letter last name give a span of 0 to
            // 8.
            SpannableString mTitle = new SpannableString(infant.getFirstName().toUpperCase() + " " + infant.getLastName().toUpperCase() + " (Infant)");
            mTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, infant.getFirstName().toUpperCase().length() + infant.getLastName().toUpperCase().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headingText.setText(mTitle);
        }

        // A null DOB returns early, so selectedDate stays at the current time and the date view
        // keeps its layout text; an unparseable DOB is only logged.
        try {
            if (infant.getDOB() == null) {
                return;
            }
            selectedDate = apiDateTimeFormat.parse(infant.getDOB());
            if (confirmMode) {
                dobConfirmText.setText(displayDateFormat.format(selectedDate));
            } else {
                dobEditText.setText(displayDateFormat.format(selectedDate));
            }
        } catch (ParseException e) {
            ToastUtils.logWarning("MBInfantEditDetails", "ParseException Occured-->" + e.getMessage());
        }
    }

    public void setupLayout(Context context){
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(confirmMode ? R.layout.widget_mb_infant_confirm_details : R.layout.widget_mb_infant_edit_details, this);
        initViews();

        // Only edit mode can expand. The listener's collapseAll runs before this section toggles.
        if (!confirmMode) {
            headingLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null) {
                        listener.collapseAll();
                    }
                    toggleExpansion();
                }
            });
        }


        // The infant is null when the widget is built from the attribute constructor, so binding
        // is skipped.
        if (infant != null) {
            bindInfant();
        }

        if (!confirmMode) {
            dobEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePicker();
                }
            });
        }
    }
}
