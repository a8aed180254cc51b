/*
 * Runs the first booking screen, where the user picks airports, trip type, dates, cabin, passenger
 * counts, a coupon and one special-fare option, and then starts a flight search whose result opens
 * flight selection. onCreateView binds the views, restores the dates and wires the listeners. The
 * search button either searches at once or first validates the coupon through promoCallback, which
 * may detour through a login dialog or a balance check before calling startSearchFlights. Airports
 * and route dates sit in static fields that outlive one instance, and most choices are copied onto
 * the host MBEMainActivity. Friends-and-family eligibility is recomputed from stored preferences
 * whenever class, onward date or counts change, and each search is kept in a JSON recent-search
 * list.
 */
package com.valvovia.tsal.activitymbe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.CheckBalanceDTO;
import com.valvovia.tsal.dto.CheckBalanceResponseDTO;
import com.valvovia.tsal.dto.SampleAirportList;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.dto.mbe.promoCode.PromoCodeReq;
import com.valvovia.tsal.dto.mbe.promoCode.PromoReqDTO;
import com.valvovia.tsal.dto.mbe.promoCode.PromoResDTO;
import com.valvovia.tsal.dto.mbe.screen1request.FlightSearchReq;
import com.valvovia.tsal.dto.mbe.screen1request.Itineraries;
import com.valvovia.tsal.dto.mbe.screen1request.RecentSearchDTA;
import com.valvovia.tsal.dto.mbe.screen1request.Screen1ReqDTO;
import com.valvovia.tsal.dto.mbe.screen1request.response.Screen1ResDTO;
import com.valvovia.tsal.dto.minimumFare.Departure;
import com.valvovia.tsal.dto.minimumFare.Fares;
import com.valvovia.tsal.dto.minimumFare.Histogram;
import com.valvovia.tsal.dto.minimumFare.MinimumFareReq;
import com.valvovia.tsal.dto.minimumFare.MinimumFareResponseDTO;
import com.valvovia.tsal.dto.staticData.TravelGuideLines;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.ui.Calendar.CalendarDialog;
import com.valvovia.tsal.ui.Calendar.CalendarLabel;
import com.valvovia.tsal.ui.Calendar.OnDateSelectedListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.utils.GsonHelper;
import com.valvovia.tsal.utils.LocationTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.NumberFormatter;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.widget.MBECalendarViewer;
import com.valvovia.tsal.widget.MBEClassSelectorButtons;
import com.valvovia.tsal.widget.MBEPersonCounter;
import com.valvovia.tsal.widget.MBEPersonCounterAdult;
import com.valvovia.tsal.widget.MBEPersonCounterInfant;

import airport.search.AirportSearchFragment;
import airport.search.DestinationListFragment;
import app.menu.callbacks.CalendarListener;
import repository.CountryRepository;
import app.database.schema.VistaraDbHelper;
import app.dialog2.AlertDialogFragment;
import app.dialog2.AuthenticationDialog;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces so widgets, dialogs and the host can call back in: the
 * counters call onPlusClicked and onMinusClicked, the class selector calls onClassSelected, the
 * calendar dialog calls onDateSelected, the login dialog calls onSuccess, the guidelines dialog
 * calls onAccept, and the host calls onAirportSelected and onRecentSearchSelected.
 */
public class Screen1BookingSearch extends Fragment
        implements MBEMainActivity.AirportSelectionListener,
        MBEMainActivity.RecentSearchListener,
        MBEClassSelectorButtons.ClassSelectedListener,
        MBEPersonCounter.CountChangeListener,  AuthenticationDialog.LoginCallback, TermsAndConditionsDialog.TermsAcceptListener, MBEPersonCounterAdult.CountChangeListener,
        OnDateSelectedListener

