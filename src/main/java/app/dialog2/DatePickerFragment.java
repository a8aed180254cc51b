/*
 * Shows a date picker dialog whose start date and allowed range come from the fragment arguments,
 * and passes the picked day on as a Calendar. newInstance and newInstanceWithListener both put the
 * bounds into a Bundle, onCreateDialog reads them back to build the dialog, and onDateSet hands
 * the result to the given listener or, failing that, to the parent fragment.
 */
package app.dialog2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import app.menu.callbacks.CalendarListener;

import java.util.Calendar;

public class DatePickerFragment extends SafeDialogFragment implements DatePickerDialog.OnDateSetListener {

    private CalendarListener listener;

    /**
     * Sets no listener, so onDateSet casts the parent fragment to CalendarListener and the host
     * must be nested in a fragment that implements it.
     */
    public static DatePickerFragment newInstance(long minimumDate, long maximumDate, long initDate) {
        Bundle b = new Bundle();
        b.putLong("min", minimumDate);
        b.putLong("max", maximumDate);
        b.putLong("date", initDate);
        DatePickerFragment dpf = new DatePickerFragment();
        dpf.setArguments(b);
        return dpf;
    }

    public static DatePickerFragment newInstanceWithListener(long minimumDate, long maximumDate, long initDate, CalendarListener listener) {
        Bundle b = new Bundle();
        b.putLong("min", minimumDate);
        b.putLong("max", maximumDate);
        b.putLong("date", initDate);
        DatePickerFragment dpf = new DatePickerFragment();
        // The listener lives only in this field and not in the arguments, so a recreated fragment
        // has none and falls back to the parent fragment.
        dpf.listener = listener;
        dpf.setArguments(b);
        return dpf;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the given date as the initial date in the picker
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong("date"));

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // minimum date of the calendar in milliseconds
        long minDdate = getArguments().getLong("min");

        // maximum date of the calendar in milliseconds
        long maxDdate = getArguments().getLong("max");

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        dialog.getDatePicker().setMinDate(minDdate);
        // When min is not below max, the max is pinned to the min, so only one day can be picked:
        // min=1000, max=500 gives a range of 1000 to 1000.
        if (minDdate < maxDdate) {
            dialog.getDatePicker().setMaxDate(maxDdate);
        } else {
            dialog.getDatePicker().setMaxDate(minDdate);
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Falls back to the parent fragment when no listener was given
        try {
            CalendarListener localListener = listener;
            if (localListener == null) {
                localListener = (CalendarListener) getParentFragment();
            }

            // Starts from the current instant, so the hour, minute and second stay at the time of
            // the pick and only the date fields are replaced; month is zero-based, as in
            // Calendar.MONTH.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            localListener.onCalendarChanged(calendar);
        } catch (Exception ex) {

        }
    }

}
