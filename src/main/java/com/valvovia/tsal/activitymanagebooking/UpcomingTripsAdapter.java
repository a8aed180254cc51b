/*
 * Binds each active booking of a My Trips response to one inflated row, and reports taps through
 * an optional listener. The response object must be non-null, since both binding and counting read
 * it; a null booking list just yields zero rows.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.activePNR.response.ActivePnrMobileRes;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;

/**
 * One row per active booking of the signed-in user (My Trips); a tap reports the row's position.
 */
public class UpcomingTripsAdapter extends RecyclerView.Adapter<UpcomingTripsAdapter.TripViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView pnrText;
        private TextView fromText;
        private TextView toText;
        private TextView passengersText;
        private TextView dateText;

        /**
         * Looks up the five text views once per inflated row, so each rebinding only sets text.
         */
        public TripViewHolder(View itemView) {
            super(itemView);
            pnrText = (TextView) itemView.findViewById(R.id.managepnr_stub_pnr);
            fromText = (TextView) itemView.findViewById(R.id.managepnr_stub_from);
            toText = (TextView) itemView.findViewById(R.id.managepnr_stub_to);
            passengersText = (TextView) itemView.findViewById(R.id.managepnr_stub_passengers);
            dateText = (TextView) itemView.findViewById(R.id.managepnr_stub_date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION, which is -1, while the
                // list is changing; that value is passed on unchecked.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

    private MyTripsRes trips;
    private OnItemClickListener listener;
    private LayoutInflater inflater;

    /**
     * Keeps the given response object itself, so each bind reads its current contents.
     */
    public UpcomingTripsAdapter(Context context, MyTripsRes trips) {
        inflater = LayoutInflater.from(context);
        this.trips = trips;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stub_manage_booking_upcomingtrips, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TripViewHolder holder, int position) {
        // position indexes the same booking list that getItemCount sizes.
        ActivePnrMobileRes trip = trips.getActivePnrMobileRes().get(position);
        holder.pnrText.setText(trip.getPnrNo());
        holder.fromText.setText(trip.getOrigin());
        holder.toText.setText(trip.getDestination());
        // The count is joined to a fixed suffix, so 2 shows as "2 Passenger(s)".
        holder.passengersText.setText(trip.getNoOfPax() + " Passenger(s)");
        // Departure text comes from the static formatDeparture of the same-named adapter in
        // app.managebooking.seats.
        holder.dateText.setText(app.managebooking.seats.UpcomingTripsAdapter.formatDeparture(trip.getDepartureDate()));
    }

    @Override
    public int getItemCount() {
        return trips.getActivePnrMobileRes() == null ? 0 : trips.getActivePnrMobileRes().size();
    }
}
