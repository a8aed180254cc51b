package app.managebooking.seats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.utils.ListFlightSegment;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for displaying upcoming trip information in a RecyclerView.
 * Handles binding trip data to view holders and provides click event handling.
 */
public class UpcomingTripsAdapter extends RecyclerView.Adapter<UpcomingTripsAdapter.TripViewHolder> {

    /**
     * Interface for handling trip selection events.
     */
    public interface OnTripClickListener {
        /**
         * The position comes from getAdapterPosition and can be RecyclerView.NO_POSITION while
         * adapter updates are pending.
         */
        void onTripSelected(int position);
    }

    /**
     * ViewHolder for trip item views.
     */
    public class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView pnrText;
        private TextView fromText;
        private TextView toText;
        private TextView passengersText;
        private TextView dateText;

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
                listener.onTripSelected(getAdapterPosition());
            }
        }
    }

    private PNRRes pnrResponse;
    private OnTripClickListener listener;
    private LayoutInflater inflater;
    /**
     * getItemCount fills this list and onBindViewHolder reads it by position. Binding therefore
     * relies on RecyclerView asking for the count before it binds.
     */
    private List<ListFlightSegment> flightSegments = new ArrayList<ListFlightSegment>();
    /**
     * The parser expects "yyyy-MM-dd HH:mm:ss". The display shows the day, short month and short
     * weekday. Locale.US keeps month and day names in English whatever the device locale.
     */
    private static SimpleDateFormat departureParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);

    /**
     * Creates a new UpcomingTripsAdapter.
     *
     * @param context       The context used to inflate item views.
     * @param pnrResponse   The PNR response containing trip data.
     */
    public UpcomingTripsAdapter(Context context, PNRRes pnrResponse) {
        inflater = LayoutInflater.from(context);
        this.pnrResponse = pnrResponse;
    }

    /**
     * Sets the click listener for trip items.
     *
     * @param listener The listener to handle trip selection events.
     */
    public void setListener(OnTripClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stub_manage_booking_upcomingtrips, parent, false);
        return new TripViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TripViewHolder holder, int position) {
        if (pnrResponse != null) {
            holder.fromText.setText(flightSegments.get(position).getOriginName());
            holder.toText.setText(flightSegments.get(position).getDestinationName());
            // The count is recomputed for every bound row.
            holder.passengersText.setText(countPassengers() + " Passenger(s)");
            holder.dateText.setText(formatDeparture(flightSegments.get(position).getDepartureDateTime()));
        }
    }

    /**
     * A departure "yyyy-MM-dd HH:mm:ss" as the summary shows it, e.g. "26 Dec, Sat" (My Trips shows it alike).
     */
    public static String formatDeparture(String departureDateTime) {
        Date departureDate = null;
        // A parse failure is logged, and the departure text is returned as given.
        try {
            departureDate = departureParser.parse(departureDateTime);
        } catch (ParseException e) {
            ToastUtils.logWarning("Screen3EditPNR",
                    "ParseException Occured-->" + e.getMessage());
        }

        if (departureDate == null) {
            return departureDateTime;
        }

        return displayFormat.format(departureDate);
    }

    @Override
    public int getItemCount() {
        // Returns one item per flight segment across all itineraries, rebuilding flightSegments on
        // every call.
        int flightCount = 0;

        // Rebuild the segment list so repeated calls do not duplicate entries
        flightSegments.clear();

        for (ListItinerary itinerary : pnrResponse.getRetrievePNRRes().getListItinerary()) {
            for (ListFlightSegment segment : itinerary.getListFlightSegment()) {
                flightSegments.add(segment);
                flightCount++;
            }
        }

        return flightCount;
    }

    /**
     * Counts total passengers including infants.
     *
     * @return Total number of passengers.
     */
    private int countPassengers() {
        // Each pax counts once, and each "ADT" with an infant adds one more. Two adults, one with
        // an infant, plus one child give 4.
        int passengerCount = pnrResponse.getRetrievePNRRes().getListPax().size();

        for (ListPax passenger: pnrResponse.getRetrievePNRRes().getListPax()) {
            switch (passenger.getTravellerCode()) {
                case "ADT": {
                    if (passenger.getInfant() != null) {
                        passengerCount++;
                    }

                    break;
                }
            }
        }

        return passengerCount;
    }
}
