/*
 * Shows one flight segment of a managed booking in edit mode, with one editable row per traveller,
 * and then moves to the next segment or out of the flow. onCreateView reads the update and
 * retrieve responses from the arguments and the current step and PNR summary from the host
 * ManageBookingActivity. It fills the segment header from the retrieved segments and builds adult,
 * child and infant rows from the update response's travellers and that segment's preferences. The
 * finish button either fetches the booking again through DataHelper for the next segment, or
 * leaves the flow on the last segment. When the activity is not resumed, the PNR callback and the
 * server messages park dialog dismissal, error text and the return to the summary in fields that
 * onResume replays.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog2.CircularProgressDialog;
import app.managebooking.seats.BookingSummaryFragment;
import app.menu.callbacks.ChildSectionListener;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.PNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.request.RetrievePNRReq;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.Message;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.UpdatePNRResponse;
import com.valvovia.tsal.dto.managebooking.utils.Headers;
import com.valvovia.tsal.dto.managebooking.utils.ListFlightSegment;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.dto.managebooking.utils.ListPaxPreference;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.widget.MBAdultEditDetails;
import com.valvovia.tsal.widget.MBChildEditDetails;
import com.valvovia.tsal.widget.MBInfantEditDetails;
import errors.ApiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be hosted by ManageBookingActivity: onCreateView, buildPnrRequest, the callback and
 * onResume all cast getActivity() to it.
 */
