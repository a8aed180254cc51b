/*
 * Shows an outbound panel and an optional return panel as two tabs, tracks which one is active and
 * fills each with route dates and flight details. Clicking a panel highlights it in white, grays
 * the other and reports the side through SelectionListener. The outbound click also clears
 * onwardSelectionComplete, and the return click is refused with an error dialog while that flag is
 * false and the return panel is visible. updateRouteInfo decides whether the return panel is
 * shown, setReturnDetails only writes into it when it is visible, and construction ends with the
 * outbound panel selected.
 */
package com.valvovia.tsal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MBEFlightSelectionButtons extends LinearLayout {

    private SelectionListener listener;
    LinearLayout fromView;
    LinearLayout toView;
    TextView fromText;
    TextView toText;
    TextView fromDate;
    TextView toDate;
    TextView fromFlight;
    TextView fromStops;
    TextView fromLine;
    TextView toFlight;
    TextView fromTime, toTime;
    TextView toStops;
    TextView toLine;
    boolean enabled = true;

    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM, EEE");
    /**
     * Expected shape of the departure and arrival strings in ListFlightSegment; a string in
     * another shape throws ParseException, which both detail setters catch.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Gate for the return panel; only setOnwardFlightSelectionComplete sets it to true, and each
     * outbound click resets it to false.
     */
    private boolean onwardSelectionComplete = false;

    public MBEFlightSelectionButtons(Context context, AttributeSet attrs) {

        super(context, attrs);
        initAttributes(context, attrs);
        setupLayout(context);
    }

    public MBEFlightSelectionButtons(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        setupLayout(context);

    }

    private void findViews() {
        fromView = (LinearLayout) findViewById(R.id.widget_fs_tv_from_view);
        toView = (LinearLayout) findViewById(R.id.widget_fs_tv_to_view);
        fromText = (TextView) findViewById(R.id.widget_fs_tv_from);
        toText = (TextView) findViewById(R.id.widget_fs_tv_to);
        fromDate = (TextView) findViewById(R.id.widget_fs_tv_from_date);
        toDate = (TextView) findViewById(R.id.widget_fs_tv_to_date);
        fromFlight = (TextView) findViewById(R.id.widget_fs_tv_from_flight);
        fromLine = (TextView) findViewById(R.id.widget_fs_tv_from_line);
        fromStops = (TextView) findViewById(R.id.widget_fs_tv_from_stop);
        toFlight = (TextView) findViewById(R.id.widget_fs_tv_to_flight);
        fromTime = (TextView) findViewById(R.id.widget_fs_tv_from_time);
        toTime = (TextView) findViewById(R.id.widget_fs_tv_to_time);
        toStops = (TextView) findViewById(R.id.widget_fs_tv_to_stop);
        toLine = (TextView) findViewById(R.id.widget_fs_tv_to_line);
    }

    // No custom attributes are read.
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    private void setupLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_mbe_flight_selection_buttons, this);

        findViews();

        fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromView.setBackgroundColor(getResources().getColor(android.R.color.white));
                toView.setBackgroundColor(getResources().getColor(R.color.vistara_gray));
                // Reselecting outbound discards any finished outbound choice, so a later return
                // click is refused until the flag is set again.
                setOnwardFlightSelectionComplete(false);
                if (listener != null) {
                    listener.onSelectionChanged(true);
                }
            }
        });
        toView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor's context is cast to MBEMainActivity here, so the widget must be
                // created inside that activity. When the return panel is hidden the check is
                // skipped, and the click still highlights it and notifies the listener.
                if (toView.getVisibility() == VISIBLE && !isOnwardSelectionComplete()) {
                    ((MBEMainActivity) context).showErrorDialog("Please complete OUTBOUND selection first");
                    return;
                }
                toView.setBackgroundColor(getResources().getColor(android.R.color.white));
                fromView.setBackgroundColor(getResources().getColor(R.color.vistara_gray));
                if (listener != null) {
                    listener.onSelectionChanged(false);
                }
            }
        });

        // Starts on the outbound tab; listener is still null, so only the backgrounds and the flag
        // change.
        fromView.performClick();

    }

    /**
     * Goes through the same click handler, so it shows the error dialog and changes nothing while
     * the return panel is visible and the onward flag is still false.
     */
    public void selectReturnFlight() {
        toView.performClick();
    }

    public boolean isOnwardSelectionComplete() {
        return this.onwardSelectionComplete;
    }

    /**
     * Dates are written only when both airports are non-null, and then both outboundDate and
     * returnDate are formatted, so returnDate must be non-null even for a one-way trip. isReturn
     * is applied last, so false hides the return panel even after the airport branch showed it,
     * while true with a null airport leaves its visibility unchanged.
     */
    public void updateRouteInfo(boolean isReturn, Airport fromAirport, Airport toAirport, Date outboundDate, Date returnDate) {
        if (fromAirport != null && toAirport != null) {
            fromText.setVisibility(View.VISIBLE);
            toText.setVisibility(View.VISIBLE);

            fromDate.setText(displayDateFormat.format(outboundDate));
            toDate.setText(displayDateFormat.format(returnDate));
            toView.setVisibility(View.VISIBLE);
        }

        if (!isReturn) {
            toView.setVisibility(View.GONE);
        }
    }

    public void setListener(SelectionListener impl) {
        this.listener = impl;
    }

    /**
     * details must hold at least one segment. Departure comes from the first segment and arrival
     * from the last, so a two-leg trip shows the first leg's departure and the second leg's
     * arrival, e.g. 06:15 - 09:40. If either string fails to parse, the date and time rows keep
     * their previous text.
     */
    public void setOnwardDetails(List<ListFlightSegment> details) {

        Date depTime = null;

        int size = details.size() - 1;

        Date arrTime = null;
        try {
            depTime = apiDateFormat.parse(details.get(0).getDepartureDateTime());
            arrTime = apiDateFormat.parse(details.get(size).getArrivalDateTime());

        } catch (ParseException px) {
            ToastUtils.logWarning("MBEFlightSelectionButtons", "ParseException Occured-->" + px.getMessage());
        }

        if (depTime != null && arrTime != null) {
            fromDate.setText(displayDateFormat.format(depTime));

            fromTime.setText(timeFormat.format(depTime) + " - " + timeFormat.format(arrTime));
            fromTime.setVisibility(View.VISIBLE);
        }
        fromFlight.setText("UK " + details.get(0).getFlightNo());
        // With one segment its own stop count is shown; with several, that text is replaced by
        // segments minus one, so three segments read 2 stop.
        if (details.get(0).getNoOfStops() == 0) {
            fromStops.setText("Non-stop");
        } else {
            fromStops.setText(details.get(0).getNoOfStops() + " stop ");
        }
        if (details.size() > 1) {
            fromStops.setText((details.size() - 1) + " stop");
        }
        fromFlight.setVisibility(View.VISIBLE);
        fromStops.setVisibility(View.VISIBLE);
        fromLine.setVisibility(View.VISIBLE);
    }

    public void setOnwardFlightSelectionComplete(boolean complete) {
        this.onwardSelectionComplete = complete;
    }

    public void setReturnDetails(List<ListFlightSegment> details) {

        // Only fills the return panel when updateRouteInfo has left it visible; otherwise the call
        // does nothing, even with an empty list.
        if (toView.getVisibility() == View.VISIBLE) {
            Date depTime = null;

            int size = details.size() - 1;

            Date arrTime = null;
            try {
                depTime = apiDateFormat.parse(details.get(0).getDepartureDateTime());
                arrTime = apiDateFormat.parse(details.get(size).getArrivalDateTime());

            } catch (ParseException px) {
                ToastUtils.logWarning("DBHelper", "ParseException Occured-->" + px.getMessage());
            }

            if (depTime != null && arrTime != null) {
                toDate.setText(displayDateFormat.format(depTime));

                toTime.setText(timeFormat.format(depTime) + " - " + timeFormat.format(arrTime));
                toTime.setVisibility(View.VISIBLE);
            }
            toFlight.setText("UK " + details.get(0).getFlightNo());
            if (details.get(0).getNoOfStops() == 0) {
                toStops.setText("Non-stop");
            } else {
                toStops.setText(details.get(0).getNoOfStops() + " stop ");
            }
            if (details.size() > 1) {
                toStops.setText((details.size() - 1) + " stop");
            }
            toFlight.setVisibility(View.VISIBLE);
            toStops.setVisibility(View.VISIBLE);
            toLine.setVisibility(View.VISIBLE);

        }
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean isOnward);
    }
}
