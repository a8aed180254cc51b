/*
 * Shows the user's trips, taken from the fragment arguments, in a RecyclerView and passes a tapped
 * row's PNR number and last name to the host's retrieveBooking. Only instances built by
 * newInstance carry the arguments that onCreateView reads back. The host activity has to be a
 * ManageBookingActivityRwd, because the click handler casts to it.
 */
package com.valvovia.tsal.activitymanagebookingrwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.UpcomingTripsAdapter;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;

/**
 * The signed-in user's trips in ManageBookingActivityRwd; a tap retrieves that booking, which
 * opens in ManageBookingActivity over the trips.
 */
public class ManageBookingTripsFragment extends Fragment {

    /**
     * Key under which newInstance stores the trips and onCreateView reads them back; both sides
     * must use the same key.
     */
    private static final String TRIPS_KEY = "trips";

    public static ManageBookingTripsFragment newInstance(MyTripsRes trips) {
        ManageBookingTripsFragment fragment = new ManageBookingTripsFragment();
        Bundle args = new Bundle();
        args.putSerializable(TRIPS_KEY, trips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_managepnr_upcoming_trips, container, false);
        // getArguments() is non-null only when the fragment was built by newInstance; called
        // without arguments, this line throws.
        final MyTripsRes trips = (MyTripsRes) getArguments().getSerializable(TRIPS_KEY);

        ((TextView) rootView.findViewById(R.id.heading)).setText("MY TRIPS");
        // The inflated layout carries booking action buttons that this list does not use; hiding
        // them leaves only the heading and the list.
        rootView.findViewById(R.id.btn_enhance_booking_manage_booking_page).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_book_hotel_manage_booking_page).setVisibility(View.GONE);
        rootView.findViewById(R.id.thanku_button_vista_requirement).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_modify_pax_details).setVisibility(View.GONE);

        RecyclerView tripsList = rootView.findViewById(R.id.managepnr_screen2_list);
        tripsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With null trips the list gets no adapter and shows empty, with no message.
        if (trips != null) {
            UpcomingTripsAdapter adapter = new UpcomingTripsAdapter(getActivity(), trips);
            adapter.setOnItemClickListener(new UpcomingTripsAdapter.OnItemClickListener() {
                // pos indexes getActivePnrMobileRes(), so the adapter's rows must follow that
                // list's order. The whole trips object goes along as the third argument.
                @Override
                public void onItemClick(int pos) {
                    ((ManageBookingActivityRwd) getActivity()).retrieveBooking(trips.getActivePnrMobileRes().get(pos).getPnrNo(),
                            trips.getActivePnrMobileRes().get(pos).getLastName(), trips);
                }
            });
            tripsList.setAdapter(adapter);
        }
        return rootView;
    }
}
