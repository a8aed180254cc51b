/*
 * Shows one flight segment of a retrieved booking and lets the user edit each passenger's seat and
 * meal, then sends those choices back as a booking update. The segment is picked by the activity's
 * step index over every itinerary's segments flattened in order, and the page has one section per
 * adult, child and infant. onCreateView starts a meal-availability request once, and both of its
 * outcomes build the header and the passenger sections. Tapping a passenger opens seat selection,
 * fetching the seat map first when the activity holds none, and chosen seats live in the
 * activity's selected-seat list, which is copied back into the sections. Every network handler
 * dismisses the progress dialog only while the activity reports itself resumed; otherwise the
 * dismissal and any queued error text wait for onResume.
 */
package com.valvovia.tsal.activitymanagebooking;

import android.content.pm.PackageManager;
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

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.managebooking.models.EnableMealReq;
import com.valvovia.tsal.dto.managebooking.models.EnableMealRequestCriteria;
import com.valvovia.tsal.dto.managebooking.models.EnableMealRes;
import com.valvovia.tsal.dto.managebooking.models.SelectedSeat;
import com.valvovia.tsal.dto.managebooking.retrievePNR.response.PNRRes;
import com.valvovia.tsal.dto.managebooking.seatMap.request.SeatMapReq;
import com.valvovia.tsal.dto.managebooking.seatMap.request.SeatMapRequest;
import com.valvovia.tsal.dto.managebooking.seatMap.response.SeatMapResponse;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.PaxUpdateList;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.SeatAndMealPrefList;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.UpdatePNRReq;
import com.valvovia.tsal.dto.managebooking.updatePNR.request.UpdatePNRRequest;
import com.valvovia.tsal.dto.managebooking.updatePNR.response.UpdatePNRResponse;
import com.valvovia.tsal.dto.managebooking.utils.Headers;
import com.valvovia.tsal.dto.managebooking.utils.ListFlightSegment;
import com.valvovia.tsal.dto.managebooking.utils.ListItinerary;
import com.valvovia.tsal.dto.managebooking.utils.ListPax;
import com.valvovia.tsal.dto.managebooking.utils.ListPaxPreference;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.widget.MBAdultEditDetails;
import com.valvovia.tsal.widget.MBChildEditDetails;
import com.valvovia.tsal.widget.MBInfantEditDetails;
import errors.ApiError;
import app.menu.callbacks.ActionTask;
import app.menu.callbacks.ChildSectionListener;
import app.menu.callbacks.IntegerCallback;
import app.dialog2.CircularProgressDialog;
import app.managebooking.seats.SeatSelectionFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Its view and passenger lists are built once and kept, so a later onCreateView reuses them
 * instead of inflating and requesting again.
 */
public class TripDetailsFragment extends Fragment {
    /**
     * Inflated once and kept. A non-null value on a later onCreateView call means setup and the
     * meal request are skipped and only seat numbers are refreshed.
     */
    private View rootView = null;
    /**
     * Container for the passenger sections. It is assigned in bindTripHeader, which must run
     * before createPaxViews adds to it or any find*View search reads it.
     */
    private LinearLayout detailsLayout;
    /**
     * Full width, content height and a 10 px top margin, shared by every passenger section created
     * in createPaxViews.
     */
    private LinearLayout.LayoutParams paxLayoutParams;
    /**
     * Parses segment departure and arrival stamps and formats the current time that is sent in the
     * meal request.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * These two render a parsed stamp as hour and minute on a 24-hour clock, and as day, short
     * month and weekday, for the header.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
    private SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.US);

    /**
     * The hosting activity, cast once in onCreateView. It owns the session id, seat map, selected
     * seats, trip index and timers that the seat screens share.
     */
    private ManageBookingActivity bookingActivity;

    /**
     * Baseline read from the activity's PNR response. detectChanges compares against it, and its
     * creation date goes into the meal request.
     */
    private PNRRes originalPnr;
    /**
     * Working copy from the activity's PNR summary. The segment list, the passenger sections and
     * the update requests are all built from it.
     */
    private PNRRes currentPnr;

    private int adultCount = 0, childCount = 0, infantCount = 0;
    /**
     * Every segment of every itinerary in order, so segmentPosition counts across itineraries.
     * With itineraries of two segments and one segment, position 2 is the second itinerary's only
     * segment.
     */
    private List<ListFlightSegment> flightSegments = new ArrayList<>();
    /**
     * Sections in creation order. collapseAll walks these lists, and the first adult added is the
     * one that starts expanded.
     */
    private List<MBAdultEditDetails> adultDetails = new ArrayList<>();
    private List<MBChildEditDetails> childDetails = new ArrayList<>();
    private List<MBInfantEditDetails> infantDetails = new ArrayList<>();

    private Button saveButton;

    /**
     * Index into flightSegments of the segment on screen, taken from the activity's step. It is
     * also passed on to TripDetailsFragment2 after a save.
     */
    private int segmentPosition;
    /**
     * Looked up again in bindTripHeader and in the meal result handler. Its visibility decides
     * whether the meal note is shown.
     */
    TextView mealMessageView;

    /**
     * After createPaxViews this holds the seat of the last passenger with a preference on this
     * segment; each such seat is also added to the seed list.
     */
    private SelectedSeat lastSelectedSeat;

    private DataHelper dataHelper;

    /**
     * Built once, holding origin, destination, flight number, booking class, the current time and
     * the booking's creation date.
     */
    private EnableMealReq mealRequest;

