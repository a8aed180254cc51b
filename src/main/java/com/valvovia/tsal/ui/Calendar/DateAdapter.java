/*
 * Binds a list of Dates to calendar cells and treats null entries as blanks. Days outside the
 * start..end window are greyed and disabled, and the other days show a fare label. Days are
 * compared as yyyy-MM-dd strings throughout, so the time part of any Date or Calendar is ignored.
 * The selected day is shared state: setSelectedDate and a tap both change it and rebind every
 * cell, and a tap then tells the listener.
 */
package com.valvovia.tsal.ui.Calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The day grid of the calendar dialog. A null entry is a blank cell before day 1. Days outside
 * start..end (by day) can't be picked; a day with a CalendarLabel shows its fare.
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    /**
     * isSelectable relies on zero-padded year-month-day text sorting in date order: day 9 becomes
     * 09 and so compares below 10. Locale.US keeps the digits ASCII.
     */
    private final SimpleDateFormat dayKeyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
    private List<Date> dates;
    private ArrayList<CalendarLabel> labels;
    /**
     * Both bounds are required; only their calendar day counts, not the time.
     */
    private Calendar start, end;
    private Date selectedDate;
    private OnDateItemSelectedListener listener;

    /**
     * The lists and calendars are kept by reference, not copied, so later changes to them show on
     * the next rebind.
     */
    public DateAdapter(List<Date> dates, ArrayList<CalendarLabel> labels, Calendar start, Calendar end) {
        this.dates = dates;
        this.labels = labels;
        this.start = start;
        this.end = end;
    }

    public void setOnDateSelectedListener(OnDateItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds every cell, so the old highlight clears as well as the new one appearing.
     */
    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    public void updateDates(List<Date> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    /**
     * Inclusive on both ends: a day equal to start or end is selectable.
     */
    private boolean isSelectable(Date date) {
        String day = dayKeyFormat.format(date);
        return day.compareTo(dayKeyFormat.format(start.getTime())) >= 0 && day.compareTo(dayKeyFormat.format(end.getTime())) <= 0;
    }

    /**
     * The first label whose date text starts with the day key wins, so a label date that carries a
     * time after the day still matches. With no labels or no match, the cell shows empty text.
     */
    private String getLabel(Date date) {
        String day = dayKeyFormat.format(date);
        if (labels != null) {
            for (CalendarLabel label : labels) {
                if (label.getDate() != null && label.getDate().startsWith(day)) {
                    return label.getCurrency() + " " + label.getLabel();
                }
            }
        }
        return "";
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        Date date = dates.get(position);
        // Holders are recycled, so a blank cell must clear the text, enabled and selected state
        // left from an earlier day.
        if (date == null) {
            holder.dayView.setText("");
            holder.labelView.setText("");
            holder.itemView.setEnabled(false);
            holder.itemView.setSelected(false);
            return;
        }
        boolean selectable = isSelectable(date);
        holder.dayView.setText(dayFormat.format(date));
        holder.labelView.setText(selectable ? getLabel(date) : "");
        holder.dayView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selectable ? R.color.vistara_purple : R.color.vistara_gray));
        holder.itemView.setEnabled(selectable);
        // Matching by day key highlights the selected day whatever time its Date carries.
        holder.itemView.setSelected(selectedDate != null && dayKeyFormat.format(date).equals(dayKeyFormat.format(selectedDate)));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView dayView;
        private TextView labelView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayView = (TextView) itemView.findViewById(R.id.text_calendar_day);
            labelView = (TextView) itemView.findViewById(R.id.text_calendar_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Date date = dates.get(getAdapterPosition());
            if (date == null || !isSelectable(date)) {
                return;
            }
            // The highlight updates before the listener runs, so the grid already shows the choice
            // when the listener reacts.
            selectedDate = date;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onDateItemSelected(date);
            }
        }
    }
}