{

    /**
     * Flags mirrored from the special-fare radio groups and the trip type. They live in fields
     * rather than in the widgets so that onResume can re-check the groups after the view is
     * rebuilt. domesticRoute is written only by updateRouteLabels and read only by the trip-type
     * button handlers.
     */
    private boolean flexibleDates = false,roundTrip = false,armedForces = false,
            friendsAndFamily = false,seniorCitizen = false,student
            ,domesticRoute;
    /**
     * Passenger counts cached from the counters in onPause, validateSearch and performSearch, and
     * pushed back into the counters in onResume. buildSearchRequest reads these fields and not the
     * counters, so they must be refreshed before a request is built.
     */
    private int adultCount = 1,childCount = 0,infantCount = 0;

    /**
     * promoCode is the coupon text last read from the field. corporateNumber comes from a
     * successful promo response and is sent as the search's coupon code; both search callbacks
     * reset it to empty.
     */
    private String promoCode,corporateNumber = "",tripSelection,cabinClass = "ECONOMY",guidelinesText;
    private CircularProgressDialog progressDialog;
    /**
     * searchPending and pendingMessage hold results that arrived while the host was not resumed;
     * onResume dismisses the dialog and shows the message. clickedDateField is "onward" or
     * "return" and tells the fare-calendar code which date it is editing.
     */
    private boolean searchPending = false;
    private String pendingMessage = null,clickedDateField = "";
    /**
     * Passenger window for the friends-and-family option: it is enabled only when adults plus
     * children lie between minPassengers and maxPassengers, inclusive, and limitApplied is set.
     * The values 4 and 9 are the fallbacks used when no stored range applies.
     */
    private int minPassengers = 4,maxPassengers = 9;
    private boolean limitApplied = false;
    List<SampleAirportList> sampleAirports = new ArrayList<>();

    private Button roundTripButton,searchButton,
            oneWayButton;
    private MBECalendarViewer onwardCalendar,returnCalendar;
    private MBEClassSelectorButtons classSelector;
    private MBEPersonCounter childCounter;
    private MBEPersonCounterInfant infantCounter;
    private MBEPersonCounterAdult adultCounter;
    private ResultListener<Screen1ResDTO> searchCallback;
    private ResultListener<PromoResDTO> promoCallback;
    private EditText couponEdit;
    private LinearLayout studentDiscountLayout,armedDiscountLayout,
            friendsDiscountLayout,seniorDiscountLayout;
    private RadioGroup flexibleDatesGroup,armyGroup,friendsGroup,studentsGroup,seniorGroup;
    private VistaraDbHelper airportSearch;
    private RadioButton friendsYesButton, friendsNoButton;
    private ArrayList<RecentSearchDTA> recentSearches;
    private MBEMainActivity mainActivity;
    private Button fromButton, toButton,recentSearchButton1, recentSearchButton2;
    private LinearLayout offerContainer,recentSearchLayout,noticeLayout;
    private TextView noticeText;
    private Fragment fragment;
    /**
     * Static, so the chosen airports and the route's operating window survive a new fragment
     * instance. routeStartDate and routeEndDate come from the destination airport's from and to
     * dates and bound the calendar dialog.
     */
    private static Airport originAirport,destinationAirport;
    private static Date routeStartDate, routeEndDate;
    /**
     * Start of the friends-and-family date window, parsed per cabin from preferences. An onward
     * date inside the window, ends included, selects fareType "F"; any other onward date selects
     * "G".
     */
    public static Date fareStartDate;
    private Date onwardDate, returnDate;
    private View rootView;
    private ImageView locationIcon;
    private List<Airport> nearbyAirports;
    private LocationTracker locationHelper;
    /**
     * apiDateFormat writes dates for requests and recent-search storage, displayDateFormat writes
     * the route-start date in validation text, and dashDateFormat writes the departure date for
     * analytics.
     */
    public static SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US),
            displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US),
            dashDateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
    /**
     * Parses the stored window dates. It has no explicit locale, so the month abbreviation follows
     * the device's default locale.
     */
    public static SimpleDateFormat fareDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * Applies a picked return date to the return view, this fragment and the host. Unlike the
     * onward listener it leaves the time of day as it is and does no ordering check.
     */
    CalendarListener returnDateListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar date) {
            returnCalendar.setDate2(date.getTime());
            returnDate = date.getTime();
            mainActivity.returnDate = date.getTime();
        }
    };
    private DataHelper dataHelper;
    private final int unusedIndex = -1;
    /**
     * Set by updateOfferVisibility when the student-discount country list contains "IN" on the
     * "trip" site; updateOfferVisibilityForRoute then repeats its cross-border test against "IN".
     */
    boolean tierWarningShown = false;
    /**
     * "F" or "G", chosen by whether the onward date falls inside the window; it decides which
     * passenger-range preference is read.
     */
    public static String fareType = "G";
    /**
     * End of the friends-and-family date window; it stays null until a class branch parses one.
     */
    public static Date fareEndDate = null;
    private LinearLayout recentSearchContainer;
    private TextView viewAllText;
    private ImageView armedInfoIcon,friendsInfoIcon,seniorInfoIcon,studentInfoIcon;
    /**
     * Set by the search button when a travel guideline matches either end of the route.
     * startSearchFlights consumes it by showing the guideline dialog once and clearing it, and the
     * dialog's onAccept re-enters the search.
     */
    private boolean guidelinesAccepted = false;
    /**
     * The bundle captured in onActivityCreated; onPause writes the current dates into this same
     * object through onSaveInstanceState.
     */
    public Bundle savedState;
    /**
     * Handles the balance check made when a promotion needs a logged-in user. On a "200" customer
     * status it stores the account's card type as the user's tier and sends the promo request
     * again, so the promo service sees the refreshed tier.
     */
    private ResultListener<CheckBalanceResponseDTO> balanceCallback = new ResultListener<CheckBalanceResponseDTO>() {
        @Override
        public void onError(ApiError error) {
            // Dismisses any running progress dialog before deciding what to show.
            if(progressDialog != null)
                progressDialog.dismiss();
            // An error without a code shows nothing. A code equal to MAIN_DIALOG_ERROR_CODE goes
            // to the host's success dialog, and any other code shows its message in the alert.
            if (error != null && !TextUtils.isEmpty(error.getErrorCode())) {
                if (error.getErrorCode().equalsIgnoreCase(AnalyticsConstants.MAIN_DIALOG_ERROR_CODE)) {
                    ((MainActivity) getActivity()).showSuccessDialog(error.getErrorMessage());
                } else {
                    showMessage(error.getErrorMessage());
                }
            }
        }

        @Override
        public void onResult(CheckBalanceResponseDTO response) {
            try {
                if (response != null && response.getCustomer() != null) {
                    // Only a "200" status continues. Any other status, a missing customer, or an
                    // exception anywhere in the chain ends here without a message.
                    if (response.getCustomer().getStatusCode().equalsIgnoreCase("200")) {
                        VistaraApplication.getCurrentUser().setCurrentTier(response.getCustomer().getAccountDetails().getCardType());
                        // validateSearch shows its own message and returns false when the form is
                        // incomplete, so no promo request is sent then.
                        if (validateSearch()) {
                            promoCode = couponEdit.getText().toString();
                            PromoReqDTO reqDTO = new PromoReqDTO();
                            PromoCodeReq req = new PromoCodeReq();
                            req.setCh("MOB");
                            req.setPc(promoCode);
                            // Without a user the tier sent is "ALL"; the search-button path sends
                            // an empty tier in that case instead.
                            if(VistaraApplication.getCurrentUser() != null) {
                                req.setTi(VistaraApplication.getCurrentUser().getCurrentTier());
                                req.setFfid(VistaraApplication.getCurrentUser().getFfpNumber());
                            }else{
                                req.setTi("ALL");
                            }
                            // Class names map to the one-letter codes E, P and B; any other
                            // selector value leaves the class code unset.
                            switch (classSelector.getSelectedClass()) {
                                case "ECONOMY":
                                    req.setCc("E");
                                    break;
                                case "PREMIUM":
                                    req.setCc("P");
                                    break;
                                case "BUSINESS":
                                    req.setCc("B");
                                    break;
                            }
                            req.setOr(originAirport.getAirportCode());
                            req.setDe(destinationAirport.getAirportCode());
                            // Infants are left out of the promo passenger total, which counts
                            // adults and children only.
                            req.setPx(adultCounter.getCount() + childCounter.getCount());
                            req.setOd(apiDateFormat.format(onwardDate));
                            // Round trips add the return date and trip type "R"; one-way trips
                            // send "O" with no return date.
                            if (roundTrip) {
                                req.setTt("R");
                                req.setRd(apiDateFormat.format(returnDate));
                            } else {
                                req.setTt("O");
                            }
                            reqDTO.setPromoCodeReq(req);
                            dataHelper.applyPromoCode(promoCallback, reqDTO, Screen1BookingSearch.class.getSimpleName());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Supplies prices for the fare calendar. Each histogram day that has at least one fare becomes
     * a label with the first fare's currency symbol and its abbreviated total price. An error
     * opens the calendar with no labels.
     */
    private ResultListener<MinimumFareResponseDTO> fareCallback = new ResultListener<MinimumFareResponseDTO>() {
        @Override
        public void onError(ApiError error) {
            if (progressDialog.isVisible())
                progressDialog.dismiss();
            ArrayList<CalendarLabel> dateLabelList = new ArrayList<>();
            showFareCalendar(dateLabelList);
        }

        @Override
        public void onResult(MinimumFareResponseDTO response) {
            if (progressDialog.isVisible())
                progressDialog.dismiss();
            if (response != null && response.getHistogram() != null && response.getHistogram().size() > 0) {
                ArrayList<CalendarLabel> dateLabelList = new ArrayList<>();
                // Only the first fare of each day is read, matching the fares limit of 1 that
                // loadFareCalendarFor puts in the request.
                for (Histogram histogram : response.getHistogram()) {
                    if (histogram.getFares().size() > 0) {
                        CalendarLabel label = new CalendarLabel();
                        label.setDate(histogram.getDate());
                        label.setCurrency(((Fares) histogram.getFares().get(0)).getPriceSpecification().getCurrencySymbol());
                        label.setLabel(NumberFormatter.abbreviate(((Fares) histogram.getFares().get(0)).getPriceSpecification().getTotalPrice()));
                        dateLabelList.add(label);
                    }
                }
                showFareCalendar(dateLabelList);
            }
        }
    };

    /**
     * setRetainInstance keeps this object across configuration changes, so instance fields such as
     * dates, counts and flags survive while the view is rebuilt.
     */
    public static Screen1BookingSearch newInstance() {
        Screen1BookingSearch fragment = new Screen1BookingSearch();
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Registered as a field initializer, since activity-result launchers must be registered before
     * the fragment is created. A grant continues straight into the GPS check; a denial does
     * nothing.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    if (isGranted) {
                        checkGpsAndLocate();
                    }
                }
            }
    );

    /**
     * Called after a successful login; clicking the search button again re-runs the guideline
     * check and coupon validation with the user now present.
     */
    @Override
    public void onSuccess() {
        searchButton.performClick();
    }

    /**
     * Class limits are recomputed before the passenger check so that updatePassengerLimits
     * compares the new total with a fresh range.
     */
    @Override
    public void onMinusClicked() {
        updatePassengerLimitsForClass();
        updatePassengerLimits();
    }

    @Override
    public void onPlusClicked() {
        updatePassengerLimitsForClass();
        updatePassengerLimits();
    }

    /**
     * Opens the calendar dialog bounded by minDate and maxDate, preselecting selectedDate or today
     * when it is null. The last two arguments are a range start and end: with showFromInitialDate
     * the start is minDate, otherwise it is now, and the end is maxDate. The pick comes back
     * through onDateSelected.
     */
    public void showCalendarDialog(Date minDate, Date maxDate, Date selectedDate, ArrayList<CalendarLabel> labelList, boolean showFromInitialDate) {
        Calendar calendarMin = Calendar.getInstance();
        Calendar calendarMax = Calendar.getInstance();
        calendarMin.setTime(minDate);
        calendarMax.setTime(maxDate);
        Date initialDate = selectedDate != null ? selectedDate : Calendar.getInstance().getTime();

        Calendar dateFrom = Calendar.getInstance();
        // This local shadows the returnDate field; it is only the range end handed to the dialog.
        Calendar returnDate = Calendar.getInstance();

        if (showFromInitialDate) {
            dateFrom.setTime(minDate);
        }
        returnDate.setTime(maxDate);
        CalendarDialog customDialog = new CalendarDialog(calendarMin, calendarMax, initialDate, labelList, dateFrom, returnDate);
        customDialog.setOnDateSelectedListener(this);
        customDialog.show(getChildFragmentManager(), "customDialog");
    }

    /**
     * Sends the picked date to the listener of whichever field opened the dialog; the calendar
     * click handlers set clickedDateField before the dialog opens.
     */
    @Override
    public void onDateSelected(Date selectedDate) {
        Calendar returnDate = Calendar.getInstance();
        returnDate.setTime(selectedDate);
        if (clickedDateField.equals("onward")) {
            onwardDateListener.onCalendarChanged(returnDate);
        }
        if (clickedDateField.equals("return")) {
            returnDateListener.onCalendarChanged(returnDate);
        }
    }

    /**
     * Refills the form from a stored search. Each part is applied only when present, both to this
     * fragment's fields and to the host's copies, and view updates are skipped when the fragment
     * is not attached. Route dates that fail to parse keep the previous window.
     */
    @Override
    public void onRecentSearchSelected(RecentSearchDTA selectedSearch) {
        if(selectedSearch.getAirtortOrigin()!=null) {
            originAirport = selectedSearch.getAirtortOrigin();
            mainActivity.departureAirport = selectedSearch.getAirtortOrigin();
            if (isAdded()) {
                fromButton.setText(originAirport.getAirportName() + " (" + originAirport.getAirportCode() + ")");
                fromButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            }
        }
        if(selectedSearch.getAirtortDestination()!= null) {
            destinationAirport = selectedSearch.getAirtortDestination();
            mainActivity.arrivalAirport = selectedSearch.getAirtortDestination();
            try {
                routeStartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(selectedSearch.getAirtortDestination().getFromDate());
                routeEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(selectedSearch.getAirtortDestination().getToDate());
            } catch (ParseException p) {
            }
            if (isAdded()) {
                toButton.setText(selectedSearch.getAirtortDestination().getAirportName() + " (" + selectedSearch.getAirtortDestination().getAirportCode() + ")");
                toButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
            }
        }
        // performClick runs the trip-type handler, so button colours, the return calendar's state
        // and offer visibility follow the restored trip type, not just the flag.
        if(selectedSearch.getRoundTrip()!=null) {
            mainActivity.isRoundTrip = selectedSearch.getRoundTrip();
            roundTrip = selectedSearch.getRoundTrip();
            if (selectedSearch.getRoundTrip()) {
                if (isAdded())
                    roundTripButton.performClick();
            }else {
                if (isAdded())
                    oneWayButton.performClick();
            }
        }

        if(selectedSearch.getClassCabinet()!=null) {
            mainActivity.travelClass = selectedSearch.getClassCabinet();
            cabinClass = selectedSearch.getClassCabinet();
            // Any stored class other than ECONOMY or PREMIUM, ignoring case, selects BUSINESS.
            if (isAdded())
                classSelector.setClassSelected(cabinClass.equalsIgnoreCase("ECONOMY") ? "ECONOMY" : cabinClass.equalsIgnoreCase("PREMIUM") ? "PREMIUM" : "BUSINESS");
        }
        // A stored onward date on or before today is replaced by today in the stored object, then
        // applied. Example: an onward date three days ago becomes today, while one a week ahead is
        // kept.
        if(selectedSearch.getOnwardsDate()!=null) {
            Date date1 = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todaysDate = dateFormat.format(date1);
            Date date2;
            try {
                date1 = dateFormat.parse(selectedSearch.getOnwardsDate());
                date2 = dateFormat.parse(todaysDate);
                if(date1.compareTo(date2)<0||date1.compareTo(date2) == 0)
                    selectedSearch.setOnwardsDate(todaysDate);
                onwardCalendar.setDate2(selectedSearch.getOnwardsDate());
                onwardDate = apiDateFormat.parse(selectedSearch.getOnwardsDate());
                mainActivity.departureDate = apiDateFormat.parse(selectedSearch.getOnwardsDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(onwardDate);
                // Running the onward listener also clears the time to midnight and pulls the
                // host's return date forward if it is now earlier.
                onwardDateListener.onCalendarChanged(calendar);
            } catch (ParseException e) {
            }
        }
        // The return date goes through the same on-or-before-today rule and is then written
        // straight to the fields without the onward listener's ordering step.
        if(selectedSearch.getReturnDate()!=null) {
            Date date1 = Calendar.getInstance().getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String todaysDate = dateFormat.format(date1);
            Date date2;
            try {
                date1 = dateFormat.parse(selectedSearch.getReturnDate());
                date2 = dateFormat.parse(todaysDate);
                if(date1.compareTo(date2)<0||date1.compareTo(date2) == 0)
                    selectedSearch.setReturnDate(todaysDate);
                returnCalendar.setDate2(selectedSearch.getReturnDate());
                returnDate = apiDateFormat.parse(selectedSearch.getReturnDate());
                mainActivity.returnDate = apiDateFormat.parse(selectedSearch.getReturnDate());
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Applies a picked onward date. The view gets the picked instant, then the time is cleared to
     * midnight before the date is stored here and on the host. A host return date earlier than the
     * new onward date is moved up to it, and the friends-and-family limits are recomputed because
     * they depend on the onward date.
     */
    CalendarListener onwardDateListener = new CalendarListener() {
        @Override
        public void onCalendarChanged(Calendar date) {
            onwardCalendar.setDate2(date.getTime());
            // Midnight lets the equals checks against fareStartDate and fareEndDate, which are
            // parsed at midnight, match on whole days.
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            onwardDate = date.getTime();
            mainActivity.departureDate = date.getTime();
            // Limits are recomputed only when the host already has a return date; on the first
            // call from bindViews it may not yet.
            if (mainActivity.returnDate != null) {
                if (mainActivity.returnDate.before(mainActivity.departureDate)) {
                    mainActivity.returnDate = mainActivity.departureDate;
                    returnDate = mainActivity.returnDate;
                }
                updatePassengerLimitsForClass();
                updatePassengerLimits();
            }
            returnCalendar.setDate2(mainActivity.returnDate);
        }
    };

    /**
     * Onward picks are bounded by the route window and start from now; return picks start at the
     * onward date, so the dialog offers no return date before the outbound one.
     */
    public void showFareCalendar(ArrayList<CalendarLabel> dateLabelList){
        if (clickedDateField.equals("onward")) {
            this.showCalendarDialog(routeStartDate, routeEndDate, onwardDate,dateLabelList, false);
        }
        if (clickedDateField.equals("return")) {
            this.showCalendarDialog(onwardDate, routeEndDate, returnDate,dateLabelList, true);
        }
    }

    /**
     * Prices are fetched only when the master calendar-fare flag is on and the flag for the
     * current trip type is on: the one-way flag counts only for one-way trips and the return flag
     * only for round trips. Example: a round trip with the return flag off opens a plain calendar
     * with no labels.
     */
    private void loadFareCalendar() {
        ArrayList<CalendarLabel> dateLabelList=new ArrayList<>();
        if (AppPrefs.getIsCalendarFareReq(requireContext()) && (AppPrefs.getIsOneWayCalendarFareReq(requireContext())||roundTrip)&&(AppPrefs.getIsReturnWayCalendarFareReq(requireContext())||!roundTrip)) {
            loadFareCalendarFor();
        } else {
            showFareCalendar(dateLabelList);
        }
    }

    /**
     * Enables the friends-and-family group only when adults plus children lies in the
     * minPassengers..maxPassengers range and limitApplied is set; otherwise disables it and checks
     * No. Example: range 4..9 with 3 adults and 2 children gives 5 and enables it. A total of 10
     * disables it and also resets maxPassengers to 9 and clears limitApplied.
     */
    public void updatePassengerLimits() {
        if ((adultCounter.getCount() + childCounter.getCount()) >= minPassengers) {
            if ((adultCounter.getCount() + childCounter.getCount()) > maxPassengers) {
                maxPassengers = 9;
                limitApplied = false;
                setGroupEnabled(friendsGroup, false);
                // Checking No fires the group's listener, which clears friendsAndFamily and
                // re-enables the coupon field.
                friendsGroup.check(R.id.radioButton_friends_and_family_no);
            } else if (limitApplied) {
                setGroupEnabled(friendsGroup, true);
            } else {
                setGroupEnabled(friendsGroup, false);
                friendsGroup.check(R.id.radioButton_friends_and_family_no);
            }
        } else {
            setGroupEnabled(friendsGroup, false);
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
        }
    }

    /**
     * Recomputes the friends-and-family range for the picked cabin. Each branch parses that
     * cabin's window dates, reads the "F" or "G" range preference depending on whether the onward
     * date is inside the window, and applies it. Unlike updatePassengerLimitsForClass, the range
     * is applied whatever the current passenger total is.
     */
    @Override
    public void onClassSelected(String cabinCode) {
        String[] paxValues = null;
        if (cabinCode.equalsIgnoreCase("ECONOMY")) {
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxEconomy(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxEconomy(getActivity())));
            } catch (ParseException e) {

            }
            // The window test is inclusive: an onward date equal to the start or the end date
            // counts as inside.
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                // The range is stored as "min-max" and split on the hyphen. Example: "4-9" gives
                // minPassengers 4, maxPassengers 9 and sets limitApplied.
                paxValues = TextUtils.split(AppPrefs.getFnfPaxCountEconomy(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            } else {
                fareType = "G";
                paxValues = TextUtils.split(AppPrefs.getGFnfPaxCountEconomy(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            }

        } else if (cabinCode.equalsIgnoreCase("PREMIUM")) {
            // The window is cleared first, so a window that fails to parse leaves both dates null
            // and the "G" range is used.
            fareStartDate = null;
            fareEndDate = null;
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxPremium(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxPremium(getActivity())));
            } catch (ParseException e) {

            }
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                paxValues = TextUtils.split(AppPrefs.getFnfPaxCountPremium(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            } else {
                fareType = "G";
                paxValues = TextUtils.split(AppPrefs.getGFnfPaxCountPremium(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            }

        } else if (cabinCode.equalsIgnoreCase("BUSINESS")) {
            fareStartDate = null;
            fareEndDate = null;
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxBusiness(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxBusiness(getActivity())));
            } catch (ParseException e) {

            }
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                paxValues = TextUtils.split(AppPrefs.getFnfPaxCountBusiness(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            } else {
                fareType = "G";
                paxValues = TextUtils.split(AppPrefs.getGFnfPaxCountBusiness(getActivity()), "-");
                if (!TextUtils.isEmpty(paxValues.toString())) {
                    if (paxValues.length > 0) {
                        minPassengers = Integer.parseInt(paxValues[0]);
                        maxPassengers = Integer.parseInt(paxValues[1]);
                        limitApplied = true;
                    }
                } else {
                    maxPassengers = 9;
                    minPassengers = 4;
                    limitApplied = false;
                    setGroupEnabled(friendsGroup, false);
                    friendsGroup.check(R.id.radioButton_friends_and_family_no);
                }
            }

        }

        // A minimum of zero makes the friends-and-family buttons and the info icon unclickable;
        // any other minimum makes them clickable again.
        if (minPassengers == 0) {
            friendsYesButton.setClickable(false);
            friendsNoButton.setClickable(false);
            friendsInfoIcon.setClickable(false);
        } else {
            friendsYesButton.setClickable(true);
            friendsNoButton.setClickable(true);
            friendsInfoIcon.setClickable(true);
        }
        if (minPassengers == 0 && maxPassengers == 0 && !TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity())) && paxValues != null && paxValues.length > 0) {
            minPassengers = Integer.parseInt(paxValues[0]);
            maxPassengers = Integer.parseInt(paxValues[1]);
            limitApplied = true;
        }
        // Enables the group when the total already fits the new range; updatePassengerLimits below
        // refines this.
        if ((adultCounter.getCount() + childCounter.getCount()) >= minPassengers) {
            if ((adultCounter.getCount() + childCounter.getCount()) <= maxPassengers) {
                setGroupEnabled(friendsGroup, true);
            }
        }
        // Without a stored range the option is forced off and set to No.
        if (limitApplied) {
            updatePassengerLimits();
        } else {
            setGroupEnabled(friendsGroup, false);
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
        }

    }

    /**
     * Picks the stored airport with the shortest straight-line distance from the device, using
     * Location.distanceTo in metres. A position of 0, 0 (no fix yet) leaves the origin as it is;
     * the icon can be tapped again once there is a fix. Unparseable airport coordinates stop the
     * search and keep any airport already picked.
     */
    public void detectNearestAirport() {
        try {
            locationHelper = new LocationTracker(getActivity());
            // Without a usable location provider the origin label is reset to "ORIGIN",
            // isBookingActive is set, and no search happens.
            if (!locationHelper.getCanGetLocation()) {
                fromButton.setText("ORIGIN");
                if (!MBEMainActivity.isBookingActive) {
                    MBEMainActivity.isBookingActive = true;
                }
                return;
            }
            double latitude = locationHelper.getLatitude();
            double longitude = locationHelper.getLongitude();

            // A position of exactly 0, 0 skips the search, as the existing note explains.
            if (latitude != 0 || longitude != 0) {
                nearbyAirports = MainActivity.sessionManager.getAirportList(true);
                Location userLocation = new Location("gps");
                userLocation.setLatitude(latitude);
                userLocation.setLongitude(longitude);
                // A distance of -1 means no candidate yet, so the first airport is always taken
                // and each later one replaces it only when strictly closer.
                float distance = -1;
                for (Airport airport : nearbyAirports) {
                    Location airportLocation = new Location("gps");
                    airportLocation.setLatitude(Double.parseDouble(airport.getLattitude()));
                    airportLocation.setLongitude(Double.parseDouble(airport.getLongitude()));
                    float distanceToAirport = userLocation.distanceTo(airportLocation);
                    if (distance == -1 || distanceToAirport < distance) {
                        airport.getAirportName();
                        originAirport = airport;
                        distance = distanceToAirport;
                    }
                }
                // The origin label is written only when the chosen airport has both a name and a
                // code. The host's departureAirport is not updated here.
                if (originAirport.getAirportName() != null && originAirport.getAirportCode() != null) {
                    fromButton.setText(originAirport.getAirportName() + " (" + originAirport.getAirportCode() + ")");
                    fromButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
                }
                return;
            }
        } catch (NumberFormatException | Resources.NotFoundException e) {
            return;
        }
    }

    /**
     * Only checks the permission; the result of the rationale call is ignored and nothing is
     * requested. onResume uses this so that it never prompts by itself.
     */
    public boolean hasLocationPermission(){
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    /**
     * When the permission is missing it starts the request and returns false, and the launcher
     * callback continues into the GPS check on grant. When it is already granted it returns true
     * and the caller continues at once.
     */
    public boolean requestLocationPermission(){
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Needs the GPS provider specifically; when it is off, the settings dialog is shown instead.
     * Any exception is swallowed.
     */
    public void checkGpsAndLocate(){
        try {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGPSEnabled) {
                detectNearestAirport();
            }else {
                showGpsDialog();
            }
        }catch (Exception e){}
    }

    /**
     * Both buttons clear isBookingActive; the positive button also opens the system location
     * settings screen.
     */
    public void showGpsDialog() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("GPS is settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MBEMainActivity.isBookingActive = false;
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            // Setting Negative "Cancel" Button
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MBEMainActivity.isBookingActive = false;
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Inflates and binds the layout, then attaches the click and checked-change listeners and
     * creates promoCallback and searchCallback. Because the callbacks are built here, no search or
     * promo request can be sent before the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mbe_1_booking_search, container, false);
        bindViews(rootView);
        AnalyticsTracker.trackStateWithCategory("Flight search", "Booking", "");

        try {
            SampleAirportList obj_1 = new SampleAirportList();
            obj_1.setName("Bangalore");
            obj_1.setLatitude(13.199149131573364);
            obj_1.setLongitude(77.70685600971427);
            sampleAirports.add(obj_1);

            SampleAirportList obj_2 = new SampleAirportList();
            obj_2.setName("Chennai");
            obj_2.setLatitude(12.981326334936258);
            obj_2.setLongitude(80.1596659097103);
            sampleAirports.add(obj_2);

            SampleAirportList obj_3 = new SampleAirportList();
            obj_3.setName("Delhi");
            obj_3.setLatitude(28.558140362862748);
            obj_3.setLongitude(77.08534602138259);
            sampleAirports.add(obj_3);

            SampleAirportList obj_4 = new SampleAirportList();
            obj_4.setName("Thiruvananthapuram");
            obj_4.setLatitude(8.488174663231678);
            obj_4.setLongitude(76.92404705197539);
            sampleAirports.add(obj_4);
        }catch (Exception e){

        }
        // Tapping the location icon asks for permission when needed; with permission already
        // granted, the GPS check and the nearest-airport search run at once.
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (requestLocationPermission()){
                        checkGpsAndLocate();
                    }
                }catch (Exception e){}

            }
        });

        // A pending logout stored as the string "true" clears the current user once and resets the
        // flag to "false".
        if(!TextUtils.isEmpty(AppPrefs.getShouldLogoutUser(getActivity())) &&AppPrefs.getShouldLogoutUser(getActivity()).equalsIgnoreCase("true")) {
            VistaraApplication.setCurrentUser(null);
            AppPrefs.setShouldLogoutUser(getActivity(),"false");
        }


        // Sets the initial friends-and-family range from the economy preference, since economy is
        // the selector's starting class. A pair with either side zero falls back to the general
        // range preference, and a missing economy preference disables the option with the 4..9
        // fallback.
        if(!TextUtils.isEmpty(AppPrefs.getFnfPaxCountEconomy(getActivity()))){
            String[] values = TextUtils.split(AppPrefs.getFnfPaxCountEconomy(getActivity()), "-");
            if (values != null && (Integer.parseInt(values[0])!=0 && Integer.parseInt(values[1])!=0)) {
                minPassengers =  Integer.parseInt(values[0]);
                maxPassengers =  Integer.parseInt(values[1]);
                limitApplied = true;
            } else {
                if(!TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity()))) {
                    String[] values1 = TextUtils.split(AppPrefs.getFnfPaxCount(getActivity()), "-");
                    if (values1 != null) {
                        minPassengers =  Integer.parseInt(values1[0]);
                        maxPassengers =  Integer.parseInt(values1[1]);
                        limitApplied = true;
                    }
                }
            }
        }else{
            maxPassengers = 9;
            minPassengers = 4;
            limitApplied = false;
            setGroupEnabled(friendsGroup, false);
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
        }
        updatePassengerLimits();
        // A total below the minimum leaves the friends-and-family option on No.
        if ((adultCounter.getCount() + childCounter.getCount()) < minPassengers && (adultCounter.getCount() + childCounter.getCount()) <= maxPassengers) {
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
        }
        // Opens the origin picker. When online and the local airport table is empty, the route
        // configuration is downloaded and saved first, and the picker opens only if airports exist
        // afterwards. Offline, or with airports already stored, the picker opens straight away.
        fromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MainActivity.isLogoutPending = true;
                    if (NetworkUtils.isNetworkAvailable(requireActivity())) {
                        if (airportSearch.getAirportList(true) == null || airportSearch.getAirportList(true).size() <= 0) {
                            progressDialog = CircularProgressDialog.newInstance("Getting Flight Info...");
                            progressDialog.setCancelable(false);
                            progressDialog.show(getChildFragmentManager(), "Getting Flight Info...");
                            dataHelper.fetchBookingConfig(new ResultListener<Book>() {
                                @Override
                                public void onError(ApiError error) {
                                    progressDialog.dismiss();
                                    // The fragment may have been detached while the request ran;
                                    // returning early avoids resource lookups without a context.
                                    if (getContext() == null)
                                        return;
                                    if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                                        String msg = error.getErrorMessage();
                                        showMessage(msg);
                                    } else {
                                        showMessage(getResources().getString(R.string.booking_service_unavailable));
                                    }
                                }

                                @Override
                                public void onResult(Book dtoResponse) {
                                    progressDialog.dismiss();
                                    if (getContext() == null)
                                        return;
                                    if (dtoResponse != null) {
                                        try {
                                            // A failure while saving the route data is swallowed;
                                            // the size check that follows then decides between the
                                            // picker and the no-routes message.
                                            airportSearch.saveFlightPairs(dtoResponse);
                                        } catch (Exception e) {
                                        }
                                        if (airportSearch.getAirportList(true) != null && airportSearch.getAirportList(true).size() > 0) {
                                            showFromAirportPicker();
                                        } else {
                                            showMessage(getResources().getString(R.string.booking_flight_route_unavailable));
                                        }
                                    }
                                }
                            }, "airportdetails2");
                        }else
                            showFromAirportPicker();
                    }else
                        showFromAirportPicker();
                }catch (Exception e){}
            }
        });
        // The destination list is built from the chosen origin and given the booking_to id, which
        // onAirportSelected uses to tell which button a pick belongs to.
        toButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show warning if from airport not selected
                MainActivity.isLogoutPending = false;
                if (originAirport == null || originAirport.getAirportName().length() < 1) {
                    showMessage(getResources().getString(R.string.booking_select_departure_city));
                    return;
                }

                fragment = DestinationListFragment.newInstance(R.id.booking_to, originAirport);
                mainActivity.setAtRootScreen(false);
                ((MBEMainActivity) getActivity()).addFragment(fragment, DestinationListFragment.class.getSimpleName());
            }
        });
        // Switches to round trip: highlights the button, enables and brightens the return
        // calendar, records "R", and refreshes labels and offers. The counter rules run in order,
        // so a later enable overrides an earlier disable; for example, senior citizen with
        // domesticRoute set and no student ends with the counters enabled. The student offer is
        // disabled and set to No for round trips.
        roundTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oneWayButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray));
                oneWayButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));

                roundTripButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                roundTripButton.setTextColor(getResources().getColor(R.color.vistara_purple));

                roundTrip = true;
                returnCalendar.setClickable(true);
                returnCalendar.setAlpha(1);
                tripSelection = "R";
                updateRouteLabels();
                if(seniorCitizen) {
                    disablePassengerCounters();
                }
                if(domesticRoute&&!student){
                    enablePassengerCounters();
                }
                if(domesticRoute&&!seniorCitizen&&!armedForces){
                    enablePassengerCounters();
                }
                setGroupEnabled(studentsGroup, false);
                studentsGroup.check(R.id.radioButton_students_offer_no);
            }
        });
        // Switches to one way: dims and disables the return calendar and records "O". The counters
        // are disabled for a senior citizen, or for a student who is not also armed forces, since
        // && binds tighter than ||. They are enabled again when domesticRoute is set and student
        // is not. The student group is enabled and reset to No, and offer visibility is
        // recomputed.
        oneWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundTripButton.setBackgroundColor(getResources().getColor(R.color.vistara_gray));
                roundTripButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
                oneWayButton.setBackgroundColor(getResources().getColor(android.R.color.white));
                oneWayButton.setTextColor(getResources().getColor(R.color.vistara_purple));
                roundTrip = false;
                returnCalendar.setClickable(false);
                returnCalendar.setAlpha((float) 0.3);
                tripSelection = "O";
                if(seniorCitizen||student&&!armedForces){
                    disablePassengerCounters();
                }else{
                    enablePassengerCounters();
                }
                if(domesticRoute&&!student){
                    enablePassengerCounters();
                }
                setGroupEnabled(studentsGroup, true);
                studentsGroup.check(R.id.radioButton_students_offer_no);
                updateOfferVisibility();
            }
        });

        // Fare dates depend on the route window, so both airports must be chosen before the onward
        // calendar opens.
        onwardCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show warning if from and destination airports are not selected
                if (originAirport == null || originAirport.getAirportName().length() < 1 ||
                        destinationAirport == null || destinationAirport.getAirportName().length() < 1) {
                    showMessage("* " + getResources().getString(R.string.booking_select_departure_destination_city));
                    return;
                }
                clickedDateField = "onward";
                loadFareCalendar();
            }
        });

        // The same airport check applies to the return date, whose fares are requested for the
        // reversed route.
        returnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show warning if from and destination airports are not selected
                if (originAirport == null || originAirport.getAirportName().length() < 1 ||
                        destinationAirport == null || destinationAirport.getAirportName().length() < 1) {
                    showMessage("* " + getResources().getString(R.string.booking_select_departure_destination_city));
                    return;
                }
                clickedDateField = "return";
                loadFareCalendar();
            }
        });

        // The guideline loop keeps the last entry whose airport code matches either end of the
        // route; with an end not chosen yet it matches nothing, and validateSearch says which is
        // missing. An empty coupon field searches at once and drops any stored promo details. A
        // filled field validates first, sends the promo request, and only starts the search from
        // promoCallback on success.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (TravelGuideLines travelGuideLines : MainActivity.travelGuideLines) {
                    if (originAirport != null && destinationAirport != null && (travelGuideLines.getAirportCode().equals(originAirport.getAirportCode()) || travelGuideLines.getAirportCode().equals(destinationAirport.getAirportCode()))){
                        guidelinesAccepted = true;
                        guidelinesText = travelGuideLines.getuRL();
                    }
                }
                if (TextUtils.isEmpty(couponEdit.getText().toString())) {
                    startSearchFlights();
                    if(!TextUtils.isEmpty(AppPrefs.getPromocodeDetails(getActivity()))){
                        AppPrefs.setPromocodeDetails(mainActivity,"");
                    }
                } else {
                    // validateSearch shows its own message when anything is missing, so an
                    // incomplete form sends no promo request. The tier is the user's stored tier
                    // when known, otherwise empty.
                    if (validateSearch()) {
                        promoCode = couponEdit.getText().toString();
                        PromoReqDTO reqDTO = new PromoReqDTO();
                        PromoCodeReq req = new PromoCodeReq();
                        req.setCh("MOB");
                        req.setPc(promoCode);
                        if (VistaraApplication.getCurrentUser() != null && VistaraApplication.getCurrentUser().getCurrentTier() != null) {
                            req.setTi(VistaraApplication.getCurrentUser().getCurrentTier());
                            req.setFfid(VistaraApplication.getCurrentUser().getFfpNumber());
                        } else {
                            req.setTi("");
                        }
                        switch(classSelector.getSelectedClass()){
                            case "ECONOMY"  : req.setCc("E"); break;
                            case "PREMIUM"  : req.setCc("P"); break;
                            case "BUSINESS" : req.setCc("B"); break;
                        }
                        req.setOr(originAirport.getAirportCode());
                        req.setDe(destinationAirport.getAirportCode());
                        req.setPx(adultCounter.getCount()+childCounter.getCount());
                        req.setOd(apiDateFormat.format(onwardDate));
                        if(roundTrip) {
                            req.setTt("R");
                            req.setRd(apiDateFormat.format(returnDate));
                        }else {
                            req.setTt("O");
                        }
                        reqDTO.setPromoCodeReq(req);
                        // The dialog stays up until promoCallback dismisses it, hands over to the
                        // login dialog, or starts the search.
                        progressDialog = CircularProgressDialog.newInstance("Validating promo code...");
                        progressDialog.setCancelable(false);
                        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
                        dataHelper.applyPromoCode(promoCallback,reqDTO, Screen1BookingSearch.class.getSimpleName());
                    }
                }
            }
        });

        // Only records the flag; performSearch also copies it onto the host's isDomesticTrip
        // field.
        flexibleDatesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_datesflexible_yes:
                        flexibleDates = true;
                        break;
                    case R.id.radioButton_datesflexible_no:
                        flexibleDates = false;
                        break;
                }
            }
        });

        // Yes clears and locks the coupon and sets the other three offers to No through
        // applyArmedMode. No unlocks the coupon and re-enables the premium and business class
        // buttons.
        armyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_army_yes:
                        armedForces = true;
                        applyArmedMode(true);
                        break;

                    case R.id.radioButton_army_no:
                        applyArmedMode(false);
                        armedForces = false;
                        break;
                }

            }
        });
        // Yes makes friends-and-family exclusive: applyFriendsAndFamilyMode sets the other three
        // groups to No, clears armedForces and locks the coupon.
        friendsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_friends_and_family_yes:
                        friendsAndFamily = true;
                        applyFriendsAndFamilyMode(true);
                        break;

                    case R.id.radioButton_friends_and_family_no:
                        applyFriendsAndFamilyMode(false);
                        friendsAndFamily = false;
                        break;
                }

            }
        });
        // Yes turns off armed forces and senior citizen if they are set, clears and locks the
        // coupon, forces friends-and-family off, and locks the child and infant counters at zero.
        // The final check keeps Yes selected after the other groups' listeners have run. No
        // unlocks the coupon and counters and reruns the friends-and-family check.
        studentsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_students_offer_no:
                        enableFormInputs();
                        enablePassengerCounters();
                        student = false;
                        break;
                    case R.id.radioButton_students_offer_yes:
                        student = true;
                        if(armedForces) {
                            armyGroup.check(R.id.radioButton_army_no);
                        }
                        if(seniorCitizen) {
                            seniorGroup.check(R.id.radioButton_senior_citizens_no);
                        }
                        resetSearchOptions();
                        disablePassengerCounters();
                        studentsGroup.check(R.id.radioButton_students_offer_yes);
                        break;
                }
            }
        });
        // Yes makes senior citizen exclusive of the other offers and locks the child and infant
        // counters at zero; No unlocks the coupon and the counters.
        seniorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_senior_citizens_yes:
                        seniorCitizen = true;
                        applyDiscountMode(true);
                        disablePassengerCounters();
                        break;

                    case R.id.radioButton_senior_citizens_no:
                        applyDiscountMode(false);
                        seniorCitizen = false;
                        enablePassengerCounters();
                        break;
                }
            }
        });
        // Info icons show description text held in preferences.
        armedInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessage(AppPrefs.getArmedDesc(getActivity()));
            }
        });


        // Builds the help text from the selected class's two description preferences with the
        // current minimum passenger count between them. Example: a minimum of 4 gives the first
        // description, then "4 ", then the second description.
        friendsInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classSelector.selectedClass == "ECONOMY") {
                    showMessage(AppPrefs.getFnfDesc1Economy(getActivity()) + minPassengers + " " + AppPrefs.getFnfDesc2Economy(getActivity()));
                }else if (classSelector.selectedClass == "PREMIUM") {
                    showMessage(AppPrefs.getFnfDesc1Premium(getActivity()) + minPassengers + " " + AppPrefs.getFnfDesc2Premium(getActivity()));
                }else if (classSelector.selectedClass == "BUSINESS") {
                    showMessage(AppPrefs.getFnfDesc1Business(getActivity()) + minPassengers + " " + AppPrefs.getFnfDesc2Business(getActivity()));
                }


            }
        });

        seniorInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessage(AppPrefs.getSeniorDesc(getActivity()));
            }
        });
        studentInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessage(AppPrefs.getStudentDesc(getActivity()));
            }
        });

        // On a promo error the error body is parsed as a promo response. Without a promo part, the
        // service-unavailable text is shown. Otherwise each message is collected, except the login
        // message, which starts a balance check for a logged-in user or opens the login dialog. A
        // body that is not JSON falls back to the error's message or a fixed text. Stored promo
        // details are then cleared.
        promoCallback = new ResultListener<PromoResDTO>() {
            @Override
            public void onError(ApiError error) {
                try {
                    PromoResDTO errorDTO = new Gson().fromJson(new JSONObject(error.getErrorBody()).toString(), PromoResDTO.class);
                    if(errorDTO.getPromoCodeRes() == null) {
                        String msg = getResources().getString(R.string.booking_service_unavailable);
                        showMessage(msg);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                    else {
                        String msg = "";
                        // Messages are joined with a leading newline each, so the dialog text
                        // begins with a line break.
                        for(String message : errorDTO.getPromoCodeRes().getMessageList()) {
                            if (message.equalsIgnoreCase("You should login to avail this promotion")) {
                                if (VistaraApplication.getCurrentUser() != null)
                                    checkBalance();
                                else {
                                    try {
                                        if (progressDialog != null)
                                            progressDialog.dismiss();
                                        AuthenticationDialog dialog1 = new AuthenticationDialog();
                                        dialog1.setLoginListener(Screen1BookingSearch.this);
                                        dialog1.show(getChildFragmentManager(), "");
                                    }catch (Exception e){

                                    }
                                }
                            }else {
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                msg += "\n" + message;
                            }
                        }
                        if(!TextUtils.isEmpty(msg))
                            showMessage(msg);
                    }
                }catch (JSONException j){
                    if(progressDialog!=null)
                        progressDialog.dismiss();
                    if(!TextUtils.isEmpty(error.getErrorMessage()))
                        showMessage(error.getErrorMessage());
                    else
                        showMessage("Unable to apply this promo code. Please contact Acme Air customer care.");
                }
                if(!TextUtils.isEmpty(AppPrefs.getPromocodeDetails(requireActivity()))){
                    AppPrefs.setPromocodeDetails(mainActivity,"");
                }
            }

            // A SUCCESS status closes the dialog and starts the search. A corporate number is kept
            // for the request and stored with the promo code and promotion name as one
            // comma-separated preference; example: number C1, code ABC and promotion P are stored
            // as "C1,ABC,P". Any other status lists its messages, and the login message first asks
            // for confirmation.
            @Override
            public void onResult(PromoResDTO resDTO) {
                try {
                    if(getContext() == null || getActivity() == null) {
                          /* Do nothing as context is not available */
                    } else {
                        if (resDTO.getPromoCodeRes().getStatusCode().equalsIgnoreCase("SUCCESS")) {
                            if(progressDialog != null)
                                progressDialog.dismiss();
                            if (!TextUtils.isEmpty(resDTO.getPromoCodeRes().getCorporateNumber())) {
                                corporateNumber = resDTO.getPromoCodeRes().getCorporateNumber();
                                AppPrefs.setPromocodeDetails(requireActivity(),corporateNumber+","
                                +promoCode+","
                                +resDTO.getPromoCodeRes().getPromotionName());
                            } else{
                                corporateNumber = "";
                            }
                            startSearchFlights();
                        } else {
                            String msg = "";
                            for(String message : resDTO.getPromoCodeRes().getMessageList()) {
                                if (message.equalsIgnoreCase("You should login to avail this promotion")) {
                                    // Only YES continues: a logged-in user gets a balance check,
                                    // which resends the promo with the refreshed tier; otherwise
                                    // the login dialog opens, and its onSuccess clicks the search
                                    // button again.
                                    AlertDialogFragment dialog = AlertDialogFragment.newDoubleInstance(AlertDialogFragment.DialogType.DOUBLE, "", message + " - Do you wish to proceed with login?", "YES", "NO");
                                    dialog.setCancelable(false);
                                    dialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener() {
                                        @Override
                                        public void onPositiveClick() {
                                            if (VistaraApplication.getCurrentUser() != null)
                                                checkBalance();
                                            else {
                                                try {
                                                    if (progressDialog != null)
                                                        progressDialog.dismiss();
                                                    AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.SEARCH_FLIGHT_LABEL, AnalyticsConstants.BOOKING_FUNNEL_REACHED_LABEL);
                                                    HashMap<String, String> eventValues = new HashMap<>();
                                                    eventValues.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.LOGIN_LABEL);
                                                    eventValues.put(AnalyticsConstants.USER_LOGIN_SOURCE_KEY, AnalyticsConstants.SEARCH_FLIGHT_LABEL);
                                                    eventValues.put(AnalyticsConstants.USER_LOGIN_TYPE_KEY, AnalyticsConstants.NORMAL_LOGIN_LABEL);
                                                    AnalyticsTracker.trackActionWithData(eventValues, AnalyticsConstants.FINAL_LOGIN_CTA_LABEL);
                                                    AuthenticationDialog dialog1 = new AuthenticationDialog();
                                                    dialog1.setLoginListener(Screen1BookingSearch.this);
                                                    dialog1.show(getChildFragmentManager(), "");
                                                } catch (Exception e) {
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNegativeClick() {
                                        }

                                        @Override
                                        public void onNeutralClick() {
                                        }
                                    });
                                    dialog.show(getChildFragmentManager(), ManageBookingActivity.class.getSimpleName());
                                } else {
                                    if (progressDialog != null)
                                        progressDialog.dismiss();
                                    msg += "\n" + message;
                                }
                            }
                            if(!TextUtils.isEmpty(msg))
                                showMessage(msg);
                        }
                    }
                } catch (Exception e) {
                     /* Do nothing */
                }
            }
        };

        // Handles the flight search. Both paths clear corporateNumber, and when the host is not
        // resumed they set searchPending so that onResume dismisses the progress dialog later.
        searchCallback = new ResultListener<Screen1ResDTO>() {
            @Override
            public void onError(ApiError error) {
                // On error the timers stop and the session id is dropped, so the next search
                // starts without it.
                mainActivity.stopTimers();
                if(progressDialog!=null)
                    if(progressDialog.isVisible())
                        if(((MBEMainActivity) getActivity()).isResumed)
                            progressDialog.dismiss();
                corporateNumber = "";
                if (!((MBEMainActivity) getActivity()).isResumed)
                    searchPending = true;
                mainActivity.setJsessionId(null);
                // Codes A0001 and A0003 go to the activity's timeout handling first. If that does
                // not handle them, the service-unavailable text is shown with the code in
                // brackets. With neither a message nor a code, a toast is shown instead.
                if (error !=null && error.getErrorMessage()!=null && !"A0001".equalsIgnoreCase(error.getErrorCode())&&!"A0003".equalsIgnoreCase(error.getErrorCode())) {
                    pendingMessage = error.getErrorMessage();
                }else{
                    if(error != null && error.getErrorCode() != null && ((MBEMainActivity) getActivity()).handleTimeoutError(error.getErrorCode())){

                    }else{
                        if(error != null && error.getErrorCode() != null)
                            pendingMessage = getResources().getString(R.string.booking_service_unavailable) + "("+error.getErrorCode()+")";
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.booking_service_unavailable),Toast.LENGTH_SHORT).show();
                    }
                }
                // A message is shown only while the host is resumed; otherwise it waits in
                // pendingMessage for onResume.
                if (pendingMessage != null)
                if(((MBEMainActivity) getActivity()).isResumed) {
                    showMessage(pendingMessage);
                    pendingMessage = null;
                }
            }

            @Override
            public void onResult(Screen1ResDTO resDTO) {
                try {
                    if (getActivity() == null || getContext() == null) {
						/* Do nothing as context is not available */
                    } else {
                        // Fare rules for both directions are saved and loaded into the host before
                        // the session id and page ticket are stored.
                        MainActivity.sessionManager.saveFareRules(resDTO.getFlightSearchRes().getFareRulesCountry());
                        MainActivity.sessionManager.saveFareRulesReturn(resDTO.getFlightSearchRes().getFareRulesCountryReturn());
                        ((MBEMainActivity) requireContext()).loadOutboundFareRules();
                        ((MBEMainActivity) requireContext()).loadReturnFareRules();
                        mainActivity.setJsessionId(resDTO.getFlightSearchRes().getHeaders().getJsessionId());
                        mainActivity.setRecordLocator(resDTO.getFlightSearchRes().getHeaders().getPageTicket());
                        if (progressDialog != null)
                            if (progressDialog.isVisible())
                                if (((MBEMainActivity) requireActivity()).isResumed)
                                    progressDialog.dismiss();
                        corporateNumber = "";
                        if (!((MBEMainActivity) requireActivity()).isResumed)
                            searchPending = true;
                        // An empty itinerary list shows the no-flights snackbar and stays on this
                        // screen.
                        if (resDTO == null || resDTO.getFlightSearchRes() == null || resDTO.getFlightSearchRes().getListItinerary() == null || resDTO.getFlightSearchRes().getListItinerary().size() == 0) {
                            ((MBEMainActivity) requireActivity()).showSnackbar(getResources().getString(R.string.booking_no_flight_warning), rootView);
                        }else {
                            // The route counts as international when the two country codes differ.
                            // The codes are also kept in the host's static savedCabinCode and
                            // savedPromoState fields.
                            AppPrefs.setIsInternational(requireActivity(),!originAirport.getCountryCode().equals(destinationAirport.getCountryCode()));
                            MBEMainActivity.savedCabinCode = originAirport.getCountryCode();
                            MBEMainActivity.savedPromoState = destinationAirport.getCountryCode();
                            if(resDTO.getFlightSearchRes().getError()==null) {
                                String flightDetails = "";
                                if(roundTrip)
                                    flightDetails +=","+originAirport.getAirportCode();
                                else
                                    flightDetails +=","+originAirport.getAirportCode();
                                flightDetails +=","+destinationAirport.getAirportCode();
                                // The inactivity timer starts only when a result opens flight
                                // selection.
                                mainActivity.startInactivityTimer();
                                FlightSelectionFragment flightSelection = FlightSelectionFragment.newInstance(resDTO);
                                ((MBEMainActivity) requireActivity()).setRecordLocator(resDTO.getFlightSearchRes().getHeaders().getPageTicket());
                                ((MBEMainActivity) requireActivity()).addFragment(flightSelection, flightSelection.getClass().getSimpleName());
                            }else if(resDTO.getFlightSearchRes().getError() != null){
                                showMessage(resDTO.getFlightSearchRes().getError().getErrorMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    /* Do nothing */
                }
            }

        };
        // Opens the full recent-search list only when some recent-search data is stored.
        recentSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackStateWithCategory("Recent searches", "Booking", "");
                AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.RECENT_SEARCH_LABEL, AnalyticsConstants.RECENT_SEARCH_ICON_CLICKED_LABEL);
                if (AppPrefs.getRecentSearchData(getActivity()) != null) {
                    mainActivity.setAtRootScreen(false);
                    RecentSearchFragment recentSearchFragment = new RecentSearchFragment();
                    ((MBEMainActivity) getActivity()).addFragment(recentSearchFragment, RecentSearchFragment.class.getSimpleName());
                }
            }
        });
        // The two shortcut buttons map to the first and second stored entries; a missing entry
        // throws, and the exception is ignored.
        recentSearchButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onRecentSearchSelected(recentSearches.get(0));
                }catch (Exception e){}
            }
        });
        recentSearchButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onRecentSearchSelected(recentSearches.get(1));
                }catch (Exception e){}
            }
        });
        // View all reuses the container's click handler.
        viewAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    recentSearchContainer.performClick();
                }catch (Exception e){}
            }
        });
        return rootView;
    }

    /**
     * Clearing isOnSearchScreen lets the next instance try nearest-airport detection again in
     * onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MBEMainActivity.isOnSearchScreen = false;
    }

    /**
     * Applies a pick from an airport list, finding the button by the id that was given to the
     * list. A new origin whose label differs from the old one clears the destination, so a
     * destination from the old origin's routes cannot remain. A destination sets the route window
     * from its from and to dates.
     */
    @Override
    public void onAirportSelected(Airport airport, int airportButtonId) {
        Button airportButton = (Button) rootView.findViewById(airportButtonId);
        String oldTxt = "";
        if (airportButton != null) {
            oldTxt = airportButton.getText().toString();
            airportButton.setText(airport.getAirportName() + " (" + airport.getAirportCode() + ")");
        }
        switch (airportButtonId) {
            case R.id.booking_from:
                originAirport = airport;
                mainActivity.departureAirport = airport;
                // Labels are compared, so picking the same origin again keeps the destination.
                if (!oldTxt.equalsIgnoreCase(airportButton.getText().toString())) {
                    destinationAirport = null;
                    mainActivity.arrivalAirport = null;
                    toButton.setText("DESTINATION");
                }
                break;
            case R.id.booking_to:
                destinationAirport = airport;
                mainActivity.arrivalAirport = airport;
                try {
                    routeStartDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(airport.getFromDate());
                    routeEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(airport.getToDate());
                } catch (ParseException p) {
                    ToastUtils.logWarning(Screen1BookingSearch.class.getSimpleName(), "ParseException Occured-->" + p.getMessage());
                }
                break;
        }
    }

    /**
     * Looks up the views and wires the class and counter listeners, then sets the starting dates
     * and loads the recent searches. It also creates dataHelper and a first progress dialog, which
     * later code uses through isVisible, so those paths need this to have run.
     */
    private void bindViews(View rootView) {
        roundTripButton = (Button) rootView.findViewById(R.id.booking_roundtrip);
        oneWayButton = (Button) rootView.findViewById(R.id.booking_oneway);
        onwardCalendar = (MBECalendarViewer) rootView.findViewById(R.id.onward_calendar);
        returnCalendar = (MBECalendarViewer) rootView.findViewById(R.id.return_calendar);

        classSelector = (MBEClassSelectorButtons) rootView.findViewById(R.id.booking_class_selector);
        classSelector.setListener(this);

        adultCounter = (MBEPersonCounterAdult) rootView.findViewById(R.id.booking_adult_counter);
        adultCounter.setListener(this);
        childCounter = (MBEPersonCounter) rootView.findViewById(R.id.booking_child_counter);
        childCounter.setListener(this);
        infantCounter = (MBEPersonCounterInfant) rootView.findViewById(R.id.booking_infant_counter);
        searchButton = (Button) rootView.findViewById(R.id.booking_search);
        couponEdit = (EditText) rootView.findViewById(R.id.booking_couponcode);
        // AllCaps upper-cases coupon input as it is typed.
        couponEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        studentDiscountLayout = (LinearLayout) rootView.findViewById(R.id.linearStudentDiscount);
        armedDiscountLayout = (LinearLayout) rootView.findViewById(R.id.linearArmedDiscount);
        friendsDiscountLayout = (LinearLayout) rootView.findViewById(R.id.linearFnFDiscount);
        seniorDiscountLayout = (LinearLayout) rootView.findViewById(R.id.linearSeniorCitizenDiscount);
        recentSearchLayout = (LinearLayout) rootView.findViewById(R.id.linear_recent_search);
        flexibleDatesGroup = (RadioGroup) rootView.findViewById(R.id.radio_dates_flexible);
        armyGroup = (RadioGroup) rootView.findViewById(R.id.radio_army_personnel);
        friendsGroup = (RadioGroup) rootView.findViewById(R.id.radio_friends_and_family);
        friendsYesButton = (RadioButton) rootView.findViewById(R.id.radioButton_friends_and_family_yes);
        friendsNoButton = (RadioButton) rootView.findViewById(R.id.radioButton_friends_and_family_no);
        studentsGroup = (RadioGroup) rootView.findViewById(R.id.radio_students_offer);
        seniorGroup = (RadioGroup) rootView.findViewById(R.id.radio_senior_citizens);
        offerContainer = (LinearLayout) rootView.findViewById(R.id.ll_mbe_search_offer_container);
        airportSearch = VistaraDbHelper.getInstance(getActivity());
        friendsInfoIcon = (ImageView) rootView.findViewById(R.id.iv_fnf_info);
        armedInfoIcon = (ImageView) rootView.findViewById(R.id.iv_afp_info);
        seniorInfoIcon = (ImageView) rootView.findViewById(R.id.iv_senior_citizens_offer_info);
        studentInfoIcon = (ImageView) rootView.findViewById(R.id.iv_students_offer_info);
        fromButton = (Button) rootView.findViewById(R.id.booking_from);
        toButton = (Button) rootView.findViewById(R.id.booking_to);
        recentSearchContainer = (LinearLayout) rootView.findViewById(R.id.recentSearch);
        recentSearchButton1 = (Button) rootView.findViewById(R.id.btn_recent_search_1);
        recentSearchButton2 = (Button) rootView.findViewById(R.id.btn_recent_search_2);
        viewAllText = (TextView) rootView.findViewById(R.id.btn_view_all);

        returnCalendar.setTitle("RETURN");
        mainActivity = (MBEMainActivity) getActivity();
        airportSearch = VistaraDbHelper.getInstance(getActivity());
        locationIcon = (ImageView) rootView.findViewById(R.id.imgLocationTrack);
        recentSearches = new ArrayList<>();
        noticeText = (TextView) rootView.findViewById(R.id.tv_airIndiaText_fs);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.ll_airIndiaText_fs);

        WebView myWebView = (WebView) rootView.findViewById(R.id.webviewfs);
        myWebView.getSettings().setJavaScriptEnabled(true);

        try {
            // A non-empty marquee preference is wrapped in an HTML MARQUEE element and loaded into
            // the web view; otherwise the web view is not made visible here.
            if (AppPrefs.getFlightSearchPageMarqueeDesc(requireActivity()) != null && !TextUtils.isEmpty(AppPrefs.getFlightSearchPageMarqueeDesc(requireActivity()))) {
                myWebView.setVisibility(View.VISIBLE);
                String htmlContent = "<html><body>"
                        + "<MARQUEE style=\"font-size: 14px; font-family:sans-serif;\" scrollamount=\"10\">"
                        + AppPrefs.getFlightSearchPageMarqueeDesc(requireActivity())
                        + "</MARQUEE>"
                        + "</body></html>";
                myWebView.loadData(htmlContent, "text/html", "utf-8");
            }
        }catch (Exception e){}

        try{
            if(AppPrefs.getFlightSearchPageContentDesc(requireActivity()) != null) {
                if(!TextUtils.isEmpty(AppPrefs.getFlightSearchPageContentDesc(requireActivity())) ) {
                    // The notice is rendered only on API 24 and later, where the flags overload of
                    // Html.fromHtml exists; older devices skip it.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        noticeText.setText(Html.fromHtml(AppPrefs.getFlightSearchPageContentDesc(requireActivity()),0));
                        noticeLayout.setVisibility(View.VISIBLE);
                        noticeText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }catch (Exception e){}


        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN);
        // By default onward date is set to current date (today's date)
        Calendar calendar = Calendar.getInstance();
        // Without a retained onward date, today is used. The listener is then applied again below
        // with the same calendar, so a retained date is also shown after the view is rebuilt.
        if (onwardDate == null) {
            onwardDate = calendar.getTime();
            onwardDateListener.onCalendarChanged(calendar);
        }else{
            calendar.setTime(onwardDate);
        }
        onwardDateListener.onCalendarChanged(calendar);

        calendar = Calendar.getInstance();
        // Without a retained return date, the default is seven days from now.
        if (returnDate == null) {
            calendar.add(Calendar.DATE, 7);
            returnDate = calendar.getTime();
        }else{
            calendar.setTime(returnDate);
        }
        returnDateListener.onCalendarChanged(calendar);
        String recentSearchJsonString = AppPrefs.getRecentSearchData(getActivity());
        loadRecentSearches();
        dataHelper = DataHelper.getInstance(getActivity());
        // A first, unshown dialog, so the isVisible checks elsewhere have an object to call.
        progressDialog = CircularProgressDialog.newInstance("Searching flights...");
        progressDialog.setCancelable(false);
    }

    /**
     * This method loads the saved search data and
     * displays the latest searches
     */
    private void loadRecentSearches() {
        List<String> searchDataList = new ArrayList<>();
        recentSearches.clear();
        String recentSearchData = AppPrefs.getRecentSearchData(getActivity());
        if (recentSearchData != null) {
            try {
                // The stored data is a JSON array of JSON strings, one search each; an entry whose
                // string cannot be read is skipped and the rest still load.
                JSONArray jsonArray = new JSONArray(recentSearchData);
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        RecentSearchDTA recentSearch;
                        recentSearch = gson.fromJson(jsonArray.getString(i), RecentSearchDTA.class);
                        recentSearches.add(recentSearch);
                    } catch (JSONException j) {
                    }
                }
            } catch (JSONException e) {
            }
        }
        updateRecentSearchesView();

    }

    /**
     * This method displays the latest searches in case the searches can be retrieved
     * from local storage
     */
    private void updateRecentSearchesView() {
        // No entries hides the section. One entry hides the second button, and more than two
        // entries show View all. The button text is filled by updateRecentSearchButtons.
        try {
            if (recentSearches.size() == 0) {
                recentSearchLayout.setVisibility(View.GONE);
            } else {
                if (recentSearchLayout.getVisibility() == View.GONE) {
                    recentSearchLayout.setVisibility(View.VISIBLE);
                }
                if (recentSearches.size() == 1) {
                    recentSearchButton2.setVisibility(View.INVISIBLE);
                }
                if (recentSearches.size() > 2) {
                    viewAllText.setVisibility(View.VISIBLE);
                }
                updateRecentSearchButtons();
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method updates the buttons on homepage with the
     * latest searches. The first button displays the latest
     * search, while the second displays the second latest
     */
    private void updateRecentSearchButtons() {
        try {
            for (int i = 0; i < recentSearches.size(); i++) {
                String title;
                // Round trips and one-way trips use different separators between the airport
                // codes; one-way trips use a hyphen.
                if (recentSearches.get(i).getRoundTrip()) {
                    title = recentSearches.get(i).getAirtortOrigin().getAirportCode() + "\u21cc" + recentSearches.get(i).getAirtortDestination().getAirportCode();
                } else {
                    title = recentSearches.get(i).getAirtortOrigin().getAirportCode() + "-" + recentSearches.get(i).getAirtortDestination().getAirportCode();
                }
                // Here the local returnDate holds the entry's onward date and onwardDate holds its
                // return date; the title prints them in that order, onward first.
                Date onwardDate = null, returnDate = null;
                try {
                    returnDate = apiDateFormat.parse(recentSearches.get(i).getOnwardsDate());
                } catch (ParseException p) {
                }
                try {
                    onwardDate = apiDateFormat.parse(recentSearches.get(i).getReturnDate());
                } catch (ParseException p) {
                }
                String dateTitle = "";
                // Day and short month of the onward date, followed by "-" and the return's day and
                // month when the return parses. One-way entries store "TESTDATE", which does not
                // parse, so they show the onward part only.
                dateTitle = DateFormat.format("dd", returnDate) + " " + DateFormat.format("MMM", returnDate);
                if (onwardDate != null) {
                    String title2 = DateFormat.format("dd", onwardDate) + " " + DateFormat.format("MMM", onwardDate);
                    if (!title2.equals(" "))
                        dateTitle += "-" + title2;
                }
                if (i == 0)
                    recentSearchButton1.setText(title + ", " + dateTitle);
                if (i == 1) {
                    recentSearchButton2.setVisibility(View.VISIBLE);
                    recentSearchButton2.setText(title + ", " + dateTitle);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same window and range lookup as onClassSelected, for the class already selected, but a range
     * is adopted only while adults plus children fit its maximum. When the total exceeds a "0-0"
     * range, the general range preference is used instead, and any other over-limit case keeps the
     * previous range. Example: range "4-6" with 7 passengers keeps the old minimum and maximum.
     */
    public void updatePassengerLimitsForClass() {
        String selectedClass = classSelector.getSelectedClass();
        if (selectedClass.equalsIgnoreCase("ECONOMY")) {
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxEconomy(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxEconomy(getActivity())));
            } catch (ParseException e) {

            }
            String paxCount;
            // The window test is inclusive at both ends, as in onClassSelected.
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                paxCount = AppPrefs.getFnfPaxCountEconomy(getActivity());
            } else {
                fareType = "G";
                paxCount = AppPrefs.getGFnfPaxCountEconomy(getActivity());
            }
            String[] values = TextUtils.split(paxCount, "-");
            if (!TextUtils.isEmpty(values.toString())) {
                if ((adultCounter.getCount() + childCounter.getCount()) <= Integer.parseInt(values[1])) {
                    minPassengers = Integer.parseInt(values[0]);
                    maxPassengers = Integer.parseInt(values[1]);
                    limitApplied = true;
                } else if (Integer.parseInt(values[0]) == 0 && Integer.parseInt(values[1]) == 0 && !TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity()))) {
                    String[] defaultValues = TextUtils.split(AppPrefs.getFnfPaxCount(getActivity()), "-");
                    if (defaultValues != null) {
                        minPassengers = Integer.parseInt(defaultValues[0]);
                        maxPassengers = Integer.parseInt(defaultValues[1]);
                        limitApplied = true;
                    }
                }
            } else {
                maxPassengers = 9;
                minPassengers = 4;
                limitApplied = false;
                setGroupEnabled(friendsGroup, false);
                friendsGroup.check(R.id.radioButton_friends_and_family_no);
            }
        } else if (selectedClass.equalsIgnoreCase("PREMIUM")) {
            fareStartDate = null;
            fareEndDate = null;
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxPremium(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxPremium(getActivity())));
            } catch (ParseException e) {

            }
            String paxCount;
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                paxCount = AppPrefs.getFnfPaxCountPremium(getActivity());
            } else {
                fareType = "G";
                paxCount = AppPrefs.getGFnfPaxCountPremium(getActivity());
            }
            String[] values = TextUtils.split(paxCount, "-");
            if (!TextUtils.isEmpty(values.toString())) {
                if ((adultCounter.getCount() + childCounter.getCount()) <= Integer.parseInt(values[1])) {
                    minPassengers = Integer.parseInt(values[0]);
                    maxPassengers = Integer.parseInt(values[1]);
                    limitApplied = true;
                } else if (Integer.parseInt(values[0]) == 0 && Integer.parseInt(values[1]) == 0 && !TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity()))) {
                    String[] defaultValues = TextUtils.split(AppPrefs.getFnfPaxCount(getActivity()), "-");
                    if (defaultValues != null) {
                        minPassengers = Integer.parseInt(defaultValues[0]);
                        maxPassengers = Integer.parseInt(defaultValues[1]);
                        limitApplied = true;
                    }
                }
            } else {
                maxPassengers = 9;
                minPassengers = 4;
                limitApplied = false;
                setGroupEnabled(friendsGroup, false);
                friendsGroup.check(R.id.radioButton_friends_and_family_no);
            }
        } else if (selectedClass.equalsIgnoreCase("BUSINESS")) {
            fareStartDate = null;
            fareEndDate = null;
            try {
                fareStartDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMinPaxBusiness(getActivity())));
                fareEndDate = fareDateFormat.parse(String.valueOf(AppPrefs.getFnfMaxPaxBusiness(getActivity())));
            } catch (ParseException e) {

            }
            String paxCount;
            if (fareStartDate != null && fareEndDate != null && (onwardDate.equals(fareStartDate) || onwardDate.equals(fareEndDate) || (onwardDate.after(fareStartDate) && onwardDate.before(fareEndDate)))) {
                fareType = "F";
                paxCount = AppPrefs.getFnfPaxCountBusiness(getActivity());
            } else {
                fareType = "G";
                paxCount = AppPrefs.getGFnfPaxCountBusiness(getActivity());
            }
            String[] values = TextUtils.split(paxCount, "-");
            if (!TextUtils.isEmpty(values.toString())) {
                if ((adultCounter.getCount() + childCounter.getCount()) <= Integer.parseInt(values[1])) {
                    minPassengers = Integer.parseInt(values[0]);
                    maxPassengers = Integer.parseInt(values[1]);
                    limitApplied = true;
                } else if (Integer.parseInt(values[0]) == 0 && Integer.parseInt(values[1]) == 0 && !TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity()))) {
                    String[] defaultValues = TextUtils.split(AppPrefs.getFnfPaxCount(getActivity()), "-");
                    if (defaultValues != null) {
                        minPassengers = Integer.parseInt(defaultValues[0]);
                        maxPassengers = Integer.parseInt(defaultValues[1]);
                        limitApplied = true;
                    }
                }
            } else {
                maxPassengers = 9;
                minPassengers = 4;
                limitApplied = false;
                setGroupEnabled(friendsGroup, false);
                friendsGroup.check(R.id.radioButton_friends_and_family_no);
            }
        }

        if (minPassengers == 0) {
            friendsYesButton.setClickable(false);
            friendsNoButton.setClickable(false);
            friendsInfoIcon.setClickable(false);
        } else {
            friendsYesButton.setClickable(true);
            friendsNoButton.setClickable(true);
            friendsInfoIcon.setClickable(true);
        }
        // A 0..0 result is replaced by the general range when one is stored.
        if (minPassengers == 0 && maxPassengers == 0 && !TextUtils.isEmpty(AppPrefs.getFnfPaxCount(getActivity()))) {
            String[] values = TextUtils.split(AppPrefs.getFnfPaxCount(getActivity()), "-");
            if (values != null) {
                minPassengers = Integer.parseInt(values[0]);
                maxPassengers = Integer.parseInt(values[1]);
                limitApplied = true;
            }
        }
    }

    /**
     * Unlocks the child and infant counters and restores full opacity; their current counts are
     * kept. The adult counter is not touched.
     */
    private void enablePassengerCounters() {
        childCounter.setClickable(true);
        infantCounter.setClickable(true);
         // Set Upper limit to 9 passengers only.
        childCounter.setMaxLimit(9);
        infantCounter.setMaxLimit(9);
        childCounter.setAlpha((float) 1);
        infantCounter.setAlpha((float) 1);
    }

    /**
     * Locks the child and infant counters by setting both the limit and the count to 0 and dimming
     * them to half opacity.
     */
    private void disablePassengerCounters() {
        childCounter.setClickable(false);
        infantCounter.setClickable(false);
        childCounter.setMaxLimit(0);
        infantCounter.setMaxLimit(0);
        childCounter.setCount(0);
        infantCounter.setCount(0);
        childCounter.setAlpha((float) 0.5);
        infantCounter.setAlpha((float) 0.5);
    }

    /**
     * This method ensures that the "From" and "Destination" route airport names are updated
     * as and when the value changes
     */
    private void updateRouteLabels() {
        if (originAirport != null && originAirport.getAirportCode() != null) {
            fromButton.setText(originAirport.getAirportName() + " (" + originAirport.getAirportCode() + ")");
            fromButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        }
        if (destinationAirport != null && destinationAirport.getAirportCode() != null) {
            toButton.setText(destinationAirport.getAirportName() + " (" + destinationAirport.getAirportCode() + ")");
            toButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        }
        String origin = null, destination = null;
        if (originAirport != null)
            origin = originAirport.getCountryCode();
        if (destinationAirport != null)
            destination = destinationAirport.getCountryCode();

        // A missing airport or country code makes the route neither domestic nor international, so
        // neither branch below runs.
        boolean isException = (origin == null || destination == null);
        boolean isRoundTrip = false;
        if (tripSelection != null && tripSelection.equalsIgnoreCase("R")) {
            isRoundTrip = true;
        } else {
            isRoundTrip = false;
        }
        boolean isDomestic = !isException && origin.equalsIgnoreCase(destination);
        boolean isInternsational =  !isException && !isDomestic;
        // domesticRoute receives the international result; the trip-type handlers read it.
        domesticRoute = isInternsational;
        // International round trips refresh the offers; domestic routes unlock the counters.
        if (isRoundTrip && isInternsational) {
            updateOfferVisibility();
        } else if (isDomestic) {
            enablePassengerCounters();
        }
    }

    /**
     * This method loads minimum fare pricing for the fare calendar
     */
    private void loadFareCalendarFor(){
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showFareCalendar(new ArrayList<>());
            return;
        }
        // Any visible dialog is closed before the fare-loading dialog replaces it.
        if(progressDialog.isVisible())
            progressDialog.dismiss();
        progressDialog = CircularProgressDialog.newInstance("Getting Fare Details..");
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        MinimumFareReq req = new MinimumFareReq();
        // Return picks ask for fares on the reversed route.
        if (clickedDateField.equals("onward")) {
            req.setOrigin(originAirport.getAirportCode());
            req.setDestination(destinationAirport.getAirportCode());
        }
        if (clickedDateField.equals("return")) {
            req.setOrigin(destinationAirport.getAirportCode());
            req.setDestination(originAirport.getAirportCode());
        }
        req.setFaresLimit(1);
        Departure departure = new Departure();
        // Each start and end Date is turned into its Date.toString text, parsed back with the
        // matching pattern, and then formatted as yyyy-MM-dd for the request. Return picks start
        // at the onward date, onward picks at the route start.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = null, endDate = null;
            if (clickedDateField.equals("return")) {
                startDate = sdf.parse("" + onwardDate);
            } else {
                startDate = sdf.parse("" + routeStartDate);
            }
            endDate = sdf.parse("" + routeEndDate);
            String strnStartDate = sdf2.format(startDate);
            String strnEndDate = sdf2.format(endDate);
            departure.setStart(strnStartDate);
            departure.setEnd(strnEndDate);
        } catch (ParseException p) {
        }
        req.setDeparture(departure);
        // The first ';'-separated part of the selected-country preference is the country key. The
        // currency mapped to that key in the repository, if any, goes into the request's currency
        // list; with no match no currencies are set.
        String[] countryDetails = AppPrefs.getSelectedCountryDetails(requireContext()).split(";");
        CountryRepository countryRepository = new CountryRepository(requireContext());
        String jsonString = GsonHelper.toJson2(countryRepository.getCurrencies());
        List<String> currencies = new ArrayList<>();
        if (countryDetails[0] != null && jsonString != null && !jsonString.equals("")) {
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            Gson gson = new Gson();
            Map<String, String> myMap = gson.fromJson(jsonString, type);
            for (Object o : myMap.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                if (pair.getKey().equals(countryDetails[0]))
                    currencies.add((String) pair.getValue());
            }
        }
        if(currencies.size()>0)
            req.setCurrencies(currencies);
        DataHelper.getInstance(getActivity()).getMinimumFare(fareCallback, req, Screen1BookingSearch.class.getSimpleName());
    }

    /**
     * Shows a one-button alert. executePendingTransactions makes the dialog fragment create its
     * dialog now, so getDialog returns it and the dismiss listener can be attached; dismissing
     * reloads the recent searches.
     */
    void showMessage(String msg) {
        if(getContext() == null)
            return;
        AlertDialogFragment f = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", msg, "close");
        f.setCancelable(false);
        f.show(getChildFragmentManager(), "dialog");
        FragmentManager childFragmentManager = getChildFragmentManager();
        childFragmentManager.executePendingTransactions();
        f.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    loadRecentSearches();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Accepting the guidelines re-enters startSearchFlights; guidelinesAccepted was cleared when
     * the dialog opened, so this time the search goes ahead.
     */
    @Override
    public void onAccept() {
        startSearchFlights();
    }

    /**
     * Restores the widgets from the retained fields: counts, radio groups, cabin and trip type.
     * Checking a group fires its listener, so offer modes and counter locks are applied again in
     * this order, and the trip button's click applies the trip rules last.
     */
    @Override
    public void onResume() {
        super.onResume();
        adultCounter.setCount(adultCount);
        childCounter.setCount(childCount);
        infantCounter.setCount(infantCount);
        setFlexibleChecked(flexibleDates);
        setArmyChecked(armedForces);
        setCabinClass(cabinClass);
        setFriendsChecked(friendsAndFamily);
        setSeniorChecked(seniorCitizen);
        setStudentChecked(student);
        if (roundTrip)
            roundTripButton.performClick();
        else {
            oneWayButton.performClick();
            updateOfferVisibility();
        }
        // A search that finished while the host was paused left its dialog up; it is closed here
        // once the host is resumed.
        if (searchPending) {
            if (progressDialog != null) {
                if (((MBEMainActivity) getActivity()).isResumed) {
                    if (progressDialog.isVisible())
                        progressDialog.dismiss();
                    searchPending = false;
                }
            }
        }
        if (pendingMessage != null) {
            showMessage(pendingMessage);
            pendingMessage = null;
        }
        // Detection on resume runs only when the destination label is empty or still the
        // placeholder, the flag is clear, and permission is already granted; it never prompts.
        String locationText = toButton.getText().toString();
        if(!locationText.isEmpty()&&!locationText.equalsIgnoreCase("DESTINATION")&&!MBEMainActivity.isOnSearchScreen){
            MBEMainActivity.isOnSearchScreen =true;
        }
        if(!MBEMainActivity.isOnSearchScreen) {
            if (hasLocationPermission()) {
                try {
                    detectNearestAirport();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes the dates into savedState and caches the counts so that onResume can restore them on
     * return to this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        mainActivity.hideKeyboard();
        onSaveInstanceState(savedState);
        adultCount = adultCounter.getCount();
        childCount = childCounter.getCount();
        infantCount = infantCounter.getCount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Dates are saved as yyyy-MM-dd strings under onward_date and return_date.
        super.onSaveInstanceState(outState);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        outState.putString("onward_date", format.format(onwardDate));
        outState.putString("return_date", format.format(returnDate));
    }

    /**
     * Reads counts with defaults of 1 adult, 0 children and 0 infants when the keys are absent.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            adultCount = savedInstanceState.getInt("adult_count", 1);
            childCount = savedInstanceState.getInt("child_count", 0);
            infantCount = savedInstanceState.getInt("infant_count", 0);
        }
    }

    /**
     * Replaces a null bundle with an empty one and keeps it as savedState for onPause. When both
     * date strings are present, they are parsed and pushed through the date listeners, so the
     * views and the host show them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            savedInstanceState = new Bundle();
        savedState = savedInstanceState;
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState.get("onward_date") != null && savedInstanceState.get("return_date") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date onwardDate = null;
            try {
                onwardDate = sdf.parse(savedInstanceState.getString("onward_date"));
            } catch (ParseException p) {
                ToastUtils.logWarning(Screen1BookingSearch.class.getSimpleName(), "ParseException Occured-->" + p.getMessage());
            }
            Calendar onwardDateCalendar = Calendar.getInstance();
            onwardDateCalendar.setTime(onwardDate);
            try {
                returnDate = sdf.parse(savedInstanceState.getString("return_date"));
            } catch (ParseException p) {
                ToastUtils.logWarning(Screen1BookingSearch.class.getSimpleName(), "ParseException Occured-->" + p.getMessage());
            }
            Calendar returnDateCalendar = Calendar.getInstance();
            returnDateCalendar.setTime(returnDate);
            onwardDateListener.onCalendarChanged(onwardDateCalendar);
            returnDateListener.onCalendarChanged(returnDateCalendar);
        }
    }

    /**
     * The search path: the guideline dialog first when a guideline matched, with onAccept
     * re-entering here; then a network check with a snackbar when offline; then validation; then
     * the request.
     */
    private void startSearchFlights() {
        if (guidelinesAccepted) {
            showGuidelines();
            guidelinesAccepted = false;
            return;
        }
        mainActivity.setAtRootScreen(true);
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ((MBEMainActivity) (getActivity())).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
            return;
        }
        if(validateSearch())
        performSearch();
    }

    /**
     * Copies the form state to the host, builds the request, shows progress, updates the
     * recent-search list and sends the request, whose result arrives in searchCallback.
     */
    private void performSearch(){
        mainActivity.departureAirport = originAirport;
        mainActivity.arrivalAirport = destinationAirport;
        adultCount=adultCounter.getCount();
        mainActivity.adultCount = adultCount;
        childCount=childCounter.getCount();
        mainActivity.childCount = childCount;
        infantCount=infantCounter.getCount();
        mainActivity.infantCount = infantCount;
        mainActivity.isRoundTrip = roundTrip;
        // The host's isDomesticTrip, currencyCode, isPromoApplied and isSessionExpired fields
        // receive the flexible-dates flag, the corporate number, the senior flag and the student
        // flag, as written.
        mainActivity.isDomesticTrip = flexibleDates;
        cabinClass = classSelector.getSelectedClass();
        mainActivity.travelClass = cabinClass;
        mainActivity.currencyCode = corporateNumber;
        mainActivity.isArmedForces = armedForces;
        mainActivity.isGroupBooking = friendsAndFamily;
        mainActivity.isPromoApplied = seniorCitizen;
        mainActivity.isSessionExpired = student;
        Screen1ReqDTO screen1ReqDTO = buildSearchRequest();
        if(progressDialog.isVisible())
            progressDialog.dismiss();
        progressDialog = CircularProgressDialog.newInstance("Searching flights...");
        progressDialog.setCancelable(false);
        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        RecentSearchDTA recentSearch = new RecentSearchDTA();
        recentSearch.setAirtortOrigin(originAirport);
        recentSearch.setAirtortDestination(destinationAirport);
        recentSearch.setRoundTrip(roundTrip);
        recentSearch.setClassCabinet(classSelector.getSelectedClass());
        recentSearch.setOnwardsDate(screen1ReqDTO.getFlightSearchReq().getListItinerary().get(0).getBoardDate());
        // A one-way search stores the literal "TESTDATE" as its return date, since the request has
        // only one leg.
        recentSearch.setReturnDate((screen1ReqDTO.getFlightSearchReq().getListItinerary().size() == 2) ? screen1ReqDTO.getFlightSearchReq().getListItinerary().get(1).getBoardDate() : "TESTDATE");
        Gson gson = new Gson();
        String tempSearch = gson.toJson(recentSearch);
        List<String> recentSearchesData = new ArrayList<String>();
        recentSearchesData.add(tempSearch);
        String recentSearchJsonString = AppPrefs.getRecentSearchData(getActivity());
        List<String> recentSearchesList = new ArrayList<String>();
        JSONArray recentSearchArray;
        // Recent searches are JSON strings in a JSON array, newest first; the first search creates
        // the array with only this entry.
        if (recentSearchJsonString == null) {
            recentSearchArray = new JSONArray(recentSearchesData);
            AppPrefs.setRecentSearchData(getActivity(), recentSearchArray.toString());
        } else {
            try {
                recentSearchArray = new JSONArray(recentSearchJsonString);
                for (int i = 0; i < recentSearchArray.length(); i++) {
                    recentSearchesList.add(recentSearchArray.getString(i));
                }
            } catch (JSONException j) {
            }
            // Below five entries, an entry equal to the new one apart from cabin is removed and
            // the new one goes to the front, an exact duplicate is left where it is, and anything
            // else is inserted at the front. At exactly five, an unmatched search also drops the
            // last, oldest entry. Example: with five stored, a new route pushes out the fifth.
            if (recentSearchesList.size() != 5) {
                if (!recentSearchesList.contains(tempSearch)) {
                    for (int i = 0; i < recentSearchesList.size(); i++) {
                        // Removing the class names from both JSON strings makes searches that
                        // differ only in cabin compare equal.
                        if (recentSearchesList.get(i).replace("ECONOMY", "").replace("PREMIUM", "").replace("BUSINESS", "").equals(tempSearch.replace("ECONOMY", "").replace("PREMIUM", "").replace("BUSINESS",""))) {
                            recentSearchesList.remove(i);
                            recentSearchesList.add(0, tempSearch);
                            JSONArray updatedArray = new JSONArray(recentSearchesList);
                            AppPrefs.setRecentSearchData(getActivity(), updatedArray.toString());
                        }
                    }
                }
                if (!recentSearchesList.contains(tempSearch)) {
                    recentSearchesList.add(0, tempSearch);
                    recentSearchArray = new JSONArray(recentSearchesList);
                    AppPrefs.setRecentSearchData(getActivity(), recentSearchArray.toString());
                }
            } else {
                if (!recentSearchesList.contains(tempSearch)) {
                    for (int i = 0; i < recentSearchesList.size(); i++) {
                        if (recentSearchesList.get(i).replace("ECONOMY", "").replace("PREMIUM", "").replace("BUSINESS","").equals(tempSearch.replace("ECONOMY", "").replace("PREMIUM", "").replace("BUSINESS",""))) {
                            recentSearchesList.remove(i);
                            recentSearchesList.add(0, tempSearch);
                            JSONArray updatedArray = new JSONArray(recentSearchesList);
                            AppPrefs.setRecentSearchData(getActivity(), updatedArray.toString());
                        }
                    }
                }
                if (!recentSearchesList.contains(tempSearch)) {
                    recentSearchesList.remove(recentSearchesList.size()-1);
                    recentSearchesList.add(0, tempSearch);
                    recentSearchArray = new JSONArray(recentSearchesList);
                    AppPrefs.setRecentSearchData(getActivity(), recentSearchArray.toString());
                }
            }
        }
        dataHelper.searchFlights(searchCallback,screen1ReqDTO,Screen1BookingSearch.class.getSimpleName());
    }

    /**
     * Builds the request from the cached counts and flags: the onward leg always, and a reversed
     * return leg with trip type "R" only for round trips. The app's version name is sent, or empty
     * when the package lookup fails. Building the request also logs the analytics event.
     */
    private Screen1ReqDTO buildSearchRequest() {
        List<Itineraries> itineraryList = new ArrayList<>();
        FlightSearchReq flightSearchReq = new FlightSearchReq();
        Screen1ReqDTO screen1ReqDTO = new Screen1ReqDTO();
        String[] countryDetails = AppPrefs.getSelectedCountryDetails(getContext()).split(";");
        Itineraries onwardItinerary = new Itineraries();
        onwardItinerary.setOriginCode(originAirport.getAirportCode());
        onwardItinerary.setDestinationCode(destinationAirport.getAirportCode());
        onwardItinerary.setBoardDate(apiDateFormat.format(onwardDate));
        onwardItinerary.setOriginCountryCode(originAirport.getCountryCode());
        onwardItinerary.setDestinationCountryCode(destinationAirport.getCountryCode());
        itineraryList.add(onwardItinerary);
        try {
            flightSearchReq.setVersion(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            flightSearchReq.setVersion("");
        }
        flightSearchReq.setTripType("O");
        if (roundTrip) {
            Itineraries returnItinerary = new Itineraries();
            returnItinerary.setOriginCode(destinationAirport.getAirportCode());
            returnItinerary.setOriginCountryCode(destinationAirport.getCountryCode());
            returnItinerary.setDestinationCode(originAirport.getAirportCode());
            returnItinerary.setDestinationCountryCode(originAirport.getCountryCode());
            returnItinerary.setBoardDate(apiDateFormat.format(returnDate));
            itineraryList.add(returnItinerary);
            flightSearchReq.setTripType("R");
        }
        flightSearchReq.setFlexibleDate(flexibleDates);
        flightSearchReq.setAdults(adultCount);
        flightSearchReq.setChildren(childCount);
        flightSearchReq.setInfants(infantCount);
        flightSearchReq.setCabinClass(cabinClass);
        flightSearchReq.setCouponCode(corporateNumber);
        flightSearchReq.setArmedForces(armedForces);
        flightSearchReq.setFriendsAndFamily(friendsAndFamily);
        flightSearchReq.setSeniorCitizen(seniorCitizen);
        flightSearchReq.setStudent(student);
        // The source country is the first ';'-separated part of the selected-country preference.
        flightSearchReq.setSourceCountry(countryDetails[0]);
        flightSearchReq.setListItinerary(itineraryList);
        screen1ReqDTO.setFlightSearchReq(flightSearchReq);
        trackSearch();
        return screen1ReqDTO;
    }

    /**
     * Logs the search. The sector is origin and destination codes joined by "-", and the departure
     * date uses the dd-MM-yyyy format. Only the first special fare found is reported, checked in
     * the order friends and family, senior citizen, student, armed forces.
     */
    private void trackSearch() {
        HashMap<String, String> eventValues = new HashMap<>();
        eventValues.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.SEARCH_FLIGHT_LABEL);
        eventValues.put(AnalyticsConstants.SECTOR_KEY, originAirport.getAirportCode() + "-" + destinationAirport.getAirportCode());
        eventValues.put(AnalyticsConstants.ORIGIN_KEY, originAirport.getAirportCode());
        eventValues.put(AnalyticsConstants.DESTINATION_KEY, destinationAirport.getAirportCode());
        eventValues.put(AnalyticsConstants.DEPARTURE_DATE_KEY, dashDateFormat.format(onwardDate));
        if (VistaraApplication.getCurrentUser() != null) {
            eventValues.put(AnalyticsConstants.CV_ID_KEY, VistaraApplication.getCurrentUser().getCvID());
        }
        if (roundTrip) {
            eventValues.put(AnalyticsConstants.TRIP_TYPE_KEY, "Round Trip");
            eventValues.put(AnalyticsConstants.JOURNEY_TYPE_KEY, "Inbound");
        } else {
            eventValues.put(AnalyticsConstants.TRIP_TYPE_KEY, "One Way");
            eventValues.put(AnalyticsConstants.JOURNEY_TYPE_KEY, "Outbound");
        }
        // promoCode is the coupon text read by validateSearch, so it is empty for a couponless
        // search.
        eventValues.put(AnalyticsConstants.PROMO_CODE_KEY, promoCode);
        eventValues.put(AnalyticsConstants.ADULT_COUNT_KEY, "" + adultCount);
        eventValues.put(AnalyticsConstants.CABIN_CLASS_KEY, cabinClass);
        eventValues.put(AnalyticsConstants.CHILD_COUNT_KEY, "" + childCount);
        eventValues.put(AnalyticsConstants.INFANT_COUNT_KEY, "" + infantCount);
        if (friendsAndFamily) {
            eventValues.put(AnalyticsConstants.SPECIAL_FARE_KEY, "Friends & Family");
        } else if (seniorCitizen) {
            eventValues.put(AnalyticsConstants.SPECIAL_FARE_KEY, "Senior Citizen");
        } else if (student) {
            eventValues.put(AnalyticsConstants.SPECIAL_FARE_KEY, "Student");
        } else if (armedForces) {
            eventValues.put(AnalyticsConstants.SPECIAL_FARE_KEY, "Armed Forces Personnel");
        }
        AnalyticsTracker.trackActionWithData(eventValues, AnalyticsConstants.FLIGHT_SEARCH_EVENT);
    }

    /**
     * Collects every problem into one message, shows it and returns false; true means no problems
     * were found. It also refreshes the cached counts and promoCode from the widgets, which
     * buildSearchRequest relies on. A same-airport route skips the remaining checks.
     */
    private boolean validateSearch(){
        StringBuilder result = new StringBuilder();
        adultCount = adultCounter.getCount();
        childCount = childCounter.getCount();
        infantCount = infantCounter.getCount();
        promoCode = couponEdit.getText().toString();
        if (originAirport == null)
            result.append(getResources().getString(R.string.booking_choose_departure_city) + "\n");
        if (destinationAirport == null)
            result.append(getResources().getString(R.string.booking_choose_destination_city) + "\n");

        boolean current = false;
        if (originAirport != null && destinationAirport != null && (destinationAirport.getAirportCode()).equalsIgnoreCase((originAirport.getAirportCode()))) {
            result.append("Origin and Destination cannot be the same");
            current = true;
        }
        if (!current) {
            // Both airports chosen but no route window means the route dates were never loaded.
            if (originAirport != null && destinationAirport != null && (routeStartDate == null || routeEndDate == null))
                result.append("Please switch ON internet and restart the app\n");
            // Checks that the destination is reachable from the origin according to the local
            // route table.
            if (originAirport != null && destinationAirport != null && !hasFlightsBetween(originAirport, destinationAirport))
                result.append("No flights found in the selected routes\n");
            // Both the onward and the return date are compared with the route start, even on
            // one-way trips. Example: a route opening next month with an onward date this week
            // triggers the operational-from message.
            if (routeStartDate != null && routeEndDate != null && (onwardDate.compareTo(routeStartDate) < 0 || returnDate.compareTo(routeStartDate) < 0) && originAirport != null)
                result.append("Flights flying between " + originAirport.getAirportName() + " and " + destinationAirport.getAirportName() + " will be operational from " + displayDateFormat.format(routeStartDate) + ". Request you to choose an alternate date.");
            // A return earlier than the onward date is reported only for round trips that have a
            // route window.
            if (routeStartDate != null && routeEndDate != null && returnDate.compareTo(onwardDate) < 0 && roundTrip)
                result.append(getResources().getString(R.string.booking_relevant_return_date) + "\n");
            // The limit is maxPassengers, which is 9 unless a stored range sets another value.
            if ((adultCount + childCount) > maxPassengers)
                result.append("You can make a booking for only " + maxPassengers + " passengers online. For more passengers, please call at +91 9000000000.\n");
            // More infants than adults is rejected.
            if (adultCount < infantCount)
                result.append(getResources().getString(R.string.booking_infants_count_mismatch_warning) + "\n");
        }
        if (armedForces)
            cabinClass = "MILITARY";
        if(!result.toString().isEmpty() ){
            showMessage(result.toString());
            return false;
        }else {
            return true;
        }
    }

    /**
     * Looks up the origin's destination codes in the local route table and checks that the
     * destination's code is among them.
     */
    private boolean hasFlightsBetween(Airport origin, Airport destination) {
        List<String> destinations = VistaraDbHelper.getInstance(getActivity()).getDestinationAirportCodes(origin.getAirportName(), origin.getAirportCode());
        return destinations.contains(destination.getAirportCode());
    }

    /**
     * Requests the logged-in user's balance by CV id; balanceCallback then stores the tier and
     * resends the promo. It needs a current user, and both callers check for one first.
     */
    private void checkBalance() {
        CheckBalanceResponseDTO req = new CheckBalanceResponseDTO();
        CheckBalanceDTO customer = new CheckBalanceDTO();
        customer.setChannel("MOB");
        customer.setUserId(VistaraApplication.getCurrentUser().getCvID());
        req.setCustomer(customer);
        dataHelper.checkBalance(req, balanceCallback, MBEMainActivity.class.getSimpleName());
    }

    /**
     * Active clears and locks the coupon and sets the other three offers to No. Inactive unlocks
     * the coupon and re-enables the premium and business class buttons, which are looked up in the
     * activity's view tree.
     */
    private void applyArmedMode(boolean active){
        if (active){
            couponEdit.setText("");
            couponEdit.setEnabled(false);
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
            studentsGroup.check(R.id.radioButton_students_offer_no);
            seniorGroup.check(R.id.radioButton_senior_citizens_no);
            armyGroup.check(R.id.radioButton_army_yes);
        }else{
            couponEdit.setEnabled(true);
            getActivity().findViewById(R.id.button_mbe_class_selector_premium).setEnabled(true);
            getActivity().findViewById(R.id.button_mbe_class_selector_business).setEnabled(true);
        }
    }

    /**
     * Active clears and locks the coupon, sets the other offers to No and clears armedForces
     * directly. The class buttons are re-enabled in both cases.
     */
    private void applyFriendsAndFamilyMode(boolean active){
        if(active){
            couponEdit.setText("");
            couponEdit.setEnabled(false);
            armyGroup.check(R.id.radioButton_army_no);
            studentsGroup.check(R.id.radioButton_students_offer_no);
            seniorGroup.check(R.id.radioButton_senior_citizens_no);
            friendsGroup.check(R.id.radioButton_friends_and_family_yes);
            armedForces = false;
        }else{
            couponEdit.setEnabled(true);
        }
        getActivity().findViewById(R.id.button_mbe_class_selector_premium).setEnabled(true);
        getActivity().findViewById(R.id.button_mbe_class_selector_business).setEnabled(true);
    }

    /**
     * Active clears and locks the coupon and sets the other offers to No; inactive unlocks the
     * coupon and re-enables the class buttons.
     */
    private void applyDiscountMode(boolean active){
        if(active){
            couponEdit.setText("");
            couponEdit.setEnabled(false);
            armyGroup.check(R.id.radioButton_army_no);
            friendsGroup.check(R.id.radioButton_friends_and_family_no);
            studentsGroup.check(R.id.radioButton_students_offer_no);
            seniorGroup.check(R.id.radioButton_senior_citizens_yes);
        }
        else
        {
            couponEdit.setEnabled(true);
            getActivity().findViewById(R.id.button_mbe_class_selector_premium).setEnabled(true);
            getActivity().findViewById(R.id.button_mbe_class_selector_business).setEnabled(true);
        }
    }

    /**
     * Shows the guideline from the matched entry after passing it through String.format with one
     * empty argument. Offline, the no-internet message is shown instead and no search starts.
     */
    private void showGuidelines() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            TermsAndConditionsDialog guidelinesDialog = TermsAndConditionsDialog.newInstance(getResources().getString(R.string.guidelines_dialog_title), String.format(guidelinesText, ""), null, AnalyticsConstants.GUIDELINES_LABEL);
            guidelinesDialog.setAcceptListener(this);
            guidelinesDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        } else {
            showMessage(getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Used by the student option: clears and locks the coupon and turns friends-and-family off in
     * both the group and the flag.
     */
    private void resetSearchOptions(){
        couponEdit.setText("");
        couponEdit.setEnabled(false);
        getActivity().findViewById(R.id.button_mbe_class_selector_premium).setEnabled(true);
        getActivity().findViewById(R.id.button_mbe_class_selector_business).setEnabled(true);
        friendsGroup.check(R.id.radioButton_friends_and_family_no);
        friendsAndFamily = false;
    }

    /**
     * Unlocks the coupon and the class buttons and re-runs the friends-and-family passenger check.
     */
    private void enableFormInputs(){
        couponEdit.setEnabled(true);
        updatePassengerLimits();
        getActivity().findViewById(R.id.button_mbe_class_selector_premium).setEnabled(true);
        getActivity().findViewById(R.id.button_mbe_class_selector_business).setEnabled(true);
    }

    /**
     * Decides the offer panel from the site's country preference and the student-discount country
     * list. On the "trip" site, the route check runs when the list contains "IN", which also sets
     * tierWarningShown, or the upper-cased site name; if neither matches, the panel is left as it
     * is. On other sites the panel is hidden unless the list contains the upper-cased site
     * country. The airport labels are refreshed afterwards.
     */
    private  void updateOfferVisibility(){
        if(AppPrefs.getCountryBasedUrl(getContext()).equalsIgnoreCase("trip")){
                if(AppPrefs.getStuDiscountSiteCountryDetails(getContext()).contains("IN")) {
                    updateOfferVisibilityForRoute();
                    tierWarningShown = true;
                }
                else if(AppPrefs.getStuDiscountSiteCountryDetails(getContext()).contains(AppPrefs.getCountryBasedUrl(getContext()).toUpperCase())){
                    updateOfferVisibilityForRoute();
                }
        }else if(!AppPrefs.getStuDiscountSiteCountryDetails(getContext()).contains(AppPrefs.getCountryBasedUrl(getContext()).toUpperCase())){
            offerContainer.setVisibility(View.GONE);

        }else {
            updateOfferVisibilityForRoute();
        }
        if (originAirport != null && originAirport.getAirportCode() != null) {
            fromButton.setText(originAirport.getAirportName() + " (" + originAirport.getAirportCode() + ")");
            fromButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        }
        if (destinationAirport != null && destinationAirport.getAirportCode() != null) {
            toButton.setText(destinationAirport.getAirportName() + " (" + destinationAirport.getAirportCode() + ")");
            toButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        }
    }

    /**
     * The origin and destination flags come from a preference naming which ends may qualify.
     * Same-country routes show all offers. A cross-border route whose trip type is listed shows
     * only the student offer if it leaves the site's country with the destination flag set, or
     * arrives into it with the origin flag set; any other route hides the panel. With
     * tierWarningShown, the same test is repeated against "IN".
     */
    private void updateOfferVisibilityForRoute() {
        boolean originAllowed = false, destinationAllowed = false;
        if (AppPrefs.getStuDiscountForOriginOrDestination(getContext()).contains("Origin") && AppPrefs.getStuDiscountForOriginOrDestination(getContext()).contains("Destination")) {
            originAllowed = true;
            destinationAllowed = true;
        }
        if (AppPrefs.getStuDiscountForOriginOrDestination(getContext()).contains("Origin"))
            originAllowed = true;
        if (AppPrefs.getStuDiscountForOriginOrDestination(getContext()).contains("Destination"))
            destinationAllowed = true;

        if (originAirport != null && destinationAirport != null && originAirport.getCountryCode() != null && destinationAirport.getCountryCode() != null) {
            if (originAirport.getCountryCode().equalsIgnoreCase(destinationAirport.getCountryCode())) {
                showOfferContainer();
            } else if ((tripSelection != null && AppPrefs.getStuDiscountTripDetails(getContext()).contains(tripSelection) && originAirport.getCountryCode().equalsIgnoreCase(AppPrefs.getCountryBasedUrl(getContext())) && !destinationAirport.getCountryCode().equalsIgnoreCase(AppPrefs.getCountryBasedUrl(getContext())) && destinationAllowed) || (tripSelection != null && AppPrefs.getStuDiscountTripDetails(getContext()).contains(tripSelection) && !originAirport.getCountryCode().equalsIgnoreCase(AppPrefs.getCountryBasedUrl(getContext())) && destinationAirport.getCountryCode().equalsIgnoreCase(AppPrefs.getCountryBasedUrl(getContext())) && originAllowed)) {
                hideOfferContainer();
            } else {
                offerContainer.setVisibility(View.GONE);
            }

            if (tierWarningShown) {
                if ((tripSelection != null && AppPrefs.getStuDiscountTripDetails(getContext()).contains(tripSelection) && originAirport.getCountryCode().equalsIgnoreCase("IN") && !destinationAirport.getCountryCode().equalsIgnoreCase("IN") && destinationAllowed) || (tripSelection != null && AppPrefs.getStuDiscountTripDetails(getContext()).contains(tripSelection) && !originAirport.getCountryCode().equalsIgnoreCase("IN") && destinationAirport.getCountryCode().equalsIgnoreCase("IN") && originAllowed))
                    hideOfferContainer();
            }
        }
    }

    /**
     * Shows the panel with all four offers.
     */
    private void showOfferContainer() {
        offerContainer.setVisibility(View.VISIBLE);
        studentDiscountLayout.setVisibility(View.VISIBLE);
        armedDiscountLayout.setVisibility(View.VISIBLE);
        friendsDiscountLayout.setVisibility(View.VISIBLE);
        seniorDiscountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the panel visible with only the student offer; the armed-forces, friends-and-family
     * and senior offers are hidden.
     */
    private void hideOfferContainer() {
        offerContainer.setVisibility(View.VISIBLE);
        studentDiscountLayout.setVisibility(View.VISIBLE);
        armedDiscountLayout.setVisibility(View.GONE);
        friendsDiscountLayout.setVisibility(View.GONE);
        seniorDiscountLayout.setVisibility(View.GONE);
    }

    /**
     * Enables or disables each child of the group; the checked state is left as it is, so callers
     * check No separately.
     */
    private void setGroupEnabled(RadioGroup rg, boolean enabled) {
        for (int i = 0; i < rg.getChildCount(); i++) {
            rg.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Checks Yes or No in the armed-forces group; a changed selection fires its listener and
     * applies the matching mode.
     */
    void setArmyChecked(boolean flight) {
        RadioGroup rg;
        int id;
        if (flight) {
            rg = armyGroup;
            id = R.id.radioButton_army_yes;
        } else {
            rg = armyGroup;
            id = R.id.radioButton_army_no;
        }
        rg.check(id);
    }

    /**
     * Checks Yes or No in the senior group; a changed selection fires its listener, including the
     * counter lock.
     */
    void setSeniorChecked(boolean flight) {
        RadioGroup rg;
        int id;
        if (flight) {
            rg = seniorGroup;
            id = R.id.radioButton_senior_citizens_yes;
        } else {
            rg = seniorGroup;
            id = R.id.radioButton_senior_citizens_no;
        }
        rg.check(id);
    }
    /**
     * Checks Yes or No in the student group; a changed selection fires its listener, including the
     * coupon and counter changes.
     */
    void setStudentChecked(boolean flight) {
        RadioGroup rg;
        int id;
        if (flight) {
            rg = studentsGroup;
            id = R.id.radioButton_students_offer_yes;
        } else {
            rg = studentsGroup;
            id = R.id.radioButton_students_offer_no;
        }
        rg.check(id);
    }

    void setCabinClass(String classtype) {
        classSelector.setClassSelected(classtype);
    }

    /**
     * Checks Yes or No in the flexible-dates group, which only updates the flag.
     */
    void setFlexibleChecked(boolean flight) {
        RadioGroup rg;
        int id;
        if (flight) {
            rg = flexibleDatesGroup;
            id = R.id.radioButton_datesflexible_yes;
        } else {
            rg = flexibleDatesGroup;
            id = R.id.radioButton_datesflexible_no;
        }
        rg.check(id);
    }

    /**
     * Checks Yes or No in the friends-and-family group; a changed selection fires its listener and
     * applies the matching mode.
     */
    void setFriendsChecked(boolean flight) {
        RadioGroup rg;
        int id;
        if (flight) {
            rg = friendsGroup;
            id = R.id.radioButton_friends_and_family_yes;
        } else {
            rg = friendsGroup;
            id = R.id.radioButton_friends_and_family_no;
        }
        rg.check(id);
    }

    /**
     * Opens the origin search with the booking_from id, which onAirportSelected uses to treat the
     * pick as the origin.
     */
    private void showFromAirportPicker(){
        fragment = AirportSearchFragment.newInstance(R.id.booking_from);
        mainActivity.setAtRootScreen(false);
        ((MBEMainActivity) getActivity()).addFragment(fragment, AirportSearchFragment.class.getSimpleName());
    }

}