    /**
     * Replaced for each request. The handlers dismiss whichever dialog was shown last.
     */
    private CircularProgressDialog progressDialog;
    /**
     * Set when a response arrives while the activity is not resumed, so that onResume dismisses
     * the dialog instead.
     */
    private boolean dismissOnResume = false;
    /**
     * Error text waiting to be shown. A handler shows it at once when the activity is resumed;
     * otherwise onResume shows it and clears it.
     */
    private String pendingMessage = null;

    /**
     * Receives the trip index of the passenger section that was tapped.
     */
    IntegerCallback paxSelectListener = new IntegerCallback() {
        @Override
        public void accept(Integer integer) {
            // Without a seat map, the index is parked on the activity so seatMapCallback can open
            // the same passenger's seat selection once the map arrives. With a map already held,
            // selection opens straight away.
            if (bookingActivity.getSeatMap() == null) {
                fetchSeatMap();
                bookingActivity.setTripIndex(integer);
            } else {
                openSeatSelectionFragment(integer);
            }
        }
    };

    final ResultListener<SeatMapResponse> seatMapCallback = new ResultListener<SeatMapResponse>() {
        @Override
        public void onError(ApiError apiError) {
            // Dismissing while the activity is paused is avoided; dismissOnResume hands that
            // dismissal to onResume instead.
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
            // Any response, even an error, restarts the session countdown.
            bookingActivity.scheduleSessionTimeout();
            // The server message is shown as-is unless the code is A0001 or A0003. For those
            // codes, the activity first gets a chance to handle them as session errors. If it does
            // not, a generic "service unavailable" text with the code in brackets is queued. With
            // neither a message nor a code, only a short toast appears.
            if(apiError!=null && apiError.getMessage()!=null && !"A0001".equalsIgnoreCase(apiError.getCode())  && !"A0003".equalsIgnoreCase(apiError.getCode()) ){
                pendingMessage = apiError.getMessage();
            }
            else{
                // A true result means the activity dealt with the session code itself, so nothing
                // is queued and no dialog follows.
                if(apiError!=null && apiError.getCode()!=null && bookingActivity.handleSessionError(apiError.getCode())){
                }else if(apiError!=null && apiError.getCode()!=null){
                    pendingMessage = getResources().getString(R.string.manage_booking_service_unavailable)+"("+apiError.getCode()+")";
                }else{
                    Toast.makeText(bookingActivity,getResources().getString(R.string.manage_booking_service_unavailable),Toast.LENGTH_SHORT).show();
                }
            }
            // The dialog is shown now only while the activity is resumed; otherwise pendingMessage
            // waits for onResume.
            if (pendingMessage != null && ((ManageBookingActivity) getActivity()).resumed) {
                bookingActivity.showErrorDialog(pendingMessage);
                pendingMessage = null;
            }
        }

        @Override
        public void onResult(SeatMapResponse seatMapResponse) {
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
            // The session id from the seat-map headers replaces the activity's, so requests built
            // later from getJsessionId carry it.
            bookingActivity.setJsessionId(seatMapResponse.getSeatMapRes().getHeaders().getJsessionId());
            bookingActivity.setSeatMap(seatMapResponse);
            bookingActivity.scheduleSessionTimeout();
            // The stored index is consumed and then cleared, so the next tap made without a seat
            // map stores a fresh one.
            openSeatSelectionFragment(bookingActivity.getTripIndex());
            bookingActivity.setTripIndex(null);
        }
    };

    final ResultListener<UpdatePNRResponse> updatePnrCallback = new ResultListener<UpdatePNRResponse>() {
        @Override
        public void onError(ApiError apiError) {
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
            // Error routing follows the same rules as seatMapCallback.onError.
            bookingActivity.scheduleSessionTimeout();
            if(apiError!=null && apiError.getMessage()!=null && !"A0001".equalsIgnoreCase(apiError.getCode())  && !"A0003".equalsIgnoreCase(apiError.getCode())){
                pendingMessage = apiError.getMessage();
            }
            else{
                if(apiError!=null && apiError.getCode()!=null && bookingActivity.handleSessionError(apiError.getCode())){
                }else if(apiError!=null && apiError.getCode()!=null){
                    pendingMessage = getResources().getString(R.string.manage_booking_service_unavailable)+"("+apiError.getCode()+")";
                }else{
                    Toast.makeText(bookingActivity,getResources().getString(R.string.manage_booking_service_unavailable),Toast.LENGTH_SHORT).show();
                }
            }
            if (pendingMessage != null && ((ManageBookingActivity) getActivity()).resumed) {
                bookingActivity.showErrorDialog(pendingMessage);
                pendingMessage = null;
            }
        }

        @Override
        public void onResult(UpdatePNRResponse updatePNRResponse) {
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
            // A successful update ends this editing session: the id is dropped and the activity's
            // timers stop before the result screen opens.
            bookingActivity.setJsessionId(null);
            bookingActivity.cancelTimers();
            // The result screen receives the server response, the working booking and the segment
            // index. replaceWithBackStack lets the back action return here.
            TripDetailsFragment2 fragment = TripDetailsFragment2.newInstance(updatePNRResponse, currentPnr, segmentPosition);
            ((ManageBookingActivity) getActivity()).replaceWithBackStack(fragment, fragment.getClass().getSimpleName());
        }
    };

