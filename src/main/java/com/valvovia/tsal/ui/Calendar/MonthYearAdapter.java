/*
 * Lists plain strings, one per row, and on a tap passes the row's own text to the listener. The
 * listener must therefore parse whatever year or month wording the strings use. The item list is
 * held by reference, and no method here replaces it. With no listener set, taps do nothing.
 */
package com.valvovia.tsal.ui.Calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The year list, then the month list, of the calendar dialog; a tap hands the text on.
 */
public class MonthYearAdapter extends RecyclerView.Adapter<MonthYearAdapter.MonthYearViewHolder> {
    private List<String> items;
    private OnMonthYearAdapterListener listener;

    public MonthYearAdapter(List<String> items) {
        this.items = items;
    }

    public void setOnMonthYearAdapterListener(OnMonthYearAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public MonthYearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's one-line list row; its TextView has the id android.R.id.text1, which the
        // holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MonthYearViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthYearViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MonthYearViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textView;

        public MonthYearViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's current index in items, which picks the
                // tapped string.
                listener.onMonthYearSelected(items.get(getAdapterPosition()));
            }
        }
    }
}
