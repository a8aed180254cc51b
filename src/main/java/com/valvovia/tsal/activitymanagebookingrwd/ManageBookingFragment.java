package com.valvovia.tsal.activitymanagebookingrwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;

/**
 * The manage-booking form of ManageBookingActivityRwd: PNR and last name, prefilled from the
 * host, handed to ManageBookingActivity, which retrieves the booking or lists My Trips.
 */
public class ManageBookingFragment extends Fragment {

    public interface BookingListener {
        void refreshNavMenu();
    }

    private BookingListener listener;
    private EditText pnrField, lastNameField;

    public static ManageBookingFragment newInstance() {
        return new ManageBookingFragment();
    }

    public void setListener(BookingListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_managepnr_home, container, false);
        ManageBookingActivityRwd activity = (ManageBookingActivityRwd) getActivity();

        pnrField = rootView.findViewById(R.id.pnr_screen1_pnr);
        lastNameField = rootView.findViewById(R.id.pnr_screen1_lastname);
        pnrField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
        if (activity.getPnr() != null)
            pnrField.setText(activity.getPnr());
        if (activity.getLastName() != null)
            lastNameField.setText(activity.getLastName());

        View.OnClickListener openBooking = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setPnr(pnrField.getText().toString());
                activity.setLastName(lastNameField.getText().toString());
                Intent intent = new Intent(getActivity(), ManageBookingActivity.class);
                intent.putExtra("PNR", activity.getPnr());
                intent.putExtra("LAST_NAME", activity.getLastName());
                startActivity(intent);
            }
        };
        rootView.findViewById(R.id.pnr_screen1_retrieve_booking).setOnClickListener(openBooking);
        rootView.findViewById(R.id.btn_my_trips).setOnClickListener(openBooking);
        return rootView;
    }
}