    final ResultListener<EnableMealRes> mealCallback = new ResultListener<EnableMealRes>() {
        @Override
        public void onError(ApiError apiError) {
            // A failed availability check still enables meals and builds the page, so the
            // passenger sections exist either way.
            ManageBookingActivity.enabledFlag = "true";
            if (currentPnr != null) {
                // bindTripHeader must come before createPaxViews because it assigns detailsLayout,
                // the container the sections are added to.
                countPassengers();
                bindTripHeader();
                createPaxViews();
            }
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
            // Unlike the other handlers, only a server message for codes other than A0001 and
            // A0003 is queued. Session codes and errors with only a code produce no text and no
            // session handling here.
            if(apiError!=null && apiError.getMessage()!=null && !"A0001".equalsIgnoreCase(apiError.getCode())  && !"A0003".equalsIgnoreCase(apiError.getCode())){
                pendingMessage = apiError.getMessage();
            }
            if (pendingMessage != null && ((ManageBookingActivity) getActivity()).resumed) {
                bookingActivity.showErrorDialog(pendingMessage);
                pendingMessage = null;
            }
        }

        @Override
        public void onResult(EnableMealRes enableMealRes) {
            // The server status replaces the shared flag that bindTripHeader reads when it decides
            // on the meal note.
            ManageBookingActivity.enabledFlag = enableMealRes.getProcessStatus();
            mealMessageView = (TextView) rootView.findViewById(R.id.tv_managepnr_trip_meal_msg);
            // Only the first message is displayed, and a missing or empty list hides the view.
            // This runs before bindTripHeader, which reads the view's visibility.
            if (enableMealRes.getMessageList() != null && enableMealRes.getMessageList().length > 0) {
                mealMessageView.setVisibility(View.VISIBLE);
                mealMessageView.setText(enableMealRes.getMessageList()[0].getMessage());
            } else {
                mealMessageView.setVisibility(View.GONE);
            }

            // With no working booking the page is not built, but the dialog is still dismissed
            // below.
            if (currentPnr != null) {
                countPassengers();
                bindTripHeader();
                createPaxViews();
            }
            if (progressDialog != null && progressDialog.isVisible() && ((ManageBookingActivity) getActivity()).resumed) {
                progressDialog.dismiss();
            }
            if (!((ManageBookingActivity) getActivity()).resumed) {
                dismissOnResume = true;
            }
        }
    };

    public TripDetailsFragment() {
    }

    /**
     * Counts every passenger entry, then adds one for each adult carrying an infant, because
     * infants sit inside their adult rather than in the list. Two adults, one of them with an
     * infant, plus one child give 3 + 1 = 4.
     */
    private int countPassengers() {
        int passengers = currentPnr.getRetrievePNRRes().getListPax().size();

        for (ListPax pax : currentPnr.getRetrievePNRRes().getListPax()) {
            String travellerCode = pax.getTravellerCode();

            // Only the ADT code adds anything; other codes leave the count unchanged.
            switch (travellerCode) {
                case "ADT":
                    if (pax.getInfant() != null) {
                        passengers++;
                    }
                    break;
            }
        }

        return passengers;
    }

    /**
     * Maps "premium" in any letter case to "Premium economy". Anything else, including null or
     * empty, is returned as given, and bindTripHeader upper-cases the result.
     */
    private String formatFareType(String fareType) {
        if(!TextUtils.isEmpty(fareType) && fareType.equalsIgnoreCase("premium")){
            return "Premium economy";
        }

        return fareType;
    }

