/*
 * Shows one date split into day of month, short weekday, short month and year, plus an optional
 * title, in an inflated layout. Both constructors inflate it and bind the text views, so either
 * setDate2 overload or setTitle may be called right after construction.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;

import java.text.ParseException;
import java.util.Date;

public class MBECalendarViewer extends LinearLayout {

    public MBECalendarViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupLayout(context);
    }

    public MBECalendarViewer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        setupLayout(context);
    }

    TextView titleText;
    TextView dateText;
    TextView monthText;
    TextView yearText;
    TextView weekdayText;
    Context context;

    private void setupLayout (final Context context)
    {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_mbe_calendar_view, this);

        titleText = (TextView)findViewById(R.id.widget_tv_title);

        dateText = (TextView)findViewById(R.id.widget_tv_date);
        weekdayText = (TextView)findViewById(R.id.widget_tv_day);
        monthText = (TextView)findViewById(R.id.widget_tv_mon);
        yearText = (TextView)findViewById(R.id.widget_tv_year);
    }

    /**
     * Parses with the shared apiDateFormat from Screen1BookingSearch; a string it cannot parse
     * throws ParseException and leaves the views unchanged.
     */
    public void setDate2 (String when) throws ParseException
    {
        Date dt = Screen1BookingSearch.apiDateFormat.parse(when);

        if (dt != null)
        {
            // DateFormat.format returns a CharSequence, cast to String; patterns "dd", "EEE",
            // "MMM" and "yyyy" give a two-digit day, abbreviated weekday, abbreviated month and
            // four-digit year.
            dateText.setText((String) DateFormat.format("dd", dt));
            weekdayText.setText((String) DateFormat.format("EEE", dt));
            monthText.setText((String) DateFormat.format("MMM", dt));
            yearText.setText((String) DateFormat.format("yyyy", dt));
        }
    }

    public void setDate2(Date dt)
    {
        // A null date leaves the previous text in place.
        if (dt != null)
        {
            dateText.setText((String) DateFormat.format("dd", dt));
            weekdayText.setText((String) DateFormat.format("EEE", dt));
            monthText.setText((String) DateFormat.format("MMM", dt));
            yearText.setText((String) DateFormat.format("yyyy", dt));
        }
    }

    public void setTitle (String title)
    {
        // A null title keeps the current title text.
        if (title != null)
        {
            titleText.setText(title);
        }
    }
}
