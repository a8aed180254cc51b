/*
 * Inflates the form, limits and prefills its two fields, and wires two buttons. The retrieve
 * button hands the filtered text straight to the host, with a null third argument. For a signed-in
 * user, the My Trips button requests active bookings on channel MOB and carrier UK with the user's
 * id. The reply is stored in the host, the host's static showBookingDetails flag is set, and the
 * host shows its booking fragment. After a guest logs in successfully, the listener refreshes the
 * navigation menu and the button is pressed again, so setListener must have been called
 * beforehand.
 */
package com.valvovia.tsal.activitymanagebookingrwd;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.dialog2.AuthenticationDialog;
import app.dialog2.CircularProgressDialog;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.managebooking.activePNR.request.ActivePnrReq;
import com.valvovia.tsal.dto.managebooking.activePNR.request.MyTripsReq;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;

import errors.ApiError;

/**
 * The manage-booking form of ManageBookingActivityRwd: PNR and last name, prefilled from the
 * host. RETRIEVE BOOKING retrieves the booking through the host; MY TRIPS asks a guest to log in,
 * then loads the member's trips and has the host show them.
 */
public class ManageBookingFragment extends Fragment implements AuthenticationDialog.LoginCallback {

    public interface BookingListener {
        void refreshNavMenu();
    }

    private BookingListener listener;
    private EditText pnrField, lastNameField;
    private View myTripsButton;

    public static ManageBookingFragment newInstance() {
        return new ManageBookingFragment();
    }

    public void setListener(BookingListener listener) {
        this.listener = listener;
    }

    /**
     * performClick reruns the My Trips handler, which now finds a signed-in user and goes on to
     * the request.
     */
    @Override
    public void onSuccess() {
        listener.refreshNavMenu();
        myTripsButton.performClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_managepnr_home, container, false);
        // The host must be ManageBookingActivityRwd, or this cast throws ClassCastException; the
        // click handlers keep using this reference.
        ManageBookingActivityRwd activity = (ManageBookingActivityRwd) getActivity();

        pnrField = rootView.findViewById(R.id.pnr_screen1_pnr);
        lastNameField = rootView.findViewById(R.id.pnr_screen1_lastname);
        // AllCaps upper-cases letters as they are typed, and LengthFilter drops input past 6
        // characters for the PNR and past 40 for the last name.
        pnrField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(40)});
        // Null host values leave the fields empty.
        if (activity.getPnr() != null)
            pnrField.setText(activity.getPnr());
        if (activity.getLastName() != null)
            lastNameField.setText(activity.getLastName());

        rootView.findViewById(R.id.pnr_screen1_retrieve_booking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.retrieveBooking(pnrField.getText().toString(), lastNameField.getText().toString(), null);
            }
        });
        myTripsButton = rootView.findViewById(R.id.btn_my_trips);
        myTripsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VistaraApplication.getCurrentUser() == null) {
                    AuthenticationDialog loginDialog = AuthenticationDialog.newInstance("ManageBookingActivity");
                    loginDialog.setLoginListener(ManageBookingFragment.this);
                    loginDialog.show(getChildFragmentManager(), "");
                    return;
                }
                MyTripsReq myTripsReq = new MyTripsReq();
                ActivePnrReq body = new ActivePnrReq();
                body.setChannel("MOB");
                body.setCarrier("UK");
                body.setUserId(VistaraApplication.getCurrentUser().getCvID());
                myTripsReq.setActivePnrReq(body);
                // Created before the request, shown non-cancelable right after the request is
                // sent, and dismissed by either callback only when visible.
                CircularProgressDialog progressDialog = CircularProgressDialog.newInstance("Retrieving My Trips details...");
                DataHelper.getInstance(getActivity()).getMyTrips(myTripsReq, new ResultListener<MyTripsRes>() {
                    @Override
                    public void onResult(MyTripsRes myTripsRes) {
                        if (progressDialog.isVisible())
                            progressDialog.dismissAllowingStateLoss();
                        // The reply is stored without a null check before the host shows the
                        // booking fragment with showBookingDetails set.
                        activity.setMyTrips(myTripsRes);
                        ManageBookingActivityRwd.showBookingDetails = true;
                        activity.showBookingFragment();
                    }

                    @Override
                    public void onError(ApiError error) {
                        if (progressDialog.isVisible())
                            progressDialog.dismissAllowingStateLoss();
                        // With no error message, nothing is shown beyond closing the progress
                        // dialog.
                        if (error != null && error.getErrorMessage() != null)
                            activity.showErrorDialog(error.getErrorMessage());
                    }
                }, "getActiveTrips");
                progressDialog.setCancelable(false);
                progressDialog.show(getChildFragmentManager(), ManageBookingFragment.class.getSimpleName());
            }
        });
        return rootView;
    }
}