    /**
     * Looks for the adult view whose tag was set to travellerId in createPaxViews. Returns null
     * when no child matches, which is normal for a passenger with no preference on the
     * current segment.
     */
    private MBAdultEditDetails findAdultView(ViewGroup v, Integer travellerId) {
        final int childCount = v.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = v.getChildAt(i);
            if (child instanceof MBAdultEditDetails) {
                if (travellerId.equals(child.getTag())) {
                    return (MBAdultEditDetails) child;
                }
            } else if (child instanceof ViewGroup) {
                MBAdultEditDetails found = findAdultView((ViewGroup) child, travellerId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findAdultView, for child sections. Tags are set in createPaxViews
     * only for children with a preference on this segment, so other children are never found.
     */
    private MBChildEditDetails findChildView(ViewGroup v, Integer travellerId) {
        final int childCount = v.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = v.getChildAt(i);
            if (child instanceof MBChildEditDetails) {
                if (travellerId.equals(child.getTag())) {
                    return (MBChildEditDetails) child;
                }
            } else if (child instanceof ViewGroup) {
                MBChildEditDetails found = findChildView((ViewGroup) child, travellerId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Describes the displayed segment for the seat-map service, together with the activity's
     * session id and the app's version name.
     */
    private SeatMapRequest buildSeatMapRequest() {
        SeatMapRequest seatMapRequest = new SeatMapRequest();
        Headers headers = new Headers();
        SeatMapReq seatMapReq = new SeatMapReq();
        SimpleDateFormat dfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat dfDest = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        headers.setJsessionId(bookingActivity.getJsessionId());

        seatMapReq.setHeaders(headers);
        seatMapReq.setAirlineCode(flightSegments.get(segmentPosition).getAirlineCode());
        seatMapReq.setFlightNo(flightSegments.get(segmentPosition).getFlightNo());
        seatMapReq.setOriginCode(flightSegments.get(segmentPosition).getOriginCode());
        seatMapReq.setDestinationCode(flightSegments.get(segmentPosition).getDestinationCode());
        seatMapReq.setBookingClass(flightSegments.get(segmentPosition).getBookingClass());

        // Only the calendar-day part of the stored "yyyy-MM-dd HH:mm:ss" stamp is sent. A stamp
        // that does not parse becomes an empty board date, and a warning is logged.
        String d = flightSegments.get(segmentPosition).getDepartureDateTime();
        try {
            d = dfDest.format(dfSource.parse(d));
        } catch (ParseException e) {
            ToastUtils.logWarning("Screen 3","Parse Exception : "+e);
            d = "";
        }
        try {
            // The installed version name is sent, and an empty string is used if the package
            // lookup fails.
            seatMapReq.setVersion(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            seatMapReq.setVersion("");
        }

        seatMapReq.setBoardDate(d);

        seatMapRequest.setSeatMapReq(seatMapReq);

        return seatMapRequest;
    }

    /**
     * "2" gives "Terminal: 2" and an empty string gives "Terminal: -". Null never reaches here
     * from bindTripHeader, which hides the view instead.
     */
    private String formatTerminal(String terminalNumber) {
        if(!TextUtils.isEmpty(terminalNumber)){
            return "Terminal: "+terminalNumber;
        }
        return "Terminal: -";
    }

    /**
     * Returns null when no passenger has a preference on the displayed segment; the save handler
     * reports that as deleted mandatory fields. The list placed in the request comes from a second
     * buildPaxUpdates call, so the sections are read again.
     */
    private UpdatePNRRequest buildUpdatePnrRequest() {
        List<PaxUpdateList> list = buildPaxUpdates();
        if (list.size() > 0) {
            UpdatePNRRequest updatePNRRequest = new UpdatePNRRequest();
            Headers headers = new Headers();
            UpdatePNRReq updateReq = new UpdatePNRReq();
            headers.setJsessionId(bookingActivity.getJsessionId());
            updateReq.setHeaders(headers);
            updateReq.setPaxUpdateList(buildPaxUpdates());
            updatePNRRequest.setUpdatePNRReq(updateReq);
            ToastUtils.logWarning("TripLog","Log inside update pnr");
            return updatePNRRequest;
        }
        return null;
    }

    /**
     * Produces one update per adult or child preference on the displayed segment, in passenger
     * order. Each update comes from that passenger's section and is extended with the seat or meal
     * the passenger already holds on other segments, so the request restates them. A passenger
     * with no preference on the displayed segment contributes nothing, even if other segments hold
     * choices.
     */
    private List<PaxUpdateList> buildPaxUpdates() {
        List<PaxUpdateList> adultUpdate = new ArrayList<>();
        for (ListPax pax : currentPnr.getRetrievePNRRes().getListPax()) {
            if(pax.getTravellerCode().equalsIgnoreCase("ADT")){
               List<SeatAndMealPrefList> listSegmentPrefList = new ArrayList<>();

               // this loop for populating other segments seat and meal preferences
               for(ListFlightSegment flightSegment : flightSegments){
                   for (ListPaxPreference listPaxPreference : flightSegment.getListPaxPreference()){
                       if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())){
                           ToastUtils.logWarning("TripLog","Segment Id-->"+listPaxPreference.getSegmentId());
                           ToastUtils.logWarning("TripLog","pos Id-->"+segmentPosition);

                           // Entries for the displayed segment are skipped because the section
                           // supplies them. Entries with neither a meal code nor a seat are
                           // dropped as well.
                           if(!(listPaxPreference.getSegmentId().equals(flightSegments.get(segmentPosition).getSegmentId()))) {
                               if ((listPaxPreference.getMealCode() != null && !listPaxPreference.getMealCode().equals("")) || (listPaxPreference.getSeatNo() != null && !listPaxPreference.getSeatNo().equals(""))) {
                                   SeatAndMealPrefList seatAndMealPrefList = new SeatAndMealPrefList();
                                   seatAndMealPrefList.setSegmentId(listPaxPreference.getSegmentId());
                                   if (listPaxPreference.getMealCode() != null && !listPaxPreference.getMealCode().equals("")) {
                                       seatAndMealPrefList.setMealCode(listPaxPreference.getMealCode());
                                   }
                                   if (listPaxPreference.getSeatNo() != null && !listPaxPreference.getSeatNo().equals("")) {
                                       seatAndMealPrefList.setSeatNo(listPaxPreference.getSeatNo());
                                   }
                                   listSegmentPrefList.add(seatAndMealPrefList);
                               }
                           }
                       }
                   }
               }

               // this loop for populating current segment preferences
                if(flightSegments.get(segmentPosition).getListPaxPreference().size() > 0){
                    for (ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()){
                        if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
                            PaxUpdateList req = null;
                            // Segments S1 (displayed) and S2, where this adult holds seat 12A on
                            // S2, give the section's S1 update plus an S2 entry with seat 12A and
                            // no meal code.
                            req = findAdultView(detailsLayout, listPaxPreference.getTravellerId()).buildPaxUpdate(listPaxPreference.getSegmentId());
                            // Other-segment entries are appended to the section's own list when
                            // that list has entries; otherwise they become its list.
                            if(listSegmentPrefList.size() > 0){
                                if(req.getSeatAndMealPrefList() != null && req.getSeatAndMealPrefList().size() > 0){
                                    for(SeatAndMealPrefList tmp: listSegmentPrefList){
                                        req.getSeatAndMealPrefList().add(tmp);
                                    }
                                }else{
                                    req.setSeatAndMealPrefList(listSegmentPrefList);
                                }
                            }
                            adultUpdate.add(req);
                        }
                    }
                }
            }

            // Child handling repeats the adult steps, but reads the child section instead.
            if(pax.getTravellerCode().equalsIgnoreCase("CHD")){
                List<SeatAndMealPrefList> listSegmentPrefList = new ArrayList<>();
                // this loop for populating other segments seat and meal preferences
                for(ListFlightSegment flightSegment : flightSegments){
                    for (ListPaxPreference listPaxPreference : flightSegment.getListPaxPreference()){
                        if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())){
                            ToastUtils.logWarning("TripLog","Segment Id-->"+listPaxPreference.getSegmentId());
                            ToastUtils.logWarning("TripLog","pos Id-->"+segmentPosition);

                            if(!(listPaxPreference.getSegmentId().equals(flightSegments.get(segmentPosition).getSegmentId()))) {
                                if ((listPaxPreference.getMealCode() != null && !listPaxPreference.getMealCode().equals("")) || (listPaxPreference.getSeatNo() != null && !listPaxPreference.getSeatNo().equals(""))) {
                                    SeatAndMealPrefList seatAndMealPrefList = new SeatAndMealPrefList();
                                    seatAndMealPrefList.setSegmentId(listPaxPreference.getSegmentId());
                                    if (listPaxPreference.getMealCode() != null && !listPaxPreference.getMealCode().equals("")) {
                                        seatAndMealPrefList.setMealCode(listPaxPreference.getMealCode());
                                    }
                                    if (listPaxPreference.getSeatNo() != null && !listPaxPreference.getSeatNo().equals("")) {
                                        seatAndMealPrefList.setSeatNo(listPaxPreference.getSeatNo());
                                    }
                                    listSegmentPrefList.add(seatAndMealPrefList);
                                }
                            }
                        }
                    }
                }

                // this loop for populating current segment preferences
                if(flightSegments.get(segmentPosition).getListPaxPreference().size() > 0){
                    for (ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()){
                        if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
                            PaxUpdateList req = null;
                            req = findChildView(detailsLayout, listPaxPreference.getTravellerId()).buildPaxUpdate(listPaxPreference.getSegmentId());
                            if(listSegmentPrefList.size() > 0){
                                if(req.getSeatAndMealPrefList() != null && req.getSeatAndMealPrefList().size() > 0){
                                    for(SeatAndMealPrefList tmp: listSegmentPrefList){
                                        req.getSeatAndMealPrefList().add(tmp);
                                    }
                                }else{
                                    req.setSeatAndMealPrefList(listSegmentPrefList);
                                }
                            }
                            // Child updates go into the same list as adult updates.
                            adultUpdate.add(req);
                        }
                    }
                }
            }
        }
        return adultUpdate;
    }

    /**
     * Adds adult sections, then child sections, then one infant section for each adult with an
     * infant, each group in passenger order. Adult and child sections are filled from their
     * preference on the displayed segment, and the first adult starts expanded.
     */
    private void createPaxViews() {
        ToastUtils.logWarning("TripLog","pos at scren 3--->"+segmentPosition);
        List<SelectedSeat> seats = new ArrayList<>();
        for (ListPax pax : currentPnr.getRetrievePNRRes().getListPax()) {
            if(pax.getTravellerCode().equalsIgnoreCase("ADT")){
                final MBAdultEditDetails ed = new MBAdultEditDetails(getActivity(), pax, paxSelectListener, false, detailsChangeListener);
                ed.setLayoutParams(paxLayoutParams);
                detailsLayout.addView(ed);

                if(flightSegments.get(segmentPosition).getListPaxPreference().size() > 0){
                 for(ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()){
                     if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())){
                         ed.setMealAndSeat(listPaxPreference);
                         // findAdultView and findChildView match on this tag, so only sections
                         // with a preference on this segment can be found by traveller id.
                         ed.setTag(listPaxPreference.getTravellerId());
                         // Each preference's seat, which may be empty, is collected into the
                         // activity's seed list.
                         lastSelectedSeat = new SelectedSeat(listPaxPreference.getTravellerId(), listPaxPreference.getSeatNo());
                         seats.add(lastSelectedSeat);
                     }
                 }
                }

                if (adultDetails.size() == 0) {
                    ed.expandHiddenLayout();
                }
                adultDetails.add(ed);
            }
        }

