/*
 * Entry screen of booking management, where a booking is looked up by PNR and last name, or the
 * signed-in user's active trips are opened. The retrieve button validates the form, builds a
 * request and passes it to DataHelper.retrievePnr. Its eventListener stores the response, session
 * id and identifiers on the hosting ManageBookingActivity and shows BookingSummaryFragment. The My
 * Trips button first asks a signed-out user to log in through AuthenticationDialog, whose
 * onSuccess clicks the button again; a signed-in user's active trips are then fetched and shown in
 * MyTripsFragment. Both paths record the route taken in ManageBookingActivity.flag and the
 * visited-my-trips preference, and share refreshFlag and pendingMessage with onResume.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog2.AuthenticationDialog;
import app.dialog2.CircularProgressDialog;
import app.managebooking.seats.BookingSummaryFragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.managebooking.activePNR.request.ActivePnrReq;
import com.valvovia.tsal.dto.managebooking.activePNR.request.Headers;
import com.valvovia.tsal.dto.managebooking.activePNR.request.MyTripsReq;
import com.valvovia.tsal.dto.managebooking.activePNR.response.MyTripsRes;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.PNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.RetrievePNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;

import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PnrSearchFragment extends Fragment implements AuthenticationDialog.LoginCallback {

    private EditText pnrField, lastNameField;
    private TextView contentText1, contentText2;
    private Button retrieveButton, myTripsButton;
    private DataHelper dataHelper;
    private CircularProgressDialog progressDialog;
    private ManageBookingActivity activity;
    /**
     * Error text held until the activity can show it. eventListener shows it when the activity is
     * resumed; otherwise onResume does.
     */
    private String pendingMessage = null;
    /**
     * Marks a progress dialog left open because a callback ran while the activity was paused;
     * onResume dismisses it.
     */
    private boolean refreshFlag = false;
    private View rootView;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private void bindViews() {
        pnrField = rootView.findViewById(R.id.pnr_screen1_pnr);
        lastNameField = rootView.findViewById(R.id.pnr_screen1_lastname);
        retrieveButton = rootView.findViewById(R.id.pnr_screen1_retrieve_booking);
        myTripsButton = rootView.findViewById(R.id.btn_my_trips);
        dataHelper = DataHelper.getInstance(getActivity());
        progressDialog = CircularProgressDialog.newInstance("Retrieving details...");
        activity = (ManageBookingActivity) getActivity();

        // Prefills the fields with the identifiers last stored on the activity, so coming back to
        // this screen keeps the previous search.
        if (activity.getLastName() != null && activity.getLastName() != "") {
            lastNameField.setText(activity.getLastName());
        }
        if (activity.getPnr() != null && activity.getPnr() != "") {
            pnrField.setText(activity.getPnr());
        }
        // Input is upper-cased and capped at 6 characters for the PNR and 40 for the last name.
        // Together with validateForm, this means only a PNR of exactly 6 characters passes.
        InputFilter toUpper = new InputFilter.AllCaps();
        InputFilter length6 = new InputFilter.LengthFilter(6);
        InputFilter length40 = new InputFilter.LengthFilter(40);
        pnrField.setFilters(new InputFilter[]{toUpper, length6});
        lastNameField.setFilters(new InputFilter[]{toUpper, length40});
        contentText1 = rootView.findViewById(R.id.tv_find_my_trip_content1);
        contentText2 = rootView.findViewById(R.id.tv_find_my_trip_content2);
    }

    /**
     * The fragment object and its fields survive configuration changes; its views are still
     * rebuilt by onCreateView.
     */
    public static PnrSearchFragment newInstance() {
        PnrSearchFragment fragment = new PnrSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Reads the PNR and last name straight from the fields, so validateForm should run first. The
     * fragment must be attached, since getActivity is used for the version lookup.
     */
    private PNRReq buildPnrRequest() {
        PNRReq request = new PNRReq();
        Headers headers = new Headers();
        RetrievePNRReq retrievePNRReq = new RetrievePNRReq();
        try {
            PackageInfo pinfo = getActivity().
                    getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            retrievePNRReq.setVersion(pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // A fixed version string is sent when the package name cannot be resolved.
            retrievePNRReq.setVersion("2.8.2");
        }
        retrievePNRReq.setPnrNo(pnrField.getText().toString());
        retrievePNRReq.setLastName(lastNameField.getText().toString());
        request.setRetrievePNRReq(retrievePNRReq);
        return request;
    }

    /**
     * Collects every problem into one message whose lines each start with "* ", shows it in a
     * single error dialog, and returns false if any problem was found. For example, PNR "AB12"
     * with an empty last name yields two lines: the invalid-PNR text and the empty-last-name text.
     * With no network it shows a snackbar and returns at once, without checking the fields.
     */
    private boolean validateForm() {
        boolean isValid = true;
        StringBuilder errorMessage = new StringBuilder();
        String lastName = lastNameField.getText().toString();
        String pnr = pnrField.getText().toString();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ((ManageBookingActivity) getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
            isValid = false;
            return isValid;
        } else if (pnr == null || pnr.equalsIgnoreCase("")) {
            errorMessage.append("* ").append(getResources().
                    getString(R.string.manage_booking_empty_pnr)).append("\n");
            isValid = false;
        } else if (pnr.length() > 0 && pnr.length() < 6) {
            errorMessage.append("* ").append(getResources().
                    getString(R.string.manage_booking_valid_pnr)).append("\n");
            isValid = false;
        }
        if (lastName == null || lastName.equalsIgnoreCase("")) {
            errorMessage.append("* ").append(getResources().
                    getString(R.string.manage_booking_empty_last_name)).append("\n");
            isValid = false;
        } else if (lastName.length() < 2) {
            errorMessage.append("* ").append(getResources().
                    getString(R.string.manage_booking_valid_last_name)).append("\n");
            isValid = false;
        }
        if (errorMessage.toString().length() > 1)
            ((ManageBookingActivity) getActivity()).showErrorDialog(errorMessage.toString());
        return isValid;
    }

    /**
     * Called by AuthenticationDialog after login. The drawer is updated with the new user, and
     * clicking My Trips again now takes the signed-in branch and loads the trips.
     */
    @Override
    public void onSuccess() {
        activity.navigationDrawer2.updateUser(VistaraApplication.getCurrentUser());
        myTripsButton.performClick();
    }

    /**
     * Handles the active trips response. Any exception thrown inside either method is caught and
     * ignored, leaving the screen as it is.
     */
    ResultListener<MyTripsRes> myTripsCallback = new ResultListener<MyTripsRes>() {

        @Override
        public void onError(ApiError error) {
            try {
                if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed)
                    progressDialog.dismiss();
                if (!((ManageBookingActivity)getActivity()).resumed) refreshFlag = true;
                if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                    // An error whose code equals AnalyticsConstants.CODE_352 is shown through
                    // showSuccessDialog rather than as an error; errors with an empty message show
                    // nothing.
                    if (AnalyticsConstants.CODE_352.equalsIgnoreCase(error.getErrorCode()))
                        ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                    else
                        activity.showErrorDialog(error.getErrorMessage());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onResult(MyTripsRes myTripsRes) {
            try {
                if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed)
                    progressDialog.dismiss();
                if (!((ManageBookingActivity)getActivity()).resumed) refreshFlag = true;
                // A null response leaves this screen in place with nothing shown.
                if (myTripsRes != null) {
                    activity.setMyTrips(myTripsRes);
                    MyTripsFragment myTripsFragment = new MyTripsFragment();
                    AppPrefs.setVisitedMyTrips(getActivity(), true);
                    // Marks that bookings were reached through My Trips: the static flag is false
                    // and the preference true, the reverse of the PNR search path.
                    ManageBookingActivity.flag = false;
                    ((ManageBookingActivity) getActivity()).hideAndAddFragment(PnrSearchFragment.this, myTripsFragment, MyTripsFragment.class.getSimpleName());
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_managepnr_home, container, false);
        bindViews();
        // Result of a PNR search started by the retrieve button. Like the listener in
        // MyTripsFragment, it defers dialog dismissal and errors while the activity is paused.
        ResultListener<PNRRes> eventListener = new ResultListener<PNRRes>() {
            @Override
            public void onError(ApiError error) {
                activity.cancelTimers();
                if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed)
                    progressDialog.dismiss();
                if (!((ManageBookingActivity)getActivity()).resumed) refreshFlag = true;
                activity.setJsessionId(null);
                // A null error code matches neither string, so a message with no code is shown as
                // it is. A0001 and A0003 go to handleSessionError; codes it does not handle, and
                // codes with a missing message, give the service-unavailable text with the code in
                // brackets, for example "(A0003)".
                if (error != null && error.getErrorMessage() != null && !("A0001".equalsIgnoreCase(error.getErrorCode()) || "A0003".equalsIgnoreCase(error.getErrorCode())))
                    pendingMessage = error.getErrorMessage();
                else if (error != null && error.getErrorCode() != null && activity.handleSessionError(error.getErrorCode()))
                    ;
                else if (error != null && error.getErrorCode() != null)
                    pendingMessage = getResources().
                            getString(R.string.manage_booking_service_unavailable) + "(" + error.getErrorCode() + ")";
                else Toast.makeText(activity, getResources().
                                getString(R.string.manage_booking_service_unavailable),
                        Toast.LENGTH_SHORT).show();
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
                activity.scheduleSessionTimeout();
                // The identifiers are read from the fields when the response arrives, not when the
                // request was sent.
                activity.setLastName(lastNameField.getText().toString());
                activity.setPnr(pnrField.getText().toString());
                activity.setJsessionId(response.getRetrievePNRRes().getHeaders().getJsessionId());
                activity.setPnrResponse(response);
                activity.setPnrSummary(response);
                try {
                    // The first flight segment of the first itinerary gives the selected date. A
                    // string that does not match the pattern only logs a warning and keeps the
                    // previous date.
                    Date date = simpleDateFormat.parse(response.getRetrievePNRRes().getListItinerary().get(0).getListFlightSegment().get(0).getDepartureDateTime());
                    activity.setSelectedDate(date);
                } catch (ParseException e) {
                    ToastUtils.logWarning("screen1PNRHome", "Departure date parse exception");
                }
                BookingSummaryFragment bookingSummaryFragment = new BookingSummaryFragment();
                // Marks that the booking came from a direct PNR search; the My Trips path sets
                // these the other way round.
                ManageBookingActivity.flag = true;
                AppPrefs.setVisitedMyTrips(getActivity(), false);
                ((ManageBookingActivity) getActivity()).hideAndAddFragment(PnrSearchFragment.this, bookingSummaryFragment, BookingSummaryFragment.class.getSimpleName());
            }
        };
        retrieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.hideKeyboard();
                // The network is checked here before validateForm runs, so form errors are shown
                // only when online.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    boolean isFormValid = validateForm();
                    if (isFormValid) {
                        PNRReq request = buildPnrRequest();
                        dataHelper.retrievePnr(eventListener, request, PnrSearchFragment.class.getSimpleName());
                        // Shown after the request is issued and not cancelable, so the user waits
                        // for eventListener to dismiss it.
                        progressDialog.setCancelable(false);
                        progressDialog.show(getChildFragmentManager(), PnrSearchFragment.class.getSimpleName());
                    }
                } else
                    ((ManageBookingActivity) getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
            }
        });

        myTripsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user gets the login dialog with this fragment as its callback; no
                // request is made until onSuccess clicks the button again.
                if (VistaraApplication.getCurrentUser() == null) {
                    try {
                        AuthenticationDialog loginDialog = AuthenticationDialog.newInstance("ManageBookingActivity");
                        loginDialog.setLoginListener(PnrSearchFragment.this);
                        loginDialog.show(getChildFragmentManager(), "");
                    } catch (Exception e) {

                    }
                } else {
                    MyTripsReq myTripsReq = new MyTripsReq();
                    ActivePnrReq body = new ActivePnrReq();
                    // Request body for the active trips call: channel and carrier constants plus
                    // the signed-in user's id.
                    body.setChannel("MOB");
                    body.setCarrier("UK");
                    if (VistaraApplication.getCurrentUser() != null) {
                        body.setUserId(VistaraApplication.getCurrentUser().getCvID());
                    }
                    myTripsReq.setActivePnrReq(body);
                    dataHelper.getMyTrips(myTripsReq, myTripsCallback, "getActiveTrips");
                    // Replaces the progressDialog field, so later dismissals in the callbacks and
                    // onResume act on this dialog rather than the one created in bindViews.
                    progressDialog = CircularProgressDialog.newInstance("Retrieving My Trips details...");
                    progressDialog.setCancelable(false);
                    progressDialog.show(getChildFragmentManager(), PnrSearchFragment.class.getSimpleName());
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The deferred dismissal runs, and refreshFlag clears, only when the activity reports it
        // is resumed; a stored error is shown regardless.
        if (refreshFlag && progressDialog != null && ((ManageBookingActivity) getActivity()).resumed) {
            progressDialog.dismiss();
            refreshFlag = false;
        }
        if (pendingMessage != null) {
            activity.showErrorDialog(pendingMessage);
            pendingMessage = null;
        }
    }
}