public class TripDetailsFragment2 extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreateView; the step stored under selectedKey is
     * written, but the index actually used comes from the activity's step.
     */
    private static String responseKey = "data";
    private static String retrievePnrKey = "retrievePNRData";
    private static String selectedKey = "selected";

    /**
     * Index of the shown segment, taken from the activity's step; it indexes both retrieveSegments
     * (header) and updateSegments (preferences), so both lists must hold at least segmentIndex + 1
     * entries.
     */
    private int segmentIndex;
    /**
     * Set from the size of retrieveSegments in bindSegmentDetails; the finish button compares
     * segmentIndex against it to choose between the next segment and leaving.
     */
    private int segmentCount;
    /**
     * Parses the segment's departure and arrival strings; a string that does not match this
     * pattern makes bindSegmentDetails skip all four time and date views.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.US);
    /**
     * Two-digit day, short month name and short weekday, in US English whatever the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    private UpdatePNRResponse updatePnrResponse;
    /**
     * Header segments come from retrievePnrResponse (the arguments), while the heading's PNR
     * number comes from currentPnrResponse, the activity's stored summary.
     */
    private PNRRes retrievePnrResponse;
    private PNRRes currentPnrResponse;
    private int adultCount = 0;
    private int childCount = 0;
    private int infantCount = 0;
    private View rootView;
    /**
     * Both lists flatten every itinerary's segments in order, so one index addresses a segment
     * across all itineraries; e.g. itineraries with 2 and 1 segments give indexes 0, 1 and 2.
     */
    private List<ListFlightSegment> retrieveSegments = new ArrayList<>();
    private List<ListFlightSegment> updateSegments = new ArrayList<>();
    private LinearLayout detailsLayout;
    private LinearLayout.LayoutParams rowLayoutParams;
    private Button finishButton;
    private DataHelper dataHelper;
    private CircularProgressDialog loadingDialog;
    private List<MBAdultEditDetails> adultRows = new ArrayList<>();
    private List<MBChildEditDetails> childRows = new ArrayList<>();
    private List<MBInfantEditDetails> infantRows = new ArrayList<>();
    /**
     * These three fields hold UI work that arrives while the activity is not resumed; onResume
     * performs it and resets them.
     */
    private boolean shouldDismissLoading = false;
    private boolean shouldShowSummary = false;
    private String pendingMessage = null;
    private ManageBookingActivity bookingActivity;
    private BookingSummaryFragment summaryFragment;
    /**
     * Passed to every passenger row widget; collapseAll folds every adult, child and infant row.
     */
    private ChildSectionListener listener;

    public TripDetailsFragment2() {
        listener = new ChildSectionListener() {
            @Override
            public void collapseAll() {
                for(int i = 0; i < adultRows.size(); i++){
                    adultRows.get(i).collapseHiddenLayout();
                }
                for(int i = 0; i < childRows.size(); i++){
                    childRows.get(i).collapseHiddenLayout();
                }
                // Infant rows expose collapse() rather than collapseHiddenLayout(), so they get
                // their own loop.
                for(int i = 0; i < infantRows.size(); i++){
                    infantRows.get(i).collapse();
                }
            }
        };
    }

    /**
     * Result is the traveller list size plus one for each ADT entry whose getInfant() is non-null;
     * e.g. two ADT (one with an infant) and one CHD give 3 + 1 = 4. CHD and INF entries add
     * nothing beyond the list size.
     */
    private int countPassengers(){
        int count = 0;
        count += updatePnrResponse.getUpdatePNRRes().getListPax().size();
        for (ListPax p : updatePnrResponse.getUpdatePNRRes().getListPax()) {
            switch (p.getTravellerCode()){
                case "CHD":
                    break;
                case "ADT":
                    if (p.getInfant() != null) {
                        count += 1;
                    }
                    break;
                case "INF":
                    break;
            }
        }
        return count;
    }

    /**
     * Appends rather than replaces: it flattens the update response's segments into updateSegments
     * and increments the per-type counters, so onCreateView must clear both first. Codes other
     * than CHD, ADT and INF are ignored; a null traveller code throws in the switch.
     */
    private void collectTravellerData(){
        for (ListItinerary itinerary : updatePnrResponse.getUpdatePNRRes().getListItinerary()) {
            for (ListFlightSegment s : itinerary.getListFlightSegment()) {
                updateSegments.add(s);
            }
        }
        for (ListPax p : updatePnrResponse.getUpdatePNRRes().getListPax()) {
            switch (p.getTravellerCode()){
                case "CHD":
                    childCount += 1;
                    break;
                case "ADT":
                    adultCount += 1;
                    break;
                case "INF":
                    infantCount += 1;
                    break;
            }
        }
    }

  /**
   * Null or empty passes through unchanged; "premium" in any case becomes "Premium economy", which
   * the caller upper-cases to "PREMIUM ECONOMY"; any other value is returned as given.
   */
  private String formatFareType(String fareType) {
    if (TextUtils.isEmpty(fareType)) {
      return fareType;
    }
    if (fareType.equalsIgnoreCase("premium")) {
      return "Premium economy";
    }
    return fareType;
  }

  /**
   * E.g. "2" gives "Terminal: 2"; empty gives "Terminal: -". The caller only passes non-null
   * values, so the dash shows only for an empty string.
   */
  private String formatTerminal(String terminal) {
    return TextUtils.isEmpty(terminal) ? "Terminal: -" : "Terminal: " + terminal;
  }

    /**
     * Adds rows to detailsLayout in three passes over the same traveller list, so all adults come
     * first, then children, then infants, each group in list order. Requires bindSegmentDetails
     * (sets detailsLayout) and collectTravellerData (fills updateSegments) to have run.
     */
    private void addPassengerViews(){
        //Adults
        for (ListPax p : updatePnrResponse.getUpdatePNRRes().getListPax()) {
            if(p.getTravellerCode().equalsIgnoreCase("ADT")){
                MBAdultEditDetails v = new MBAdultEditDetails(getActivity(), p, null, true, listener);
                v.setLayoutParams(rowLayoutParams);
                detailsLayout.addView(v);
                // Meal, seat and the row's tag are set only when a preference on the current
                // segment has the same traveller id; rows without a match get no tag.
                if(updateSegments.get(segmentIndex).getListPaxPreference().size() > 0)
                    for(ListPaxPreference pref : updateSegments.get(segmentIndex).getListPaxPreference()){
                        if(pref.getTravellerId().equals(p.getTravellerId())){
                            v.setMealAndSeat(pref);
                            v.setTag(pref.getTravellerId());
                        }
                    }
                // Checked before the add, so only the first adult row starts expanded.
                if(adultRows.size() == 0) v.expandHiddenLayout();
                adultRows.add(v);
            }
        }
        //Children
        for (ListPax p : updatePnrResponse.getUpdatePNRRes().getListPax()) {
            if(p.getTravellerCode().equalsIgnoreCase("CHD")){
                MBChildEditDetails v = new MBChildEditDetails(getActivity(), p, null, true, listener);
                v.setLayoutParams(rowLayoutParams);
                detailsLayout.addView(v);
                if(updateSegments.get(segmentIndex).getListPaxPreference().size() > 0)
                    for(ListPaxPreference pref : updateSegments.get(segmentIndex).getListPaxPreference()){
                        if(pref.getTravellerId().equals(p.getTravellerId())){
                            v.setMealAndSeat(pref);
                            v.setTag(pref.getTravellerId());
                        }
                    }
                childRows.add(v);
            }
        }
        //Infants
        for (ListPax p : updatePnrResponse.getUpdatePNRRes().getListPax()) {
            // Infant rows are built from the infant attached to each adult, not from INF entries,
            // giving one row per adult whose infant is non-null.
            if(p.getTravellerCode().equalsIgnoreCase("ADT") && p.getInfant() != null){
                MBInfantEditDetails v = new MBInfantEditDetails(getActivity(), p.getInfant(), true, listener);
                v.setLayoutParams(rowLayoutParams);
                detailsLayout.addView(v);
                infantRows.add(v);
            }
        }
    }

    /**
     * Fills the header for the segment at segmentIndex and wires the finish button, then creates
     * dataHelper and loadingDialog at the end; the click handler only uses them later, after this
     * method has returned.
     */
    private void bindSegmentDetails() {

        ((TextView) rootView.findViewById(R.id.heading)).setText("PNR : " + currentPnrResponse.getRetrievePNRRes().getPnrNo());
        detailsLayout = (LinearLayout) rootView.findViewById(R.id.screen3_details_layout);
        // Throws IndexOutOfBoundsException when the activity's step is past the last retrieved
        // segment.
        ListFlightSegment segment = retrieveSegments.get(segmentIndex);
        segmentCount = retrieveSegments.size();
        ((TextView) rootView.findViewById(R.id.mb_screen3_from)).setText(segment.getOriginName());
        ((TextView) rootView.findViewById(R.id.mb_screen3_to)).setText(segment.getDestinationName());
        ((TextView) rootView.findViewById(R.id.mb_screen3_from_airport)).setText(segment.getOrgLocation());
        ((TextView) rootView.findViewById(R.id.mb_screen3_to_airport)).setText(segment.getDesLocation());
    TextView depTerminalText = (TextView) rootView.findViewById(R.id.mb_screen3_from_terminal);
    if (segment.getOrgTermianl() != null) {
      depTerminalText.setVisibility(View.VISIBLE);
      depTerminalText.setText(formatTerminal(segment.getOrgTermianl()));
    } else {
      depTerminalText.setVisibility(View.GONE);
    }
    TextView arrTerminalText = (TextView) rootView.findViewById(R.id.mb_screen3_to_terminal);
    if (segment.getDesTerminal() != null) {
      arrTerminalText.setVisibility(View.VISIBLE);
      arrTerminalText.setText(formatTerminal(segment.getDesTerminal()));
    } else {
      arrTerminalText.setVisibility(View.GONE);
    }
        ((TextView) rootView.findViewById(R.id.mb_screen3_flightname)).setText(segment.getAirlineCode() + " " + segment.getFlightNo());
        ((TextView) rootView.findViewById(R.id.mb_screen3_passengers)).setText(countPassengers() + " Passenger(s)");
    // Fare type wins over fare family when present; with both null the label is left blank and
    // formatFareType is not called.
    String fareTypeText = segment.getFareType() != null ? segment.getFareType() : segment.getFareFamily();
    ((TextView) rootView.findViewById(R.id.mb_screen3_faretype)).setText(fareTypeText == null ? "" : formatFareType(fareTypeText).toUpperCase());
        finishButton = (Button) rootView.findViewById(R.id.btn_save_changes_or_finish); finishButton.setText("FINISH");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is turned off on every click, before either branch runs.
                bookingActivity.setEditMode(false);
                ToastUtils.logWarning("Rowan", "Position of the item -->" + segmentIndex);
                ToastUtils.logWarning("Rowan", "total number of flights -->" + segmentCount);
                // With 3 segments and segmentIndex 1, 1 < 2, so the step moves to 2 and the
                // booking is fetched again; at index 2 the flow ends.
                if (segmentIndex < segmentCount - 1) {
                    bookingActivity.setStep(segmentIndex + 1);
                    if(!NetworkUtils.isNetworkAvailable(getActivity())){
                        ((ManageBookingActivity)getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
                        return;
                    }
                    // The dialog is made non-cancelable, so it stays up until pnrCallback
                    // dismisses it or flags it for onResume.
                    PNRReq pnrRequest = buildPnrRequest();
                    dataHelper.retrievePnr(pnrCallback, pnrRequest, TripDetailsFragment2.class.getSimpleName());
                    loadingDialog.setCancelable(false);
                    loadingDialog.show(getChildFragmentManager(), TripDetailsFragment2.class.getSimpleName());
                } else {
                    // A signed-in user whose trips list is still in the back stack goes back to it
                    // by popping the entries above it; otherwise the home activity is started with
                    // CLEAR_TOP and this activity finishes.
                    if (VistaraApplication.getCurrentUser() != null && getActivity().getSupportFragmentManager().findFragmentByTag(MyTripsFragment.class.getSimpleName()) != null) {
                        getActivity().getSupportFragmentManager().popBackStack(MyTripsFragment.class.getSimpleName(), 0);
                    } else {
                        startActivity(new Intent(getActivity(), MasterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); // openHome: the home screen, as Up does in ManageBookingActivityRwd
                        getActivity().finish();
                    }
                }
            }
        });

        // Both strings are parsed before any view is set, so a failure in either leaves all four
        // time and date views untouched and only logs a warning; a time part of "14:30:00" shows
        // as "14:30".
        try {
            Date depdate = dateTimeFormat.parse(segment.getDepartureDateTime());
            Date arrDate = dateTimeFormat.parse(segment.getArrivalDateTime());
            ((TextView) rootView.findViewById(R.id.mb_screen3_from_time)).setText(Html.fromHtml(timeFormat.format(depdate) + "</b>"));
            ((TextView) rootView.findViewById(R.id.mb_screen3_from_date)).setText(dateFormat.format(depdate));
            ((TextView) rootView.findViewById(R.id.mb_screen3_to_time)).setText(Html.fromHtml(timeFormat.format(arrDate) + "</b>"));
            ((TextView) rootView.findViewById(R.id.mb_screen3_to_date)).setText(dateFormat.format(arrDate));
        } catch (ParseException e) {
            ToastUtils.logWarning("Screen3EditPNR", "ParseException Occured-->" + e.getMessage());
        }
        // Non-zero counts print the number itself, e.g. 2 gives "2 Stop " followed by the
        // duration; a null stop count throws on intValue().
        if (segment.getNoOfStops().intValue() == 0) { // zero stops means a non-stop flight
            ((TextView) rootView.findViewById(R.id.mb_screen3_stops)).setText(("Non-Stop " + segment.getTravelDuration()));
        } else {
            ((TextView) rootView.findViewById(R.id.mb_screen3_stops)).setText((segment.getNoOfStops() + " Stop "+ segment.getTravelDuration()));
        }
        // Created only here, so when onCreateView skips bindSegmentDetails both stay null, and the
        // callback and onResume check the dialog for null.
        dataHelper = DataHelper.getInstance(getActivity());
        loadingDialog = CircularProgressDialog.newInstance("Loading details...");
    }

    /**
     * Both responses go in as Serializable arguments, so they are still there when the fragment is
     * recreated.
     */
    public static TripDetailsFragment2 newInstance(UpdatePNRResponse updatePnrResponse, PNRRes retrievePnrResponse, int step) {
        TripDetailsFragment2 f = new TripDetailsFragment2();
        Bundle args = new Bundle();
        args.putSerializable(responseKey, updatePnrResponse);
        args.putInt(selectedKey, step);
        args.putSerializable(retrievePnrKey, retrievePnrResponse);
        f.setArguments(args);
        return f;
    }

    /**
     * Builds a retrieve request for the PNR number and last name held by the activity. The session
     * header is attached only when the activity has a session id; otherwise the request has no
     * headers. The app's version name is sent, with a fixed fallback if the package lookup fails.
     */
    private PNRReq buildPnrRequest() {
        PNRReq pnrReq = new PNRReq();
        Headers headers = new Headers();
        RetrievePNRReq retrievePNRReq = new RetrievePNRReq();
        if (((ManageBookingActivity) getActivity()).getJsessionId() != null){
            headers.setJsessionId(((ManageBookingActivity) getActivity()).getJsessionId());
            pnrReq.setHeaders(headers);
        }
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            retrievePNRReq.setVersion(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            retrievePNRReq.setVersion("2.8.2"); // If can't get version, pass a default value
        }
        retrievePNRReq.setPnrNo(bookingActivity.getPnr());
        retrievePNRReq.setLastName(bookingActivity.getLastName());
        pnrReq.setRetrievePNRReq(retrievePNRReq);
        return pnrReq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_managepnr_yourtrip_details, container, false);
        updatePnrResponse = (UpdatePNRResponse) getArguments().getSerializable(responseKey);
        retrievePnrResponse = (PNRRes) getArguments().getSerializable(retrievePnrKey);
        bookingActivity = (ManageBookingActivity) getActivity();
        currentPnrResponse = bookingActivity.getPnrSummary();
        // Clears the activity's session id and extended flag on entry, so buildPnrRequest adds no
        // session header unless a new id is stored first.
        bookingActivity.setJsessionId(null);
        segmentIndex = bookingActivity.getStep();
        bookingActivity.setSessionExtended(false);
        // onCreateView can run again on the same instance when the fragment comes back from the
        // back stack, so lists and counters are reset to avoid duplicate segments and rows.
        retrieveSegments.clear();
        updateSegments.clear();
        adultRows.clear();
        childRows.clear();
        infantRows.clear();
        adultCount = 0;
        childCount = 0;
        infantCount = 0;
        for(ListItinerary itinerary : retrievePnrResponse.getRetrievePNRRes().getListItinerary())
            for(ListFlightSegment s : itinerary.getListFlightSegment())
                retrieveSegments.add(s);
        // Every passenger row shares these params: full width, wrapped height and a 10px top
        // margin.
        rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLayoutParams.setMargins(0, 10, 0, 0);
        bookingActivity.setEditMode(true);
        // The view is filled only when both the update response and the activity's summary exist;
        // otherwise the bare layout is returned. The three calls must stay in this order.
        if(updatePnrResponse != null && currentPnrResponse != null){
            bindSegmentDetails();
            collectTravellerData();
            addPassengerViews();
        }
        // Server messages are joined, each followed by a newline, and shown at once if the
        // activity is resumed; otherwise they wait in pendingMessage for onResume.
        List<Message> messages = updatePnrResponse != null ? updatePnrResponse.getUpdatePNRRes().getMessages() : null;
        if (messages != null && messages.size() > 0) {
            String errorMsg = "";
            for(Message m : messages) {
                errorMsg += m.getMessage() + "\n";
            }
            if(((ManageBookingActivity) getActivity()).resumed)
                bookingActivity.showErrorDialog(errorMsg);
            else pendingMessage = errorMsg;
        }
        return rootView;
    }

    /**
     * Receives the next-segment retrieve started by the finish button. Both methods dismiss the
     * loading dialog only when it is visible and the activity is resumed; when the activity is not
     * resumed they set shouldDismissLoading so onResume dismisses it.
     */
    final ResultListener<PNRRes> pnrCallback = new ResultListener<PNRRes>() {
        @Override
        public void onError(ApiError error) {
            if (loadingDialog != null && loadingDialog.isVisible() && ((ManageBookingActivity)getActivity()).resumed)
                loadingDialog.dismiss();
            if (!((ManageBookingActivity)getActivity()).resumed)
                shouldDismissLoading = true;
            // Any failure stops the activity's timers and drops the session id.
            bookingActivity.cancelTimers();
            bookingActivity.setJsessionId(null);
            // An error with a message and a code other than A0001 or A0003 shows the server's own
            // text. Otherwise the code goes to handleSessionError; if there is no code or it
            // returns false, a generic unavailable text is used, with the code appended in
            // parentheses when one exists, or a short toast when none does.
            if (error != null && error.getErrorMessage() != null && !"A0001".equalsIgnoreCase(error.getErrorCode()) && !"A0003".equalsIgnoreCase(error.getErrorCode())) {
                pendingMessage = error.getErrorMessage();
            } else if (error == null || error.getErrorCode() == null || !bookingActivity.handleSessionError(error.getErrorCode())) {
                if(error != null && error.getErrorCode() != null)
                    pendingMessage = getResources().getString(R.string.manage_booking_service_unavailable) + "("+ error.getErrorCode() + ")";
                else
                    Toast.makeText(bookingActivity, getResources().getString(R.string.manage_booking_service_unavailable), Toast.LENGTH_SHORT).show();
            }
            // Shown and then cleared only when the activity is resumed; otherwise left for
            // onResume.
            if(pendingMessage != null && ((ManageBookingActivity)getActivity()).resumed){
                bookingActivity.showErrorDialog(pendingMessage);
                pendingMessage = null;
            }
        }

        @Override
        public void onResult(PNRRes retievePnrRes) {
            if (loadingDialog != null && loadingDialog.isVisible() && ((ManageBookingActivity)getActivity()).resumed)
                loadingDialog.dismiss();
            if (!((ManageBookingActivity)getActivity()).resumed)
                shouldDismissLoading = true;
            // Stores the session id from the response headers and schedules the session timeout,
            // then replaces the activity's PNR response and summary so later screens read the
            // refreshed booking.
            bookingActivity.setJsessionId(retievePnrRes.getRetrievePNRRes().getHeaders().getJsessionId());
            bookingActivity.scheduleSessionTimeout();
            bookingActivity.setPnrResponse(retievePnrRes);
            bookingActivity.setPnrSummary(retievePnrRes);
            summaryFragment = new BookingSummaryFragment();
      // Popping with flags 0 removes every entry above the summary's back-stack entry and keeps
      // that entry. Fragment transactions are not allowed after the activity's state is saved, so
      // when it is not resumed the pop waits on shouldShowSummary.
      if (bookingActivity.resumed)
        getActivity().getSupportFragmentManager().popBackStack(BookingSummaryFragment.class.getSimpleName(), 0);
      else shouldShowSummary = true;
        }
    };

    @Override
    public void onResume() {
        // Replays parked work in order: dismiss the loading dialog, show a held error, then return
        // to the summary. The dialog flag is cleared only once the activity reports resumed, so it
        // can carry over to a later onResume.
        super.onResume();
    if (shouldDismissLoading && loadingDialog != null && ((ManageBookingActivity)getActivity()).resumed) {
      loadingDialog.dismiss();
      shouldDismissLoading = false;
        }
        if(pendingMessage != null){
            bookingActivity.showErrorDialog(pendingMessage);
            pendingMessage = null;
        }
    if (shouldShowSummary) {
      getActivity().getSupportFragmentManager().popBackStack(BookingSummaryFragment.class.getSimpleName(), 0);
      shouldShowSummary = false;
        }
    }
}
