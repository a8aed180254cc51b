/*
 * Lists the signed-in user's active bookings, read from the hosting ManageBookingActivity, and
 * lets a tap on a row load that booking in full. The tap builds a retrieve request from the row's
 * PNR and last name and passes it to DataHelper with eventListener. On success the response,
 * session id and identifiers are stored on the activity, and a BookingSummaryFragment replaces
 * this screen. Callbacks that arrive while the activity is not resumed set refreshFlag and hold
 * error text in pendingMessage; onResume then dismisses the progress dialog and shows the message.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.CircularProgressDialog;
import app.managebooking.seats.BookingSummaryFragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.PNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.RetrievePNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;

import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTripsFragment extends Fragment {

    private RecyclerView tripsList;
    private UpcomingTripsAdapter adapter;
    /**
     * Trips list read from the activity in onCreateView. It is null when none were stored; then
     * the list gets no adapter and no row click listener is attached.
     */
    private MyTripsRes trips;
    private ManageBookingActivity activity;
    private TextView heading;
    /**
     * Identifiers of the tapped row, kept so onResult can hand the activity the ones that produced
     * the response.
     */
    private String lastName, pnrNo;
    private CircularProgressDialog progressDialog;
    private DataHelper dataHelper;
    /**
     * Error text waiting to be shown. It is set by onError and cleared once shown, either at once
     * when the activity is resumed or later in onResume.
     */
    private String pendingMessage = null;
    /**
     * Set when a callback arrives while the activity is not resumed, so that onResume dismisses
     * the progress dialog that could not be dismissed then.
     */
    private boolean refreshFlag = false;
    private View rootView;
    /**
     * Matches the departure time format of flight segments; the fixed US locale keeps parsing
     * independent of the device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Reads views from rootView, so it must run after the layout is inflated. It also creates the
     * progress dialog that the row click handler later shows.
     */
    private void bindViews() {
        tripsList = rootView.findViewById(R.id.managepnr_screen2_list);
        heading = rootView.findViewById(R.id.heading);
        tripsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataHelper = DataHelper.getInstance(getActivity());
        progressDialog = CircularProgressDialog.newInstance("Retrieving details...");
        Button button = rootView.findViewById(R.id.btn_enhance_booking_manage_booking_page);
        Button bookHotel = rootView.findViewById(R.id.btn_book_hotel_manage_booking_page);
        Button thakuButton = rootView.findViewById(R.id.thanku_button_vista_requirement);
        Button btnModifyEmailMobile = rootView.findViewById(R.id.btn_modify_pax_details);
        // These four action buttons in the layout are hidden on this screen.
        btnModifyEmailMobile.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        bookHotel.setVisibility(View.GONE);
        thakuButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_managepnr_upcoming_trips, container, false);
        bindViews();
        String cvID = "";
        if (VistaraApplication.getCurrentUser() != null)
            cvID = VistaraApplication.getCurrentUser().getCvID();

        AnalyticsTracker.trackStateWithCategory("My Trips", "Manage My Booking", cvID);
        activity = (ManageBookingActivity) getActivity();
        trips = activity.getMyTrips();

        heading.setText("MY TRIPS");

        if (trips != null) {
            adapter = new UpcomingTripsAdapter(getActivity(), trips);
            tripsList.setAdapter(adapter);
        }
        ResultListener<PNRRes> eventListener = new ResultListener<PNRRes>() {
            @Override
            public void onError(ApiError error) {
                activity.cancelTimers();
                // Dismissing is skipped while the activity is paused; the flag below defers it to
                // onResume instead.
                if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed)
                    progressDialog.dismiss();
                if (!((ManageBookingActivity)getActivity()).resumed) refreshFlag = true;
                activity.setJsessionId(null);
                // A non-null server message is shown unless the code is A0001 or A0003. Otherwise
                // a non-null code goes to handleSessionError, and if that returns false, a generic
                // server text containing the code is used. With neither a usable message nor a
                // code, only a toast appears. For example, code A0001 handled by
                // handleSessionError leaves pendingMessage null.
                if (error != null && error.getErrorMessage() != null && (error.getErrorCode() == null || !(error.getErrorCode().equalsIgnoreCase("A0001") || error.getErrorCode().equalsIgnoreCase("A0003"))))
                    pendingMessage = error.getErrorMessage();
                else if (error != null && error.getErrorCode() != null && activity.handleSessionError(error.getErrorCode()))
                    ;
                else if (error != null && error.getErrorCode() != null)
                    pendingMessage = "Sorry we are facing some issues with the server (" + error.getErrorCode() + ")";
                else
                    Toast.makeText(activity, "Service unavailable. Please try after sometime", Toast.LENGTH_SHORT).show();
                if (pendingMessage != null && ((ManageBookingActivity) getActivity()).resumed) {
                    activity.showErrorDialog(pendingMessage);
                    pendingMessage = null;
                }
            }

            @Override
            public void onResult(PNRRes response) {
                if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed)
                    progressDialog.dismiss();
                if (!((ManageBookingActivity)getActivity()).resumed) refreshFlag = true;
                // Restarts the session timer now that a new session id is stored; onError instead
                // cancels the timers and clears the id.
                activity.scheduleSessionTimeout();
                activity.setLastName(lastName);
                activity.setPnr(pnrNo);
                activity.setJsessionId(response.getRetrievePNRRes().getHeaders().getJsessionId());
                activity.setPnrResponse(response);
                activity.setPnrSummary(response);
                BookingSummaryFragment bookingSummaryFragment = new BookingSummaryFragment();
                try {
                    // The first segment of the first itinerary supplies the selected date; its
                    // string must match the yyyy-MM-dd HH:mm:ss pattern.
                    Date date = simpleDateFormat.parse(response.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().get(0).getDepartureDateTime());
                    activity.setSelectedDate(date);
                } catch (ParseException e) {
                    // the selected date is left unchanged
                }
                ((ManageBookingActivity) getActivity()).hideAndAddFragment(MyTripsFragment.this, bookingSummaryFragment, BookingSummaryFragment.class.getSimpleName());
            }
        };
        if (adapter != null) adapter.setOnItemClickListener(new UpcomingTripsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The adapter was built from this same trips object, so a row position indexes
                    // its active PNR list directly.
                    pnrNo = trips.getActivePnrMobileRes().get(pos).getPnrNo();
                    lastName = trips.getActivePnrMobileRes().get(pos).getLastName();
                    PNRReq request = new PNRReq();
                    RetrievePNRReq retrievePNRReq = new RetrievePNRReq();
                    try {
                        // The app's own version name goes into the request; if the package cannot
                        // be found, an empty version is sent.
                        PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        retrievePNRReq.setVersion(pinfo.versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        retrievePNRReq.setVersion("");
                    }
                    retrievePNRReq.setPnrNo(pnrNo);
                    retrievePNRReq.setLastName(lastName);
                    request.setRetrievePNRReq(retrievePNRReq);

                    dataHelper.retrievePnr(eventListener, request, PnrSearchFragment.class.getSimpleName());
                    // The request is issued before the dialog is shown. The dialog is not
                    // cancelable, so the user cannot leave while the request runs.
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), PnrSearchFragment.class.getSimpleName());
                } else
                    ((ManageBookingActivity) getActivity()).showSnackbar("No Internet Connection", rootView);
            }

        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes work deferred by callbacks that ran while paused: it dismisses the dialog if it
        // is still attached, then shows any stored error.
        if (refreshFlag) {
            refreshFlag = false;
            if (progressDialog != null && progressDialog.isAdded())
                progressDialog.dismiss();
        }
        if (pendingMessage != null && activity != null) {
            activity.showErrorDialog(pendingMessage);
            pendingMessage = null;
        }
    }

}
