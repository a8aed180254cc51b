/*
 * Shows a date picker dialog that lets the user pick one day between minDate and maxDate. It shows
 * one month at a time as a seven-column grid, and the user can change month with arrow buttons,
 * horizontal swipes, or a year-then-month list. A single shared Calendar field holds the month on
 * screen. Each navigation path moves it, rebuilds the day list through getMonthDays (which leaves
 * it on day 1) and re-derives arrow visibility from the two bound checks. Tapping a day only
 * records it and refreshes the labels; the outer listener gets the recorded date only when OK is
 * pressed, so setOnDateSelectedListener must be called first.
 */
package com.valvovia.tsal.ui.Calendar;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.valvovia.tsal.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarDialog extends DialogFragment implements OnDateItemSelectedListener, OnMonthYearAdapterListener {
    private ShapeableImageView btnDialogNextMonth;
    private ShapeableImageView btnDialogPrevMonth;
    private MaterialButton button_year;
    private ArrayList<CalendarLabel> calendarList;
    private MaterialTextView text_selected_day;
    /**
     * Picker state for onMonthYearSelected: an empty yearGlobal means the next pick in the list is
     * a year, otherwise a month; monthGlobal holds the chosen month index as text.
     */
    private String yearGlobal = "", monthGlobal = "";
    /**
     * Used here only to be handed to DateAdapter together with calendarList.
     */
    private Calendar startingCalendar, endingCalendar;
    private RecyclerView recyclerViewDialogDates, recyclerViewYearAndMonth;
    /**
     * calendar is the cursor for the month on screen and is mutated in place by every navigation
     * path; minDate and maxDate are only read, and only their year and month matter to the bound
     * checks.
     */
    private Calendar calendar, minDate, maxDate;
    private TextView tvDialogMonthYear;
    /**
     * Starts as the date passed in, which may be null, and is replaced by each tap on a day; OK
     * passes whatever it holds at that moment.
     */
    private Date selectedDateGlobal;
    private GridLayout gridWeekLabelsDialog;
    private RelativeLayout relative_month_label;

    /**
     * The fragment manager recreates a showing dialog through this constructor. The dates and the
     * listener are not kept, so the recreated dialog builds no view and closes itself.
     */
    public CalendarDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dismiss();
    }

    /**
     * Stores the references as given. minDate and maxDate must be non-null because every bound
     * check and the year list read them, and minDate supplies the opening month when selectedDate
     * is null.
     */
    public CalendarDialog(
            Calendar minDate,
            Calendar maxDate,
            Date selectedDate,
            ArrayList<CalendarLabel> calendarList,
            Calendar startingCalendar,
            Calendar endingCalendar){
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.selectedDateGlobal = selectedDate;
        this.calendarList = calendarList;
        this.startingCalendar = startingCalendar;
        this.endingCalendar = endingCalendar;
    }

    /**
     * Returns the default-locale month names for the inclusive index range, where 0 is the first
     * month of the year. For example, indices 2..9 give eight names. Indices outside 0..11 or a
     * reversed range throw before any name is read.
     */
    private List<String> generateMonthNames(int startIndex, int endIndex) {
        List<String> monthNames = new ArrayList<>();

        if (startIndex < 0 || endIndex > 11 || startIndex > endIndex) {
            throw new IllegalArgumentException("Invalid start or end indices for months");
        }

        String[] months = new DateFormatSymbols().getMonths();

        for (int i = startIndex; i <= endIndex; i++) {
            monthNames.add(months[i]);
        }

        return monthNames;
    }
    /**
     * Builds the cell list for the month the given calendar is in: leading nulls for blank cells,
     * then one Date per day. The argument is mutated. It is moved to day 1, walked forward through
     * the month, then stepped back one month. As a result it ends on day 1 of the same month with
     * its time of day kept. Callers pass the shared field, so after any call the displayed
     * calendar sits on day 1.
     */
    private List<Date> getMonthDays(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1); // Set the calendar to the first day of the month

        int startDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Counts blank cells so the first day lands under its weekday in a Sunday-first grid. A
        // month starting on Wednesday has DAY_OF_WEEK 4, giving (4 - 1 + 7) % 7 = 3 nulls; a
        // Sunday start gives 0.
        int emptyDays = (startDayOfWeek - java.util.Calendar.SUNDAY + 7) % 7;

        List<Date> monthDays = new ArrayList<>();

        for (int i = 1; i <= emptyDays; i++) {
            monthDays.add(null);
        }

        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= daysInMonth; i++) {
            // getTime returns a new Date each pass, so every cell holds its own object. The
            // calendar has already been advanced to day i, so setDate(i) keeps that day.
            Date tempDate = calendar.getTime();
            tempDate.setDate(i);
            monthDays.add(tempDate);

            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The loop ends on day 1 of the following month, so stepping back one month restores the
        // month that was shown.
        calendar.add(Calendar.MONTH, -1);

        return monthDays;
    }
    /**
     * Maps a month name produced by generateMonthNames back to its 0-based index. The same
     * default-locale symbols are used, so names taken from that list match. Any other string gives
     * -1.
     */
    private int getMonthIndex(String monthName) {
        String[] months = new java.text.DateFormatSymbols().getMonths();

        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(monthName)) {
                return i; // Month found, return its index
            }
        }

        return -1; // Month not found
    }
    /**
     * Returns true when the calendar's year is past maxDate's year, or when its year and month
     * both equal maxDate's; the day is ignored. Callers treat true as "no later month may be
     * shown", so the next arrow is hidden and forward moves are refused.
     */
    private boolean isAfterMaxDate(Calendar calendar) {
        // Check if the year is greater than the max year
        if (calendar.get(java.util.Calendar.YEAR) > maxDate.get(java.util.Calendar.YEAR)) {
            return true;
        }

        // If the year is the same, check if the month is the max month
        return calendar.get(java.util.Calendar.YEAR) == maxDate.get(java.util.Calendar.YEAR) &&
                calendar.get(java.util.Calendar.MONTH) == maxDate.get(java.util.Calendar.MONTH);
    }
    /**
     * The mirror of isAfterMaxDate for minDate. It is true for an earlier year or for the exact
     * year and month of minDate, and callers then hide the previous arrow and refuse backward
     * moves.
     */
    private boolean isBeforeMinDate(Calendar calendar) {
        // Check if the year is less than the min year
        if (calendar.get(java.util.Calendar.YEAR) < minDate.get(java.util.Calendar.YEAR)) {
            return true;
        }

        // If the year is the same, check if the month is the min month
        return calendar.get(java.util.Calendar.YEAR) == minDate.get(java.util.Calendar.YEAR) &&
                calendar.get(java.util.Calendar.MONTH) == minDate.get(java.util.Calendar.MONTH);
    }
    /**
     * Refreshes the header text, the day cells and the highlighted selection for the month in
     * calendar. It needs the DateAdapter to be set on recyclerViewDialogDates already, and it
     * leaves calendar on day 1 through getMonthDays.
     */
    private void updateDialogMonthYear(TextView tvDialogMonthYear, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String formattedMonthYear = sdf.format(calendar.getTime());
        tvDialogMonthYear.setText(formattedMonthYear);
        ((DateAdapter) recyclerViewDialogDates.getAdapter()).updateDates(getMonthDays(calendar));
        ((DateAdapter) recyclerViewDialogDates.getAdapter()).setSelectedDate(selectedDateGlobal);
    }
    /**
     * The calendar is created here because onCreateView reads and sets it immediately after
     * inflating the layout.
     */
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        calendar = Calendar.getInstance();
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance has no dates or listener, so no view is built; this pairs with the
        // dismiss in onCreate.
        if (savedInstanceState != null) return null;
        View view = inflater.inflate(R.layout.dialog_calendar, container, false);
        tvDialogMonthYear = view.findViewById(R.id.tvDialogMonthYear);
        recyclerViewDialogDates = view.findViewById(R.id.recyclerViewDialogDates);
        btnDialogPrevMonth = view.findViewById(R.id.btnDialogPrevMonth);
        // The field and the local below hold the same view; the listeners created in this method
        // use the local.
        this.btnDialogNextMonth = view.findViewById(R.id.btnDialogNextMonth);
        ShapeableImageView btnDialogNextMonth = view.findViewById(R.id.btnDialogNextMonth);
        Button btnDialogOK = view.findViewById(R.id.btnDialogOK);
        Button btnDialogCancel = view.findViewById(R.id.btnDialogCancel);
        button_year = view.findViewById(R.id.button_year);
        text_selected_day = view.findViewById(R.id.text_selected_day);
        relative_month_label = view.findViewById(R.id.relative_month_label);
        gridWeekLabelsDialog = view.findViewById(R.id.gridWeekLabelsDialog);
        recyclerViewYearAndMonth = view.findViewById(R.id.recyclerViewYearAndMonth);


        // The opening month comes from the selected date, or from minDate when nothing is selected
        // yet.
        if (selectedDateGlobal != null){
            calendar.setTime(selectedDateGlobal);
        }else{
            calendar.setTime(minDate.getTime());
        }

        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String formattedMonthYear = sdf.format(calendar.getTime());
        tvDialogMonthYear.setText(formattedMonthYear);

        sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        String formatted_year = sdf.format(calendar.getTime());
        button_year.setText(formatted_year);

        // These labels are formatted before getMonthDays runs at the adapter creation, because
        // that call moves calendar to day 1; in this order the day label shows the real day of the
        // opening date.
        sdf = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
        String formatted_day = sdf.format(calendar.getTime());
        text_selected_day.setText(formatted_day);


        // Seven columns make each grid row one week, which lines up with the leading nulls from
        // getMonthDays.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        recyclerViewDialogDates.setLayoutManager(gridLayoutManager);

        recyclerViewDialogDates.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // used for swiping of dates in the dialog
            float startX = 0;
            // A gesture counts as a swipe only on release, by comparing the release X with the
            // press X. A press at 300 and a release at 200 gives deltaX 100, which is above 50 and
            // positive, so it moves to the next month unless isAfterMaxDate blocks it. A negative
            // delta moves back unless isBeforeMinDate blocks it.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Save the starting X-coordinate when the user touches the screen
                        startX = e.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Determine the direction of the swipe
                        float endX = e.getX();
                        float deltaX = startX - endX;

                        if (Math.abs(deltaX) > 50) { // Adjust the threshold as needed
                            if (deltaX > 0 && !isAfterMaxDate(calendar)) {
                                // Swipe left (next month)
                                calendar.add(Calendar.MONTH, 1);
                            } else if (deltaX < 0 && !isBeforeMinDate(calendar)) {
                                // Swipe right (previous month)
                                calendar.add(Calendar.MONTH, -1);
                            }

                            // This runs for every swipe past the threshold, even when a bound
                            // blocked the move, so the same month is simply redrawn.
                            updateDialogMonthYear(tvDialogMonthYear, calendar);
                            ((DateAdapter) recyclerViewDialogDates.getAdapter()).updateDates(getMonthDays(calendar));

                            btnDialogPrevMonth.setVisibility(isBeforeMinDate(calendar) ? View.GONE : View.VISIBLE);
                            btnDialogNextMonth.setVisibility(isAfterMaxDate(calendar) ? View.GONE : View.VISIBLE);
                        }
                        break;
                }
                // Returning false leaves the gesture with the RecyclerView and its items, so taps
                // on days still reach the adapter.
                return false; // Return false to allow other touch events to be handled
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // The adapter reports taps back through onDateItemSelected; the selection applied here may
        // be null.
        DateAdapter adapter = new DateAdapter(getMonthDays(calendar), calendarList, startingCalendar, endingCalendar);
        adapter.setOnDateSelectedListener(this);
        adapter.setSelectedDate(selectedDateGlobal);
        recyclerViewDialogDates.setAdapter(adapter);


        btnDialogPrevMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Bound checks come first so a click cannot step past minDate's month, even if the
                // arrow is still visible at that moment.
                if (isBeforeMinDate(calendar)){
                    return;
                }

                calendar.add(java.util.Calendar.MONTH, -1);
                updateDialogMonthYear(tvDialogMonthYear, calendar);
                ((DateAdapter) recyclerViewDialogDates.getAdapter()).updateDates(getMonthDays(calendar));

                btnDialogPrevMonth.setVisibility(isBeforeMinDate(calendar) ? View.GONE : View.VISIBLE);
                btnDialogNextMonth.setVisibility(isAfterMaxDate(calendar) ? View.GONE : View.VISIBLE);
            }
        });
        btnDialogNextMonth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isAfterMaxDate(calendar)){
                    return;
                }

                calendar.add(java.util.Calendar.MONTH, 1);
                updateDialogMonthYear(tvDialogMonthYear, calendar);
                ((DateAdapter) recyclerViewDialogDates.getAdapter()).updateDates(getMonthDays(calendar));

                btnDialogPrevMonth.setVisibility(isBeforeMinDate(calendar) ? View.GONE : View.VISIBLE);
                btnDialogNextMonth.setVisibility(isAfterMaxDate(calendar) ? View.GONE : View.VISIBLE);
            }
        });

        // Sets the arrow state for the opening month; the same two checks are reapplied after
        // every later move.
        btnDialogPrevMonth.setVisibility(isBeforeMinDate(calendar) ? View.GONE : View.VISIBLE);
        btnDialogNextMonth.setVisibility(isAfterMaxDate(calendar) ? View.GONE : View.VISIBLE);

        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Hands over the last tapped date, or the constructor's selectedDate if none was
            // tapped, which may be null. The listener must have been set through
            // setOnDateSelectedListener.
            onDateSelectedListener.onDateSelected(selectedDateGlobal);
            dismiss();
            }
        });

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        button_year.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the day grid and its labels and shows the list in their place. Clearing
                // yearGlobal makes the next pick in the list be read as a year.
                recyclerViewDialogDates.setVisibility(View.GONE);
                gridWeekLabelsDialog.setVisibility(View.GONE);
                relative_month_label.setVisibility(View.GONE);
                yearGlobal = "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
                String min_year = sdf.format(minDate.getTime());
                String max_year = sdf.format(maxDate.getTime());
                List<String> years = new ArrayList<>();

                int min_year_int = Integer.parseInt(min_year);
                int max_year_int = Integer.parseInt(max_year);
                // Lists every year from minDate's to maxDate's, inclusive, so bounds within one
                // year give a single entry.
                for (int i = min_year_int; i <= max_year_int; i++){
                    years.add("" + i);
                }
                MonthYearAdapter adapter = new MonthYearAdapter(years);
                adapter.setOnMonthYearAdapterListener(CalendarDialog.this);
                recyclerViewYearAndMonth.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerViewYearAndMonth.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerViewYearAndMonth.setVisibility(View.VISIBLE);
            }
        });


        return view;
    }

    private OnDateSelectedListener onDateSelectedListener;

    /**
     * Adapter callback for a tapped day. It records the date and updates the year button and day
     * label, but leaves the shown month alone and does not notify the outer listener; only OK does
     * that.
     */
    @Override
    public void onDateItemSelected(Date selectedDate) {
        this.selectedDateGlobal = selectedDate;

        Calendar calenderSelectedDate = Calendar.getInstance();
        calenderSelectedDate.setTime(selectedDateGlobal);
        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        String formatted_year = sdf.format(calenderSelectedDate.getTime());
        button_year.setText(formatted_year);

        sdf = new SimpleDateFormat("EEE, MMM dd", Locale.getDefault());
        String formatted_day = sdf.format(calenderSelectedDate.getTime());
        text_selected_day.setText(formatted_day);

    }

    @Override
    public void onMonthYearSelected(String monthYear) {
        // Runs in two steps on the same list. The first pick stores the year and swaps the list to
        // that year's allowed months. The second pick sets the calendar and returns to the day
        // grid, and yearGlobal stays set until the year button clears it again.
        if (yearGlobal.equals("")){ // means that the user is currently choosing the year
            yearGlobal = monthYear;
            monthGlobal = "";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
            String min_year = sdf.format(minDate.getTime());
            String max_year = sdf.format(maxDate.getTime());

            int startIndex = 0;
            int endIndex = 11;
            // Narrows the months to the bounds. For example, with minDate in month index 2 and
            // maxDate in month index 9 of the same year, it gives indices 2..9; a year strictly
            // between the bounds keeps all twelve months.
            if (min_year.equals(yearGlobal) && max_year.equals(yearGlobal)){ // means both the min and max dates fall in the selected year
                startIndex = minDate.get(Calendar.MONTH);
                endIndex = maxDate.get(Calendar.MONTH);
            }
            else if (min_year.equals(yearGlobal)) {
                startIndex = minDate.get(Calendar.MONTH);
            }else if (max_year.equals(yearGlobal)) {
                endIndex = maxDate.get(Calendar.MONTH);
            }

            List<String> months = generateMonthNames(startIndex ,endIndex );
            MonthYearAdapter adapter = new MonthYearAdapter(months);
            adapter.setOnMonthYearAdapterListener(CalendarDialog.this);
            recyclerViewYearAndMonth.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewYearAndMonth.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else { // means that the user is currently choosing month
            // The index is stored as text and parsed again below; a name not in the default-locale
            // list gives "-1".
            monthGlobal = "" + getMonthIndex(monthYear);

            recyclerViewYearAndMonth.setVisibility(View.GONE);
            recyclerViewDialogDates.setVisibility(View.VISIBLE);
            gridWeekLabelsDialog.setVisibility(View.VISIBLE);
            relative_month_label.setVisibility(View.VISIBLE);

            // calendar is on day 1 from the last getMonthDays call, so changing the month cannot
            // overflow a day such as 31 into the following month.
            calendar.set(Calendar.MONTH, Integer.parseInt(monthGlobal));
            calendar.set(Calendar.YEAR, Integer.parseInt(yearGlobal));
            updateDialogMonthYear(tvDialogMonthYear, calendar);
            ((DateAdapter) recyclerViewDialogDates.getAdapter()).updateDates(getMonthDays(calendar));

            btnDialogPrevMonth.setVisibility(isBeforeMinDate(calendar) ? View.GONE : View.VISIBLE);
            btnDialogNextMonth.setVisibility(isAfterMaxDate(calendar) ? View.GONE : View.VISIBLE);

        }
    }

    public void onResume() {
        // getting the dimensions of the screen
        Window window = getDialog().getWindow();
        // Sizes the dialog on every resume to 95% of the display width with wrapped height; for
        // example, a 1080 px wide display gives 1026 px.
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // now setting the dimensions of the mini dialog (.95 of the width, wrap_content for the height
        int width = (int)(size.x * 0.95);
        int height = WindowManager.LayoutParams.WRAP_CONTENT; // Constant
        window.setLayout(width, height);

        // setting the placement/gravity of the mini dialog on the screen
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    /**
     * Sets the receiver for the OK button; it is not kept when the dialog is recreated, which is
     * why a restored dialog closes itself.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
    }
}
