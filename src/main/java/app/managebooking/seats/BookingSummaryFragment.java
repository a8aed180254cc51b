/*
 * Shows the retrieved booking inside ManageBookingActivity: the PNR number as the heading and a
 * list of flight segments built from the activity's PNR summary. Tapping a row stores that row's
 * position as the activity's step and then opens TripDetailsFragment; the passenger button opens
 * ModifyPaxFragment. Both are opened through the activity's hideAndAddFragment, with this fragment
 * passed as the one being left.
 */
package app.managebooking.seats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.activitymanagebooking.ModifyPaxFragment;
import com.valvovia.tsal.activitymanagebooking.TripDetailsFragment;

/**
 * The retrieved booking, one row per flight segment. A row opens that segment's seats and meals;
 * the passenger button opens the passenger details. Both read the segment from the activity's
 * step.
 */
public class BookingSummaryFragment extends Fragment {

    private ManageBookingActivity activity;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_managepnr_upcoming_trips, container, false);
        // The host must be ManageBookingActivity with its PNR summary already loaded, since the
        // heading and the adapter read that summary straight away.
        activity = (ManageBookingActivity) getActivity();

        ((TextView) rootView.findViewById(R.id.heading)).setText("PNR: " + activity.getPnrSummary().getRetrievePNRRes().getPnrNo());
        // These three actions of the shared layout are not offered on this screen.
        rootView.findViewById(R.id.btn_enhance_booking_manage_booking_page).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_book_hotel_manage_booking_page).setVisibility(View.GONE);
        rootView.findViewById(R.id.thanku_button_vista_requirement).setVisibility(View.GONE);

        RecyclerView segmentList = rootView.findViewById(R.id.managepnr_screen2_list);
        segmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        UpcomingTripsAdapter adapter = new UpcomingTripsAdapter(getActivity(), activity.getPnrSummary());
        adapter.setListener(new UpcomingTripsAdapter.OnTripClickListener() {
            @Override
            public void onTripSelected(int position) {
                // The step is set before TripDetailsFragment is created, so that fragment finds
                // the tapped segment's position on the activity; swapping these two lines would
                // show the previously chosen segment.
                activity.setStep(position);
                activity.hideAndAddFragment(BookingSummaryFragment.this, new TripDetailsFragment(), TripDetailsFragment.class.getSimpleName());
            }
        });
        segmentList.setAdapter(adapter);

        Button modifyPaxButton = rootView.findViewById(R.id.btn_modify_pax_details);
        modifyPaxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class's simple name is used as the fragment tag, the same way the segment
                // row does it.
                activity.hideAndAddFragment(BookingSummaryFragment.this, new ModifyPaxFragment(), ModifyPaxFragment.class.getSimpleName());
            }
        });
        return rootView;
    }
}
