/*
 * Drives the flight status form: the user enters a flight number with an origin and date, or picks
 * an origin and destination with a date, then a matching status page opens in a web view. Airport
 * buttons push search screens through FlightStatusActivity, which calls onAirportChosen to store
 * the pick and label the button. On Find, resolveTripType sets tripType from the labels and flight
 * number, and the click handler validates, logs analytics and builds the page URL. An empty
 * airport cache starts a background fetch when the view is created.
 */
package com.valvovia.tsal.activityflightstatus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import airport.search.AirportSearchFragment;
import airport.search.DestinationListFragment;

import errors.ApiError;

import app.menu.callbacks.CalendarListener;

import app.database.schema.VistaraDbHelper;

import app.dialog2.AlertDialogFragment;
import app.dialog2.DatePickerFragment;

import com.google.android.material.snackbar.Snackbar;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitylogin.AirportListService;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class FlightStatusFragment extends Fragment implements CalendarListener, FlightStatusActivity.OnAirportChosenListener {
    private View datePickerView;
    private View returnDatePickerView;
    private Button oneWayOriginButton;
    private Button returnOriginButton;
    private Button returnDestinationButton;
    private Button findFlightButton;
    private EditText flightNumberField;
    private EditText departureDateField;
    private EditText returnDateField;
    private ScrollView scrollView;
    private ImageView chatBotImage;

    /**
     * Starts at the current time; onCalendarChanged replaces it, but the Find handler reads the
     * date text fields rather than this value.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * 0 means the form is incomplete, 1 is flight number mode, 2 is origin and destination mode;
     * only resolveTripType writes it.
     */
    private int tripType = 0;
    private DataHelper dataHelper;
    /**
     * The three airport fields are set only by onAirportChosen, and onResume relabels the buttons
     * from them whenever the view is rebuilt.
     */
    private Airport oneWayOriginAirport;
    private Airport returnOriginAirport;
    private Airport returnDestinationAirport;
    private View rootView;
    private Fragment selectionFragment;
    private VistaraDbHelper routeCache;
    private boolean pendingLoad = false;
    /**
     * The window's soft input mode before this fragment changes it; onDestroyView writes it back.
     */
    private int savedSoftInputMode;

    private TextView infoText;
    private LinearLayout infoLayout;

    /**
     * Only 3- and 4-character inputs are checked: three must be all digits ("123" passes, "12A"
     * fails), four must be digits then at least one capital letter ("123A" passes, "1234" and
     * "123a" fail). Any other length, empty included, returns true.
     */
    private boolean isFlightNumberValid() {
        String flightNumber = flightNumberField.getText().toString();
        if (flightNumber.length() == 3) {
            return flightNumber.matches("[0-9]+");
        } else if (flightNumber.length() == 4) {
            return flightNumber.matches("[0-9]*[A-Z]+");
        } else {
            return true;
        }
    }

    /**
     * Binds the views with their corresponding variables.
     */
    private void bindViews(View rootView) {
        flightNumberField = (EditText) rootView.findViewById(R.id.flightstatus_et_rq2_flight_number);
        datePickerView = rootView.findViewById(R.id.flightstatus_date_picker);
        returnDatePickerView = rootView.findViewById(R.id.flightstatus_date_picker2);
        findFlightButton = (Button) rootView.findViewById(R.id.flightstatus_button_findflight);
        departureDateField = (EditText) rootView.findViewById(R.id.flightstatus_et_rq1_date);
        returnDateField = (EditText) rootView.findViewById(R.id.flightstatus_et_rq2_date);
        returnOriginButton = (Button) rootView.findViewById(R.id.flightstatus_et_rq2_departure_city);
        returnDestinationButton = (Button) rootView.findViewById(R.id.flightstatus_et_rq2_arrival_city);
        oneWayOriginButton = (Button) rootView.findViewById(R.id.flightstatus_et_rq1_departure_city);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView_flightstatus);
        chatBotImage = (ImageView) rootView.findViewById(R.id.chat_bot);

        infoText = (TextView) rootView.findViewById(R.id.tv_airIndiaText);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.ll_airIndiaText);
    }

    //snackBar
    private void showSnackbar(String msg, View view) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);

        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.vistara_gold));

        snackbar.show();
    }

    /**
     * Sets the local date variable and updates the text of both date fields.
     */
    @Override
    public void onCalendarChanged(Calendar date) {
        // Both fields get the same upper-cased text as two-digit day, three-letter month and
        // four-digit year; the Find handler parses these fields with this same pattern, so the two
        // must change together.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        departureDateField.setText(sdf.format(date.getTime()).toUpperCase(Locale.US));
        returnDateField.setText(sdf.format(date.getTime()).toUpperCase(Locale.US));
        selectedCalendar = date;
    }

    /**
     * to map the selected airport according to the button id
     *
     * @param airport airport object
     * @param button  button view id
     */
    @Override
    public void onAirportChosen(Airport airport, int button) {
        // Looked up in rootView, the view this fragment inflated last; a label is set only when
        // the id names a view in that tree.
        Button selectedButton = rootView.findViewById(button);
        if (selectedButton != null) {
            // The "Name (CODE)" label replaces the placeholder, which is what resolveTripType and
            // isSameCity later compare.
            selectedButton.setText(airport.getAirportName() + " (" + airport.getAirportCode() + ")");
        }

        // An id other than the three airport buttons can still relabel a matching button but
        // stores no airport.
        switch (button) {
            case R.id.flightstatus_et_rq1_departure_city:
                oneWayOriginAirport = airport;
                break;
            case R.id.flightstatus_et_rq2_departure_city:
                returnOriginAirport = airport;
                break;
            case R.id.flightstatus_et_rq2_arrival_city:
                returnDestinationAirport = airport;
                break;
            default:
                break;
        }
    }

    /**
     * resolving the trip type according to entered details
     */

    public void resolveTripType() {


        // Completeness is judged from the button labels, so an untouched button must read exactly
        // "ORIGIN" or "DESTINATION". Flight number mode is checked second, so it wins when both
        // modes are filled. tripType is reset to 0 first, so it stays 0 when neither condition
        // holds.
        tripType = 0;
        if (returnOriginButton.getText().equals("ORIGIN") || returnDestinationButton.getText().equals("DESTINATION")) {
            ;
        } else {
            tripType = 2;
        }
        // Example: origin, destination and a one-way origin all picked with flight number "123"
        // gives 2 above and then 1 here; clearing the flight number leaves 2.
        if (oneWayOriginButton.getText().equals("ORIGIN") || flightNumberField.getText().toString().length() <= 0) {
            ;
        } else {
            tripType = 1;
        }
    }

    /**
     * The flight number field is used only for its window token, which all views in this window
     * share.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(flightNumberField.getWindowToken(), 0);
    }

    /**
     * Passes millis for one day before now, two days after now and now, in that order, all read
     * from the clock at call time.
     */
    public void showDatePicker() {
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);

        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DATE, 2);

        Calendar todayCalendar = Calendar.getInstance();

        DatePickerFragment datePicker = DatePickerFragment.newInstance(yesterdayCalendar.getTimeInMillis(), tomorrowCalendar.getTimeInMillis(), todayCalendar.getTimeInMillis());
        datePicker.show(getChildFragmentManager(), "DatePicker");
        // Back presses and outside taps then do not dismiss the picker.
        datePicker.setCancelable(false);
    }

    /**
     * Hides the keyboard when a non-edit view is touched or an edit field loses focus,
     * for the whole view tree.
     *
     * @param view root of the view tree
     */
    public void attachFocusHandlers(final View view) {
        // Recurses depth first. setOnTouchListener replaces any earlier touch listener on each
        // non-edit view, while click listeners are kept separately and still fire.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(getActivity());
                    // Returning false leaves the touch unconsumed, so the view still handles it; a
                    // button's click fires after the keyboard is hidden.
                    return false;
                }

            });
        }else{
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
        }
        // ViewGroups get the touch listener and then their children are visited; an EditText only
        // gets the focus listener, whether or not it has children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                attachFocusHandlers(innerView);
            }
        }
    }

    /**
     * Shows the message in a single-button dialog.
     */
    void showMessage(String message) {
        // Returns quietly once the fragment is detached, e.g. when the airport fetch fails after
        // the user has left.
        if (getContext() == null) return;
        AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close")
                .show(getChildFragmentManager(), "dialog");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = DataHelper.getInstance(getActivity());
        routeCache = VistaraDbHelper.getInstance(getActivity());
        // Read here, before onViewCreated switches the window to adjust-pan, so the earlier mode
        // is what gets restored.
        savedSoftInputMode = this.requireActivity().getWindow().getAttributes().softInputMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_flightstatus, container, false);
        bindViews(rootView);

        // Fetching depends only on getAirports returning null; the airport buttons check
        // getAirportList(true) on their own and show the route-unavailable message while it is
        // null or empty.
        if (routeCache.getAirports() == null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Starts the airport list service and also fetches the booking config under
                // "airportdetails2"; a non-null result is saved as flight pairs.
                Intent airportListService = new Intent(getActivity(), AirportListService.class);
                getActivity().startService(airportListService);
                dataHelper.fetchBookingConfig(new ResultListener<Book>() {
                    @Override
                    public void onError(ApiError e) {
                        // A server message goes to a dialog; with no message a toast appears only
                        // if the fragment is still attached.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            String message = e.getMessage();
                            showMessage(message);

                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Something went wrong in fetching list of airports", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResult(Book result) {
                        if (result != null) {
                            try {
                                // An exception from the save is caught and dropped; if getAirports
                                // is still null, the next view creation fetches again.
                                routeCache.saveFlightPairs(result);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, "airportdetails2");


            } else {
                // Offline, nothing is fetched and only the message is shown.
                showMessage(getResources().getString(R.string.no_internet_connection));
            }
        }


        // All four date views open the same picker, and each pick writes both fields, so departure
        // and return text match after any pick.
        datePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }
        });

        returnDatePickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }
        });
        departureDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }
        });

        returnDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePicker();
            }
        });

        findFlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                resolveTripType();


                // An incomplete form, or a mode 2 form with identical origin and destination
                // labels, gets the dialog; the network check comes after, so that dialog appears
                // even offline.
                if (tripType == 0 || isSameCity(tripType)) {
                    AlertDialogFragment alertDialogFragment = AlertDialogFragment
                            .newSingleInstance(AlertDialogFragment.DialogType.SINGLE,
                                    "", "Please fill proper details", "close");
                    alertDialogFragment
                            .show(getChildFragmentManager(), "dialog");
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showSnackbar(getResources().getString(R.string.no_internet_connection), scrollView);
                    return;
                }
                // Field text is reparsed with the display pattern and reformatted as two-digit
                // day, month and year separated by slashes, the form the flightDate parameter
                // carries.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                SimpleDateFormat sdfMarketing = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

                String departureDate = null;
                String returnDate = null;
                try {
                    // Mode 2 uses the departure date and mode 1 the return date; both parse from
                    // fields that hold the same text after a pick.
                    departureDate = sdfMarketing.format(sdf.parse(departureDateField.getText().toString())).toUpperCase(Locale.US);
                    sdf.parse(returnDateField.getText().toString());
                    returnDate = sdfMarketing.format(sdf.parse(returnDateField.getText().toString())).toUpperCase(Locale.US);
                } catch (Exception e) {

                }
                String url = "";
                try {
                    if (tripType == 2) {
                        HashMap<String, String> dataHash = new HashMap<String, String>();
                        dataHash.put(AnalyticsConstants.ORIGIN_KEY, returnOriginAirport.getAirportCode());
                        dataHash.put(AnalyticsConstants.DESTINATION_KEY, returnDestinationAirport.getAirportCode());
                        dataHash.put(AnalyticsConstants.DATE_OF_TRAVEL_KEY, departureDate);
                        AnalyticsTracker.trackActionWithData(dataHash, AnalyticsConstants.GET_STATUS_CTA_LABEL);

                        // Mode 2 sends the origin and destination codes and the date as
                        // departureStation, arrivalStation and flightDate.
                        url = "https://www.airline.example/content/airline-mobile/in/en/flight-status?departureStation="
                                + returnOriginAirport.getAirportCode() + "&arrivalStation="
                                + returnDestinationAirport.getAirportCode() + "&flightDate=" + departureDate + "&channel=mobile";

                        TravelInfoActivity.trackPage("Flight Status Webview", "Flight Status", "");
                        Intent webViewIntent = new Intent(getActivity(), WebviewActivity.class);
                        webViewIntent.putExtra(AnalyticsConstants.URL_KEY, String.format(url, AppPrefs.getCountryBasedUrl(getContext())));
                        webViewIntent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "");
                        try {
                            startActivity(webViewIntent);
                        } catch (Exception e) {
                        }
                    } else if (tripType == 1) {
                        // The flight number is validated only in mode 1, after the form and
                        // network checks have passed.
                        if (!isFlightNumberValid()) {
                            showMessage("please enter correct flight number");
                            return;
                        }
                        HashMap<String, String> dataHash = new HashMap<String, String>();
                        dataHash.put(AnalyticsConstants.FLIGHT_NUMBER_KEY, flightNumberField.getText().toString());
                        dataHash.put(AnalyticsConstants.ORIGIN_KEY, oneWayOriginAirport.getAirportCode());
                        dataHash.put(AnalyticsConstants.DATE_OF_TRAVEL_KEY, returnDate);
                        AnalyticsTracker.trackActionWithData(dataHash, AnalyticsConstants.GET_STATUS_CTA_LABEL);
                        // Mode 1 sends the origin, the date and the typed flight number, with no
                        // arrival station.
                        url = "https://www.airline.example/content/airline-mobile/in/en/flight-status?departureStation="
                                + oneWayOriginAirport.getAirportCode() + "&flightDate=" + returnDate + "&flightNumber="
                                + flightNumberField.getText().toString() + "&channel=mobile";

                        TravelInfoActivity.trackPage("Flight Status Webview", "Flight Status", "");
                        Intent webViewIntent = new Intent(getActivity(), WebviewActivity.class);
                        webViewIntent.putExtra(AnalyticsConstants.URL_KEY, String.format(url, AppPrefs.getCountryBasedUrl(getContext())));
                        webViewIntent.putExtra(AnalyticsConstants.URL_HEADING_KEY, "");
                        try {
                            startActivity(webViewIntent);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception ex) {
                }
            }


            // Compares displayed labels, so equal "Name (CODE)" text counts as the same city; mode
            // 1 never counts as the same city.
            private boolean isSameCity(int tripType) {
                if (tripType == 2) {
                    return returnOriginButton.getText().equals(returnDestinationButton.getText());
                }
                return false;
            }
        });
        // Search opens only when the cached airport list is non-empty; the return-origin id
        // travels with the search screen and comes back through onAirportClick to onAirportChosen.
        returnOriginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    if (routeCache.getAirportList(true) != null && routeCache.getAirportList(true).size() > 0) {
                        MainActivity.isLogoutPending = true;
                        selectionFragment = AirportSearchFragment.newInstance(R.id.flightstatus_et_rq2_departure_city);
                        ((FlightStatusActivity) getActivity()).replaceFragmentWithBackStack(selectionFragment, AirportSearchFragment.class.getSimpleName());
                    } else {
                        showMessage(getResources().getString(R.string.booking_flight_route_unavailable));
                    }
                } catch (Exception e) {
                }
            }
        });
        // The destination list is built from the chosen return origin, so with no origin or an
        // empty origin name a prompt is shown instead. This handler sets
        // MainActivity.isLogoutPending to false, where both origin handlers set it to true.
        returnDestinationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    MainActivity.isLogoutPending = false;
                    if (returnOriginAirport != null && returnOriginAirport.getAirportName().length() >= 1) {
                        selectionFragment = DestinationListFragment.newInstance(R.id.flightstatus_et_rq2_arrival_city, returnOriginAirport);
                        ((FlightStatusActivity) getActivity()).replaceFragmentWithBackStack(selectionFragment, DestinationListFragment.class.getSimpleName());
                    } else {
                        showMessage(getResources().getString(R.string.flight_status_origin_city));
                    }

                } catch (Resources.NotFoundException e) {
                }
            }
        });

        // Same flow as the return origin button, but this id routes the pick to
        // oneWayOriginAirport.
        oneWayOriginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                try {
                    if (routeCache.getAirportList(true) != null && routeCache.getAirportList(true).size() > 0) {
                        MainActivity.isLogoutPending = true;
                        selectionFragment = AirportSearchFragment.newInstance(R.id.flightstatus_et_rq1_departure_city);
                        ((FlightStatusActivity) getActivity()).replaceFragmentWithBackStack(selectionFragment, AirportSearchFragment.class.getSimpleName());
                    } else {
                        showMessage(getResources().getString(R.string.booking_flight_route_unavailable));
                    }
                } catch (Exception e) {
                }
            }
        });


        // Runs after every click listener above is set; it adds only touch and focus listeners, so
        // those clicks keep working.
        attachFocusHandlers(rootView);


        // Fills both date fields so Find has parseable text before any pick: with the current time
        // on first creation, or the last pick when the view is rebuilt.
        onCalendarChanged(selectedCalendar);

        try {
            // The info block is shown only when the stored description is non-empty and the device
            // runs Android N or later, since Html.FROM_HTML_MODE_LEGACY exists only from N.
            if (AppPrefs.getFlightStatusPageContentDesc(this.requireActivity()) != null && !TextUtils.isEmpty(AppPrefs.getFlightStatusPageContentDesc(this.requireActivity()))) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    infoText.setText(Html.fromHtml(AppPrefs.getFlightStatusPageContentDesc(this.requireActivity()), Html.FROM_HTML_MODE_LEGACY));
                    infoLayout.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.VISIBLE);

                }
            }
        } catch (Exception ex) {
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example while a search screen replaces it on the
        // back stack, so the mode is restored here and set again in onViewCreated on return.
        requireActivity().getWindow().setSoftInputMode(savedSoftInputMode);
    }
    @Override
    public void onResume() {
        super.onResume();
        // popBackStack is queued, so onAirportChosen may label the old view before this one is
        // rebuilt with placeholder labels; relabeling from the stored airports here is what shows
        // the pick.
        if (returnOriginAirport != null && returnOriginAirport.getAirportCode() != null) {
            returnOriginButton.setText(returnOriginAirport.getAirportName() + " (" + returnOriginAirport.getAirportCode() + ")");
        }
        if (returnDestinationAirport != null && returnDestinationAirport.getAirportCode() != null) {
            returnDestinationButton.setText(returnDestinationAirport.getAirportName() + " (" + returnDestinationAirport.getAirportCode() + ")");

        }
        if (oneWayOriginAirport != null && oneWayOriginAirport.getAirportCode() != null) {
            oneWayOriginButton.setText(oneWayOriginAirport.getAirportName() + " (" + oneWayOriginAirport.getAirportCode() + ")");

        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adjust-pan keeps the window size fixed and pans the content so the focused field stays
        // visible above the keyboard.
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }
}