        for (ListPax pax : currentPnr.getRetrievePNRRes().getListPax()) {
            if(pax.getTravellerCode().equalsIgnoreCase("CHD")){
                final MBChildEditDetails ed = new MBChildEditDetails(getActivity(), pax, paxSelectListener, false, detailsChangeListener);
                ed.setLayoutParams(paxLayoutParams);
                detailsLayout.addView(ed);

                if(flightSegments.get(segmentPosition).getListPaxPreference().size() > 0){
                    for(ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()){
                        if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())){
                            ed.setMealAndSeat(listPaxPreference);
                            ed.setTag(listPaxPreference.getTravellerId());
                            lastSelectedSeat = new SelectedSeat(listPaxPreference.getTravellerId(), listPaxPreference.getSeatNo());
                            seats.add(lastSelectedSeat);
                        }
                    }
                }

                childDetails.add(ed);
            }
        }

        for (ListPax pax : currentPnr.getRetrievePNRRes().getListPax()) {
            // Each infant gets its own section, tagged with the carrying adult's traveller id and
            // carrying no preference data.
            if(pax.getTravellerCode().equalsIgnoreCase("ADT") && pax.getInfant() != null){
                final MBInfantEditDetails ed = new MBInfantEditDetails(getActivity(), pax.getInfant(), false,detailsChangeListener);
                ed.setLayoutParams(paxLayoutParams);
                ed.setTag(pax.getTravellerId());
                detailsLayout.addView(ed);

                infantDetails.add(ed);
            }
        }

        // The collected seats seed the activity's list only when that list is empty, so seats
        // chosen earlier and still held by the activity are kept. onDestroy empties the list for
        // the next visit.
        if(bookingActivity.getSelectedSeats().getSelectedSeat().size() == 0) {
            bookingActivity.getSelectedSeats().setSelectedSeat(seats);
        }
    }

    /**
     * The direct check and checkConnection both test the network, and each shows the offline
     * snackbar. The request is dispatched before the non-cancelable progress dialog appears.
     */
    private void fetchSeatMap() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ((ManageBookingActivity)getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
        } else {
            if (checkConnection()) {
                SeatMapRequest request = buildSeatMapRequest();
                dataHelper.getSeatMap(seatMapCallback, request, TripDetailsFragment.class.getSimpleName());

                progressDialog = new CircularProgressDialog();
                progressDialog = progressDialog.newInstance("Configuring seatmap... ");
                progressDialog.setCancelable(false);
                progressDialog.show(getChildFragmentManager(), TripDetailsFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Fills the header from the displayed segment, assigns detailsLayout and wires the save
     * button; callers run it before createPaxViews.
     */
    private void bindTripHeader() {
        TextView heading = (TextView) rootView.findViewById(R.id.heading);
        heading.setText("PNR: "+currentPnr.getRetrievePNRRes().getPnrNo());

        detailsLayout = (LinearLayout) rootView.findViewById(R.id.screen3_details_layout);

        ListFlightSegment flightDetails = flightSegments.get(segmentPosition);

        ((TextView) rootView.findViewById(R.id.mb_screen3_from)).setText(flightDetails.getOriginName());
        ((TextView) rootView.findViewById(R.id.mb_screen3_to)).setText(flightDetails.getDestinationName());
        ((TextView) rootView.findViewById(R.id.mb_screen3_from_airport)).setText(flightDetails.getOrgLocation());
        ((TextView) rootView.findViewById(R.id.mb_screen3_to_airport)).setText(flightDetails.getDesLocation());

        TextView terminalFrom = (TextView) rootView.findViewById(R.id.mb_screen3_from_terminal);
        mealMessageView = (TextView) rootView.findViewById(R.id.tv_managepnr_trip_meal_msg);

        if(flightDetails.getOrgTermianl() != null){
            terminalFrom.setVisibility(View.VISIBLE);
            terminalFrom.setText(formatTerminal(flightDetails.getOrgTermianl()));
        }else {
            terminalFrom.setVisibility(View.GONE);
        }

        TextView terminalTo = (TextView) rootView.findViewById(R.id.mb_screen3_to_terminal);
        if(flightDetails.getDesTerminal() != null){
            terminalTo.setVisibility(View.VISIBLE);
            terminalTo.setText(formatTerminal(flightDetails.getDesTerminal()));
        }else {
            terminalTo.setVisibility(View.GONE);
        }

        ((TextView) rootView.findViewById(R.id.mb_screen3_flightname)).setText(flightDetails.getAirlineCode() + " " + flightDetails.getFlightNo());
        ((TextView) rootView.findViewById(R.id.mb_screen3_passengers)).setText(countPassengers() + " Passenger(s)");

        if(flightDetails.getFareType()!=null) {
            ((TextView) rootView.findViewById(R.id.mb_screen3_faretype)).setText(formatFareType(flightDetails.getFareType()).toUpperCase());
        }
        else {
            String fareFamily = formatFareType(flightDetails.getFareFamily());
            ((TextView) rootView.findViewById(R.id.mb_screen3_faretype)).setText(fareFamily != null ? fareFamily.toUpperCase() : "");
        }

        saveButton = (Button) rootView.findViewById(R.id.btn_save_changes_or_finish);
        saveButton.setText("SAVE CHANGES");
        // The text was just set to "SAVE CHANGES", so only the flag decides here. With meals
        // enabled, the note shows only when no server meal message is visible; otherwise the note
        // keeps its layout visibility.
        if (ManageBookingActivity.enabledFlag.equalsIgnoreCase("true") && saveButton.getText().toString().equalsIgnoreCase("SAVE CHANGES")) {
            TextView kNoteText = (TextView) rootView.findViewById(R.id.tv_managepnr_trip_meal_info);
            if (mealMessageView.getVisibility() == View.VISIBLE) {
                kNoteText.setVisibility(View.GONE);
            } else {
                kNoteText.setVisibility(View.VISIBLE);
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the activity's shared message list before each save attempt.
                ManageBookingActivity.messages = new ArrayList<>();
                ToastUtils.logWarning("TripLog","Is User Changed the details-->"+detectChanges());
                // Saving needs a detected change, a network connection and at least one passenger
                // update; only then is the request rebuilt and sent under a progress dialog.
                if (detectChanges()) {
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ((ManageBookingActivity)getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
                    } else {
                        // buildUpdatePnrRequest runs once as this check and again for the request
                        // that is sent, reading the sections each time.
                        if (buildUpdatePnrRequest() != null) {
                            if (alwaysValid()) {
                                UpdatePNRRequest updatePNRRequest = buildUpdatePnrRequest();
                                ToastUtils.logWarning("TripLog","Log 1");
                                dataHelper.updatePnr(updatePnrCallback, updatePNRRequest, TripDetailsFragment.class.getSimpleName());

                                progressDialog = new CircularProgressDialog();
                                progressDialog = progressDialog.newInstance("Saving information. . .");
                                progressDialog.setCancelable(false);
                                progressDialog.show(getChildFragmentManager(), TripDetailsFragment.class.getSimpleName());
                            }
                        } else {
                            bookingActivity.showErrorDialog("Mandatory fields cannot be deleted");
                        }
                    }
                }else{
                    bookingActivity.showErrorDialog("No changes made");
                }
            }
        });

        try
        {
            // Departure and Arrival Date and Time
            Date dateFrom = dateTimeFormat.parse(flightDetails.getDepartureDateTime());
            Date dateTo = dateTimeFormat.parse(flightDetails.getArrivalDateTime());

            ((TextView) rootView.findViewById(R.id.mb_screen3_from_time)).setText(Html.fromHtml(timeFormat.format(dateFrom)+ "</b>"));
            ((TextView) rootView.findViewById(R.id.mb_screen3_from_date)).setText(dateFormat.format(dateFrom));
            ((TextView) rootView.findViewById(R.id.mb_screen3_to_time)).setText(Html.fromHtml(timeFormat.format(dateTo)+"</b>"));
            ((TextView) rootView.findViewById(R.id.mb_screen3_to_date)).setText(dateFormat.format(dateTo));

        }
        catch (java.text.ParseException ex){
            ToastUtils.logWarning("Screen3EditPNR","ParseException Occured-->"+ex.getMessage());
        }

        // Zero stops shows "Non-Stop" followed by the duration; one stop shows "1 Stop" followed
        // by the duration.
        if(flightDetails.getNoOfStops() == 0){
            ((TextView) rootView.findViewById(R.id.mb_screen3_stops)).setText("Non-Stop "+flightDetails.getTravelDuration());
        }else{
            ((TextView) rootView.findViewById(R.id.mb_screen3_stops)).setText(flightDetails.getNoOfStops() + " Stop "+flightDetails.getTravelDuration());
        }
    }

    /**
     * Returns true when the original booking has an adult or child with a preference on the
     * displayed segment, and either the activity's session-extended flag is set or that section's
     * meal code differs ignoring case. Breaking out of the labelled block skips the false return.
     * A null original meal code never matches.
     */
    private boolean detectChanges() {
        cleanUp:
        {
            // This local list, built from the original booking, shadows the field, so
            // segmentPosition indexes the original booking's segments.
            List<ListFlightSegment> flightSegments = new ArrayList<>();
            for (ListItinerary sector : originalPnr.getRetrievePNRRes().getListItinerary()) {
                for (ListFlightSegment flightSegment : sector.getListFlightSegment()) {
                    flightSegments.add(flightSegment);
                }
            }

            for (ListPax pax : originalPnr.getRetrievePNRRes().getListPax()) {
                if(pax.getTravellerCode().equalsIgnoreCase("ADT")) {
                    if (flightSegments.get(segmentPosition).getListPaxPreference().size() > 0) {
                        for (ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()) {
                            if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
                                MBAdultEditDetails ed = findAdultView(detailsLayout, listPaxPreference.getTravellerId());
                                if(ed!=null) {
                                    // The activity's session-extended flag counts as a seat change
                                    // for any adult whose section exists.
                                    if (bookingActivity.isSessionExtended()) {
                                        ToastUtils.logWarning("TripLog", "is seat changed");
                                        break cleanUp;
                                    }
                                    if (!ed.getMealCode().equalsIgnoreCase(listPaxPreference.getMealCode())) {
                                        ToastUtils.logWarning("TripLog", "ADT meal code change");
                                        break cleanUp;
                                    }
                                }
                            }
                        }
                    }
                }

                if(pax.getTravellerCode().equalsIgnoreCase("CHD")) {
                    if (flightSegments.get(segmentPosition).getListPaxPreference().size() > 0) {
                        for (ListPaxPreference listPaxPreference : flightSegments.get(segmentPosition).getListPaxPreference()) {
                            if(listPaxPreference.getTravellerId().equals(pax.getTravellerId())) {
                                MBChildEditDetails ed = findChildView(detailsLayout, listPaxPreference.getTravellerId());
                                // Here the flag is checked before the lookup result is used, so it
                                // counts even when no child section is found.
                                if (bookingActivity.isSessionExtended()) {
                                    ToastUtils.logWarning("TripLog", "CHD seat change");
                                    break cleanUp;
                                }
                                if (ed != null && !ed.getMealCode().equalsIgnoreCase(listPaxPreference.getMealCode())) {
                                    ToastUtils.logWarning("TripLog", "CHD meal change");
                                    break cleanUp;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Registers refreshListener with the activity before adding the seat screen and hiding this
     * one, so the chosen seats can later be pushed back into these sections.
     */
    private void openSeatSelectionFragment(int tripRef) {
        bookingActivity.setActionTask(refreshListener);
        Fragment fragment = SeatSelectionFragment.newInstance(tripRef);
        ((ManageBookingActivity) getActivity()).hideAndAddFragment(this, fragment, fragment.getClass().getSimpleName());
    }

    /**
     * Passed to every section. collapseAll folds every adult, child and infant section.
     */
    private ChildSectionListener detailsChangeListener = new ChildSectionListener() {
        @Override
        public void collapseAll() {
            for (int i = 0; i < adultDetails.size(); i++){
                adultDetails.get(i).collapseHiddenLayout();
            }

            for (int i = 0; i < childDetails.size(); i++){
                childDetails.get(i).collapseHiddenLayout();
            }

            for (int i = 0; i < infantDetails.size(); i++){
                infantDetails.get(i).collapse();
            }
        }
    };

    private ActionTask refreshListener = new ActionTask() {
        @Override
        public void execute() {
            applySeatNumbers();
        }
    };

    /**
     * For each seat the activity holds, writes the seat number into the matching adult or child
     * section, or "--" when the number is null or empty. A seat whose traveller id matches no
     * tagged section is ignored.
     */
    private void applySeatNumbers() {
        for (SelectedSeat seat : bookingActivity.getSelectedSeats().getSelectedSeat()) {
            ToastUtils.logWarning("TripLog","Traveller Id-->"+seat.getTravellerId());
            ToastUtils.logWarning("TripLog","Traveller Id-->"+seat.getSeatNumber());
            MBAdultEditDetails ed = findAdultView(detailsLayout, seat.getTravellerId());
            MBChildEditDetails ed2 = findChildView(detailsLayout, seat.getTravellerId());
            if (ed != null) {
                if((seat.getSeatNumber()!=null) && !(seat.getSeatNumber().equals(""))){
                 ed.getSeat().setText(seat.getSeatNumber());
                }else{
                    ed.getSeat().setText("--");
                }
            }
            if(ed2 != null) {
                if ((seat.getSeatNumber() != null) && !(seat.getSeatNumber().equals(""))) {
                    ed2.getSeat().setText(seat.getSeatNumber());
                }else{
                    ed2.getSeat().setText("--");
                }
            }
        }
    }

    private boolean alwaysValid() {
        return true;
    }

    /**
     * Shows the offline snackbar and returns false when no network is available.
     */
    private boolean checkConnection() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ((ManageBookingActivity)getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToastUtils.logWarning("TripLog","onCreateView");
        if (rootView == null) {
            ToastUtils.logWarning("TripLog","View null");
            rootView = inflater.inflate(R.layout.fragment_managepnr_yourtrip_details, container, false);

            bookingActivity = (ManageBookingActivity) getActivity();
            originalPnr = bookingActivity.getPnrResponse();
            currentPnr = bookingActivity.getPnrSummary();
            // The activity's step picks the segment that is shown.
            segmentPosition = bookingActivity.getStep();

            for (ListItinerary sector : currentPnr.getRetrievePNRRes().getListItinerary()) {
                for (ListFlightSegment flightSegment : sector.getListFlightSegment()) {
                    flightSegments.add(flightSegment);
                }
            }

            // The current time, formatted with dateTimeFormat, goes into the meal request.
            Calendar c = Calendar.getInstance();
            String currDate = dateTimeFormat.format(c.getTime()); // Current time

            dataHelper = DataHelper.getInstance(getActivity());

            mealRequest = new EnableMealReq();
            EnableMealRequestCriteria enableMealRequestCriteria = new EnableMealRequestCriteria();
            enableMealRequestCriteria.setDestination(flightSegments.get(segmentPosition).getDestinationCode());
            enableMealRequestCriteria.setOrigin(flightSegments.get(segmentPosition).getOriginCode());
            enableMealRequestCriteria.setFlightNo(flightSegments.get(segmentPosition).getFlightNo());
            enableMealRequestCriteria.setTime(currDate);
            enableMealRequestCriteria.setRbd(flightSegments.get(segmentPosition).getBookingClass());
            enableMealRequestCriteria.setBookingTime(originalPnr.getRetrievePNRRes().getPnrCreationDate());
            mealRequest.setEnableMealRequestCriteria(enableMealRequestCriteria);
            // This request is what builds the page: both of its outcomes call bindTripHeader and
            // createPaxViews.
            dataHelper.enableMeal(mealCallback, mealRequest, TripDetailsFragment.class.getSimpleName());

            progressDialog = new CircularProgressDialog();
            progressDialog = progressDialog.newInstance("Retrieving details...");
            progressDialog.setCancelable(false);
            progressDialog.show(getChildFragmentManager(), TripDetailsFragment.class.getSimpleName());

            paxLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paxLayoutParams.setMargins(0, 10, 0, 0);
        } else {
            ToastUtils.logWarning("TripLog","View not null");
            if (bookingActivity.getSelectedSeats() != null) {
                applySeatNumbers();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the seat map makes the next passenger tap fetch a fresh one.
        bookingActivity.setSeatMap(null);
        // The shared list is emptied in place and set back, so a new instance of this fragment
        // seeds it again from the booking in createPaxViews.
        List<SelectedSeat> selectedSeat = bookingActivity.getSelectedSeats().getSelectedSeat();
        selectedSeat.clear();
        bookingActivity.getSelectedSeats().setSelectedSeat(selectedSeat);
        ToastUtils.logWarning("TripLog","onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ToastUtils.logWarning("TripLog","onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes work that arrived while the activity was paused: the deferred dialog dismissal
        // and any queued error text.
        if (dismissOnResume && progressDialog != null && ((ManageBookingActivity) getActivity()).resumed) {
            progressDialog.dismiss();
            dismissOnResume = false;
        }
        if (pendingMessage != null) {
            bookingActivity.showErrorDialog(pendingMessage);
            pendingMessage = null;
        }
    }
}
