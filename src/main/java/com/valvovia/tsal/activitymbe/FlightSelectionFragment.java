/*
 * Shows flight search results for one leg of a trip at a time, lets the user filter and sort them,
 * and lets the user scroll to another date to search again. onCreateView reads a serialized search
 * result from the arguments and builds the list adapter, the header and the date pager from it.
 * The `onward` flag picks the leg, and with it the filter, the date and the header labels. Trip
 * state is shared with the hosting MBEMainActivity: this fragment reads its airports, counts and
 * flags, and writes departureDate and returnDate back when a date page or a fare is chosen. A date
 * change calls searchForDate, which builds a request from that shared state and feeds the response
 * to the adapter.
 */
package com.valvovia.tsal.activitymbe;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.searchflight.FlightSearchFilter;
import com.valvovia.tsal.dto.mbe.screen1request.FlightSearchReq;
import com.valvovia.tsal.dto.mbe.screen1request.Itineraries;
import com.valvovia.tsal.dto.mbe.screen1request.Screen1ReqDTO;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;
import com.valvovia.tsal.dto.mbe.screen1request.response.Screen1ResDTO;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.utils.NetworkUtils;
import com.valvovia.tsal.utils.ToastUtils;
import com.valvovia.tsal.utils.AppPrefs;
import com.valvovia.tsal.widget.MBEFlightSelectionButtons;

import app.ui.adapters.DateScrollPagerAdapter;
import app.ui.adapters.FlightPriceAdapter;
import events.RefreshEvent;
import app.binding.FlightSearchBaseBinding;
import app.menu.callbacks.QuadStringListener;
import app.menu.callbacks.StringQuadHandler;
import app.dialog2.AlertDialogFragment;
import app.dialog2.CircularProgressDialog;
import errors.ApiError;
import app.flights.EventBus;
import app.flightfilter.FlightFilterDialog;
import app.flightfilter.PopupUtilsKt;
import app.flightfilter.SortKey;
import app.flightfilter.SortOptionItem;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The adapter gets this fragment as both its route listener and its airport listener, so the two
 * four-string callbacks arrive in onSubmit and onFourStrings.
 */
public class FlightSelectionFragment extends Fragment implements QuadStringListener, StringQuadHandler {

    /**
     * Bundle key that newInstance writes the search result under and onCreateView reads it back
     * from.
     */
    public static String flightDataKey = "flightdata";
    /**
     * Formats board dates for the search request as year-month-day with zero padding. Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Parses a segment's departure date-time string into the activity's departureDate or
     * returnDate when a fare is chosen. It has no explicit locale, so the device default applies.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Replaced by a new instance each time the leg changes in onSelectionChanged. Code that uses
     * the adapter reads this field at call time, so it reaches the current instance.
     */
    private FlightPriceAdapter flightListAdapter;
    private RecyclerView flightList;
    private MBEMainActivity mainActivity;
    private View rootView;
    /**
     * Latest search response. It starts from the arguments and is replaced in searchForDate's
     * onResult; the header, the date pager and each new adapter read it.
     */
    private Screen1ResDTO searchResult;
    private ViewPager datePager;
    private TextView fromCityText, toCityText, toDateText, toTerminalText, fromTerminalText;
    /**
     * Shown while searchForDate waits for a response and dismissed by the result or error
     * callback, or later in onResume when dismissal had to wait.
     */
    private CircularProgressDialog progressDialog;
    private Button sortTimeButton, sortPriceButton;
    private DateScrollPagerAdapter dateAdapter;
    private ImageView prevDateButton, nextDateButton;
    private LinearLayout dateScrollLayout;
    private boolean hasPendingLoad = false;
    /**
     * Set when a response arrives while the activity isn't resumed. onResume then dismisses the
     * progress dialog and clears the flag.
     */
    private boolean dismissOnResume = false;
    private String pendingMessage = null;
    private MBEFlightSelectionButtons selectionButtons;
    private FlightSearchBaseBinding binding;
    /**
     * The popup opened by the last showSortPopup call, kept so that the next tap on the sort
     * button can close it.
     */
    private ListPopupWindow sortPopup;
    /**
     * One filter per leg, so switching legs keeps each leg's filter choices. Changing the date
     * page of a leg clears that leg's filter.
     */
    private final FlightSearchFilter onwardFilter = new FlightSearchFilter();
    private final FlightSearchFilter returnFilter = new FlightSearchFilter();
    /**
     * True while the onward leg is shown. The selection buttons' listener changes it, and it
     * decides which filter, date and itinerary are used.
     */
    private boolean onward = true;
    /**
     * Last date-pager page seen on each leg, both starting at page 0. Moving to a different page
     * clears that leg's filter.
     */
    private int onwardPage = 0;
    private int returnPage = 0;
    /**
     * Holds the event bus subscription made in onViewCreated until onDestroyView clears it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Sends adapter errors to showErrorMessage. A null exception hides the error text, and a
     * non-null one shows its message.
     */
    private FlightPriceAdapter.ResultListener selectionListener = this::showErrorMessage;

    /**
     * Acts only on domestic trips: the date strip is hidden when the adapter's selectCurrentDate
     * returns false and shown when it returns true. For other trips the strip's visibility is left
     * unchanged.
     */
    private void updateDateScrollVisibility() {
        if (!dateAdapter.selectCurrentDate() && mainActivity.isDomesticTrip) {
            dateScrollLayout.setVisibility(View.GONE);
        } else if (dateAdapter.selectCurrentDate() && mainActivity.isDomesticTrip) {
            dateScrollLayout.setVisibility(View.VISIBLE);
        }
    }

    private FlightSearchFilter getActiveFilter() {
        return onward ? onwardFilter : returnFilter;
    }

    private void setupListeners() {

        // Opens the filter dialog for whichever leg is active when the button is tapped.
        binding.applyFilterButton.setOnClickListener(view -> showFilterDialog(view));

        binding.clearFilterButton.setText(PopupUtilsKt.underlineText(getString(R.string.clear_filters)));
        binding.clearFilterButton.setOnClickListener(view -> clearFilters(view));

        // The sort label starts at TIME, which matches the time sort that refreshFlightListDelayed
        // applies when the list is first shown.
        binding.sortButton.setText(String.format(getString(R.string.sort_by), SortKey.TIME.getLabel()));
        binding.sortButton.setOnClickListener(view -> showSortPopup(view));
    }

    /**
     * Caches the views that aren't reached through the binding, and the hosting activity. The cast
     * throws ClassCastException if the fragment is hosted by any other activity type, and every
     * later use of mainActivity depends on this call running first.
     */
    private void bindViews(View view) {

        sortTimeButton = view.findViewById(R.id.button_mbe_fs_sort_time);
        sortPriceButton = view.findViewById(R.id.button_mbe_fs_sort_price);
        sortPriceButton.setText("PRICE");
        selectionButtons = view.findViewById(R.id.booking_screen2_selection_buttons);
        flightList = view.findViewById(R.id.flightsearch_recyclerview);
        prevDateButton = view.findViewById(R.id.mbe_date_scroll_previous);
        nextDateButton = view.findViewById(R.id.mbe_date_scroll_next);
        mainActivity = (MBEMainActivity) getActivity();
        dateScrollLayout = view.findViewById(R.id.booking_screen2_date_scroll_layout);
        datePager = view.findViewById(R.id.booking_screen2_date_scroll_pager);
        toDateText = view.findViewById(R.id.widget_fs_tv_to_date1);
        fromCityText = view.findViewById(R.id.flight_city_name_from);
        toCityText = view.findViewById(R.id.flight_city_name_to);
        fromTerminalText = view.findViewById(R.id.from_terminal);
        toTerminalText = view.findViewById(R.id.to_terminal);

    }

    /**
     * Callback from FlightFilterDialog. It copies the edited filter into the leg's existing filter
     * object rather than replacing it, so the object bound to the layout and used by the adapter
     * stays the same. It returns null because the Kotlin callback expects Unit.
     */
    private Unit applyFilterChange(FlightSearchFilter filter, FlightSearchFilter other) {

        filter.bindHighlightColor();
        filter.copyFrom(other);

        if (flightListAdapter != null) {
            flightListAdapter.applyFilter(filter);
        }

        return null;
    }

    private void showFilterDialog(View view) {
        FlightSearchFilter filter = getActiveFilter();
        // The filter is captured when the dialog opens, so the result applies to that leg even if
        // the leg changes before the dialog closes.
        DialogFragment dialog = new FlightFilterDialog(filter, filter2 -> applyFilterChange(filter, filter2));
        // Not cancelable, so a back press or an outside tap can't close it; only the dialog's own
        // controls do.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), FlightFilterDialog.class.getSimpleName());
    }

    /**
     * Resets the active leg's filter and reapplies it, so the list shows every flight again. If
     * there is no adapter yet, only the filter is reset.
     */
    private void clearFilters(View view) {
        FlightSearchFilter filter = getActiveFilter();
        filter.clearAll();
        if (flightListAdapter != null) flightListAdapter.applyFilter(filter);
    }

    /**
     * Handles a choice from the sort popup: logs the chosen label, writes it into the sort button
     * text and applies the matching sort. PRICE sorts by fare, and anything else sorts by
     * duration.
     */
    private Unit onSortSelected(SortOptionItem item) {

        String sortType = item.getSortType().getLabel();
        AnalyticsTracker.trackActionWithKeyValue("my.newapp.booking.sortby", sortType, "Sort_Flights_Tab_Clicked");

        binding.sortButton.setText(String.format(getString(R.string.sort_by), sortType));

        if (item.getSortType() == SortKey.PRICE) {
            highlightPriceSort();
        } else {
            highlightTimeSort();
        }

        return null;
    }

    /**
     * Works as a toggle: a tap while the popup is showing closes it. Otherwise a new popup is
     * built with the TIME and PRICE options in that order.
     */
    private void showSortPopup(View view) {
        if (sortPopup != null && sortPopup.isShowing()) sortPopup.dismiss();
        else {
            List<SortOptionItem> options = new ArrayList<>();
            options.add(new SortOptionItem(SortKey.TIME));
            options.add(new SortOptionItem(SortKey.PRICE));

            sortPopup = PopupUtilsKt.showListPopup(requireContext(), view, options, o -> onSortSelected(o));
        }
    }

    private void showErrorMessage(Exception e) {
        binding.errorText.setVisibility(e != null ? View.VISIBLE : View.GONE);
        binding.errorText.setText(e != null ? e.getMessage() : "");
    }

    /**
     * Subscriber for the event bus. Only RefreshEvent is acted on, by closing the adapter's
     * dialogs, and other event types are ignored. It declares Throwable so that it fits the RxJava
     * 3 Consumer signature.
     */
    private void onAlertEvent(Object o) throws Throwable {

        if (o instanceof RefreshEvent) {
            flightListAdapter.dismissDialogs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu. Both menu overrides below only pass
        // through to the superclass.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Static, so one value is shared by all instances, and the latest onCreateView to run decides
     * it.
     */
    public static String screenTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding provides the filter and sort controls and the error text; bindViews looks up
        // the remaining views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mbe_2_flight_selection, container, false);
        // The onward filter is bound first because `onward` starts as true. onSelectionChanged
        // rebinds the filter when the leg changes.
        binding.setSearchFilter(onwardFilter);

        rootView = binding.getRoot();

        // Must run before anything that uses mainActivity or the cached views, including
        // updateHeaderViews just below.
        bindViews(rootView);

        // Logs the screen view with the current user's id, or with an empty string when nobody is
        // signed in.
        if (VistaraApplication.getCurrentUser() != null) {
            AnalyticsTracker.trackStateWithCategory("Flight selection", "Booking", VistaraApplication.getCurrentUser().getCvID());
        } else {
            AnalyticsTracker.trackStateWithCategory("Flight selection", "Booking", "");
        }

        // Expects arguments created by newInstance. Without them getArguments returns null and
        // this line throws.
        searchResult = (Screen1ResDTO) getArguments().getSerializable(flightDataKey);
        updateHeaderViews();

        // screenTag is static, so it is shared by every instance. It is reset here and then set
        // from the first true flag in the order isArmedForces, isSessionExpired, isPromoApplied.
        screenTag = "";

        if (mainActivity.isArmedForces) {
            screenTag = AnalyticsConstants.ARMY_FORCES_OFFER_KEY;
        } else if (mainActivity.isSessionExpired) {
            screenTag = AnalyticsConstants.STUDENTS_OFFER_KEY;
        } else if (mainActivity.isPromoApplied) {
            screenTag = AnalyticsConstants.SENIOR_CITIZENS_OFFER_KEY;
        }

        // The first adapter is built for the onward leg, matching the initial value of `onward`.
        flightListAdapter = new FlightPriceAdapter(getActivity(), searchResult, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        flightList.setLayoutManager(layoutManager);
        flightList.setAdapter(flightListAdapter);

        flightListAdapter.updateData(searchResult, onward);
        flightListAdapter.setResultListener(selectionListener);
        flightListAdapter.setRouteListener(this);
        flightListAdapter.setAirportListener(this);

        // Queues the default time sort and a redraw for after the current layout pass.
        refreshFlightListDelayed();

        // Must come after the adapter is created, because it registers the fare selection listener
        // on that adapter.
        setupDatePager();

        // Adds the page change listener only after setupDatePager has already selected the initial
        // page, so that first selection doesn't start a search.
        setupFlightSelectionListeners();

        setupListeners();

        // The tab-style sort buttons log a funnel step and the sort key, then apply and highlight
        // their sort. They don't change the popup's sort button label.
        sortTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, "Flight Sort");
                attributes.put(AnalyticsConstants.SORT_BY_KEY, AnalyticsConstants.TIME_LABEL);
                AnalyticsTracker.trackActionWithData(attributes, AnalyticsConstants.SORT_FLIGHTS_TAB_LABEL);
                highlightTimeSort();
            }
        });

        sortPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, "Flight Sort");
                attributes.put(AnalyticsConstants.SORT_BY_KEY, AnalyticsConstants.PRICE_LABEL);
                AnalyticsTracker.trackActionWithData(attributes, AnalyticsConstants.SORT_FLIGHTS_TAB_LABEL);
                highlightPriceSort();
            }
        });
        // Stops at page 0, the first date.
        prevDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePager.getCurrentItem() == 0)
                    return;
                datePager.setCurrentItem(datePager.getCurrentItem() - 1);
            }
        });
        // Stops at count minus 3, the last page onPageSelected allows. For example, with 10 pages
        // the next button moves no further than page 7.
        nextDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (datePager.getCurrentItem() == (dateAdapter.getCount() - 3))
                    return;
                datePager.setCurrentItem(datePager.getCurrentItem() + 1);
            }
        });

        // Only the first server message is checked, ignoring case. "w" shows its text in a dialog
        // if the text isn't empty. "e" or "f" goes back to the search screen.
        if ((searchResult != null) && (searchResult.getFlightSearchRes().getMessages() != null) && (searchResult.getFlightSearchRes().getMessages().size() > 0)) {

            // A message type other than "w", "e" or "f" is ignored.
            if (searchResult.getFlightSearchRes().getMessages().get(0).getType().equalsIgnoreCase("w")) {

                if (!TextUtils.isEmpty(searchResult.getFlightSearchRes().getMessages().get(0).getMessage())) {

                    mainActivity.showErrorDialog(searchResult.getFlightSearchRes().getMessages().get(0).getMessage());
                }

            } else if (searchResult.getFlightSearchRes().getMessages().get(0).getType().equalsIgnoreCase("e") || searchResult.getFlightSearchRes().getMessages().get(0).getType().equalsIgnoreCase("f")) {

                mainActivity.resetToSearchScreen();
            }
        }

        return rootView;
    }

    /**
     * Closes the adapter's dialogs and ends the event subscription so that events don't reach a
     * destroyed view. clear, unlike dispose, leaves the CompositeDisposable usable for the next
     * onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        flightListAdapter.dismissDialogs();
        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the search result in the arguments under flightDataKey. onCreateView reads it from
     * there, so a fragment recreated by the system still gets its data.
     */
    public static FlightSelectionFragment newInstance(Screen1ResDTO searchResult) {
        FlightSelectionFragment flightSelectionFragment = new FlightSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(flightDataKey, searchResult);
        flightSelectionFragment.setArguments(bundle);
        return flightSelectionFragment;
    }

    /**
     * Finishes a progress dialog dismissal that was put off while the activity wasn't resumed. It
     * also asks the adapter to show any message it is holding.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dismissOnResume && progressDialog != null && ((MBEMainActivity) (getActivity())).isResumed) {

            progressDialog.dismiss();
            dismissOnResume = false;
        }

        if (flightListAdapter != null) {
            flightListAdapter.showPendingMessage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dismissal of the adapter's dialogs on a refresh event runs through onAlertEvent. The
        // subscription is undone in onDestroyView.
        disposables.add(EventBus.observeEvents().subscribe(this::onAlertEvent));
    }

    /**
     * Sorts the active leg by fare even when the fragment is detached. The button styling needs
     * getResources, which throws when the fragment isn't attached, so that part is skipped then.
     */
    private void highlightPriceSort() {

        if (flightListAdapter != null) {
            flightListAdapter.sortByFare(getActiveFilter());
        }

        if (!isAdded()) return;

        sortTimeButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        sortTimeButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.mbe_fs_sort_flight_gray, null), null, null, null);
        sortTimeButton.setBackgroundResource(R.drawable.button_idle_gray);

        sortPriceButton.setTextColor(getResources().getColor(R.color.vistara_purple));
        sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        sortPriceButton.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);

    }

    /**
     * Searches again for a date picked in the pager. With no network it shows a snackbar and sends
     * nothing. Otherwise it sends the request and shows a progress dialog that can't be cancelled
     * and stays until a callback or onResume dismisses it.
     */
    private void searchForDate(final Date date) {

        ResultListener<Screen1ResDTO> resultListener = new ResultListener<Screen1ResDTO>() {

            @Override
            public void onResult(Screen1ResDTO result) {

                // The activity is looked up again when the answer arrives. If the fragment is no
                // longer attached, the answer is dropped.
                MBEMainActivity mainActivity = null;

                if (getActivity() instanceof MBEMainActivity) {
                    mainActivity = (MBEMainActivity) getActivity();
                }

                if (mainActivity == null) return;

                // Dismisses the dialog now while the activity is resumed; otherwise
                // dismissOnResume leaves the dismissal to onResume.
                if (progressDialog != null && progressDialog.isVisible() && mainActivity.isResumed) {
                    progressDialog.dismiss();
                }
                if (!mainActivity.isResumed)
                    dismissOnResume = true;

                // Restarts the activity's inactivity timer and stores the session id and the page
                // ticket from the response headers on the activity.
                mainActivity.startInactivityTimer();
                mainActivity.setJsessionId(result.getFlightSearchRes().getHeaders().getJsessionId());
                mainActivity.setRecordLocator(result.getFlightSearchRes().getHeaders().getPageTicket());
                // The adapter gets the new result for the leg currently shown.
                flightListAdapter.updateData(result, onward);

                if (Screen1BookingSearch.fareType == "F")
                    flightListAdapter.setSearchDate(date);

                // Updated after the adapter, so later header, pager and leg-switch code reads the
                // new response.
                searchResult = result;

                // On the return leg, a new instance of this fragment is created with the response
                // and added through the activity, while this instance keeps its own list up to
                // date as well.
                if (!onward) {
                    FlightSelectionFragment flightSelectionFragment = FlightSelectionFragment.newInstance(result);
                    mainActivity.addFragment(flightSelectionFragment, flightSelectionFragment.getClass().getSimpleName());
                }
                // Reapplies the time sort after the layout pass and redraws.
                refreshFlightListDelayed();

                flightListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(ApiError error) {

                // As in onResult, an answer that comes after the fragment has detached is dropped.
                if (getActivity() == null) return;
                // The error path also restarts the inactivity timer and follows the same
                // dismiss-now-or-on-resume rule as onResult.
                mainActivity.startInactivityTimer();
                if (progressDialog != null && progressDialog.isVisible() && ((MBEMainActivity) (getActivity())).isResumed)
                    progressDialog.dismiss();
                if (!((MBEMainActivity) (getActivity())).isResumed)
                    dismissOnResume = true;
                // Only an error that has a non-empty message is shown to the user.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    String message = error.getMessage();
                    showMessageDialog(message);
                }
            }
        };
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ((MBEMainActivity) getActivity()).showSnackbar(getResources().getString(R.string.no_internet_connection), rootView);
            return;
        }
        // The request is sent before the dialog is shown. The callbacks dismiss only a dialog that
        // is visible, so an answer arriving before the dialog appears leaves it open.
        Screen1ReqDTO searchRequest = buildSearchRequest(date);
        DataHelper.getInstance(getActivity()).searchFlights(resultListener, searchRequest, FlightSelectionFragment.class.getSimpleName());
        progressDialog = CircularProgressDialog.newInstance("Searching flights...");
        progressDialog.show(getChildFragmentManager(), Screen1BookingSearch.class.getSimpleName());
        progressDialog.setCancelable(false);

    }

    /**
     * Hooks fare selection to the selection buttons and rebuilds the date pager for the current
     * leg from the activity's departure and return dates. The pager then opens on the page the
     * adapter marks as selected.
     */
    private void setupDatePager() {

        flightListAdapter.setSelectionListener(new FlightPriceAdapter.FareSelectionListener() {
            @Override
            public void onFaresSelected(ListFareFamily selectedFare, List<ListFlightSegment> selectedFlights, boolean onward, List<Integer> segmentIds) {

                // The `onward` parameter shadows the field: it tells which leg the chosen fare
                // belongs to, not which leg is shown.
                if (onward) {

                    // Fills in the onward summary and marks that leg done. Its first segment's
                    // departure time becomes the activity's departureDate.
                    selectionButtons.setOnwardDetails(selectedFlights);
                    selectionButtons.setOnwardFlightSelectionComplete(true);

                    try {
                        // selectedFlights must have at least one entry. If the parse fails, a
                        // warning is logged and the previous departureDate is kept.
                        mainActivity.departureDate = dateTimeFormat.parse(selectedFlights.get(0).getDepartureDateTime());
                    } catch (ParseException e) {
                        ToastUtils.logWarning("Screen2FlightSelection", "ParseException Occured-->" + e.getMessage());
                    }

                    // In the round-trip flow, finishing the onward choice moves the buttons
                    // straight to the return leg and refreshes the list.
                    if (mainActivity.isRoundTrip) {
                        selectionButtons.selectReturnFlight();

                        refreshFlightListDelayed();
                    }
                } else {

                    try {

                        // The return fare's first segment sets returnDate. A parse failure again
                        // keeps the previous value.
                        mainActivity.returnDate = dateTimeFormat.parse(selectedFlights.get(0).getDepartureDateTime());
                    } catch (ParseException e) {
                        ToastUtils.logWarning("Screen2FlightSelection", "ParseException Occured-->" + e.getMessage());

                    }
                    selectionButtons.setReturnDetails(selectedFlights);

                }

            }
        });

        // The adapter needs the itineraries from the latest response and both trip dates. The
        // onward flag tells it which leg's dates to page through.
        dateAdapter = new DateScrollPagerAdapter(getActivity(), searchResult.getFlightSearchRes().getListItinerary(), mainActivity.departureDate, mainActivity.returnDate, onward);
        datePager.setAdapter(dateAdapter);

        updateDateScrollVisibility();
        datePager.setCurrentItem(dateAdapter.selectedPage);
    }

    /**
     * Runs only when both codes are present. The terminal labels get the codes and the city labels
     * get the names, and any exception is swallowed.
     */
    @Override
    public void onSubmit(String cityCodeFrom, String cityCodeTo, String cityNameFrom, String cityNameTo) {

        if (cityCodeFrom != null && cityCodeTo != null) {

            try {

                fromTerminalText.setText("");
                toTerminalText.setText("");

                fromTerminalText.setText(cityCodeFrom);
                toTerminalText.setText(cityCodeTo);

                fromCityText.setText(cityNameFrom);
                toCityText.setText(cityNameTo);

            } catch (Exception e) {

            }

        }
    }

    /**
     * Like onSubmit, except on the return leg it swaps the ends, because that leg flies back. A
     * route sent as A to B shows as B to A there.
     */
    @Override
    public void onFourStrings(String cityCodeFrom, String cityCodeTo, String cityNameFrom, String cityNameTo) {

        if (cityCodeFrom != null && cityCodeTo != null) {
            try {

                if (onward) {
                    fromTerminalText.setText("");
                    toTerminalText.setText("");

                    fromTerminalText.setText(cityCodeFrom);
                    toTerminalText.setText(cityCodeTo);

                    fromCityText.setText(cityNameFrom);
                    toCityText.setText(cityNameTo);
                } else {
                    fromTerminalText.setText("");
                    toTerminalText.setText("");

                    fromTerminalText.setText(cityCodeTo);
                    toTerminalText.setText(cityCodeFrom);

                    fromCityText.setText(cityNameTo);
                    toCityText.setText(cityNameFrom);

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a one-way ("O") request for the current route. On a round trip it adds a
     * reversed return itinerary and switches to "R". The scrolled date replaces only the active
     * leg's board date: on the onward leg the first itinerary gets date and the second keeps
     * returnDate; on the return leg the first keeps departureDate and the second gets date.
     */
    private Screen1ReqDTO buildSearchRequest(Date date) {

        // Airports, dates, passenger counts and flags all come from the hosting activity, so the
        // request reflects the trip as the activity holds it at call time.
        MBEMainActivity activity = (MBEMainActivity) getActivity();
        List<Itineraries> itineraries = new ArrayList<>();
        FlightSearchReq searchRequestDTO = new FlightSearchReq();
        Screen1ReqDTO screen1ReqDTO = new Screen1ReqDTO();
        Itineraries dateScrollIteneraries;
        String countryDetails = AppPrefs.getSelectedCountryDetails(getContext());
        // The stored country details are separated by ';', and only the first field is used, as
        // the source country. Without a ';' the whole string becomes that field.
        String[] splitCountryDetails = countryDetails.split(";");
        Itineraries itinerary = new Itineraries();
        itinerary.setOriginCode(activity.departureAirport.getAirportCode());
        itinerary.setDestinationCode(activity.arrivalAirport.getAirportCode());
        // The first itinerary starts with the activity's departure date. On the onward leg the
        // scrolled date then replaces it.
        itinerary.setBoardDate(dateFormat.format(activity.departureDate));
        itinerary.setOriginCountryCode(activity.departureAirport.getCountryCode());
        itinerary.setDestinationCountryCode(activity.arrivalAirport.getCountryCode());
        if (onward)
            itinerary.setBoardDate(dateFormat.format(date));

        itineraries.add(itinerary);

        try {
            // Sends the installed app's version name. If the package can't be found, a fixed
            // version string is sent instead.
            searchRequestDTO.setVersion(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            searchRequestDTO.setVersion("2.8.2");
        }

        // One-way by default. The round-trip branch adds the reversed itinerary and changes the
        // type to "R".
        searchRequestDTO.setTripType("O");
        if (activity.isRoundTrip) {
            dateScrollIteneraries = new Itineraries();
            dateScrollIteneraries.setDestinationCode(activity.departureAirport.getAirportCode());
            dateScrollIteneraries.setOriginCode(activity.arrivalAirport.getAirportCode());
            dateScrollIteneraries.setOriginCountryCode(activity.arrivalAirport.getCountryCode());
            dateScrollIteneraries.setDestinationCountryCode(activity.departureAirport.getCountryCode());

            dateScrollIteneraries.setBoardDate(dateFormat.format(activity.returnDate));
            if (!onward)
                dateScrollIteneraries.setBoardDate(dateFormat.format(date));
            itineraries.add(dateScrollIteneraries);
            searchRequestDTO.setTripType("R");
        }

        // Flexible dates are asked for exactly when the trip is domestic.
        searchRequestDTO.setFlexibleDate(activity.isDomesticTrip);
        // Passenger counts are copied as they are, with no range check here.
        searchRequestDTO.setAdults(activity.adultCount);
        searchRequestDTO.setChildren(activity.childCount);
        searchRequestDTO.setInfants(activity.infantCount);

        searchRequestDTO.setCabinClass(activity.travelClass);
        searchRequestDTO.setCouponCode(activity.currencyCode);
        searchRequestDTO.setArmedForces(activity.isArmedForces);
        searchRequestDTO.setFriendsAndFamily(activity.isGroupBooking);
        searchRequestDTO.setSeniorCitizen(activity.isPromoApplied);
        searchRequestDTO.setStudent(activity.isSessionExpired);
        searchRequestDTO.setSourceCountry(splitCountryDetails[0]);
        searchRequestDTO.setListItinerary(itineraries);

        screen1ReqDTO.setFlightSearchReq(searchRequestDTO);
        return screen1ReqDTO;

    }

    /**
     * Sets up two listeners. The selection buttons' listener rebuilds the list, filter binding,
     * header and pager when the leg changes. The pager listener clears filters and searches again
     * when the date changes.
     */
    private void setupFlightSelectionListeners() {
        selectionButtons.setListener(new MBEFlightSelectionButtons.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean onward) {
                // Writes the new leg into the field; the parameter of the same name shadows it
                // here.
                FlightSelectionFragment.this.onward = onward;

                // Rebinds the layout to the new leg's filter, so the filter controls show that
                // leg's state.
                binding.setSearchFilter(getActiveFilter());

                // A new adapter is built for the leg from the latest searchResult. Listeners live
                // on the adapter, so each one is registered again below.
                flightListAdapter = new FlightPriceAdapter(getActivity(), searchResult, onward);
                flightList.setLayoutManager(new LinearLayoutManager(getActivity()));
                flightList.setAdapter(flightListAdapter);
                flightListAdapter.setResultListener(selectionListener);
                flightListAdapter.setRouteListener(FlightSelectionFragment.this);
                flightListAdapter.setAirportListener(FlightSelectionFragment.this);
                refreshFlightListDelayed();

                // Also registers the fare selection listener on the new adapter and rebuilds the
                // date pager.
                setupDatePager();

                // Each time the onward leg is chosen, the adapter's static clearIds is called with
                // a new, empty list.
                if(onward)
                {
                    List<Integer> ints = new ArrayList<>();
                    FlightPriceAdapter.clearIds(ints);
                }


                // Fills in the header for the new leg, and any exception leaves earlier text in
                // place. The loop body doesn't use k, so each pass writes the same text from the
                // first segment of the first flight of itinerary 0. A terminal is shown as
                // "Name(T2)", or the name alone when the terminal is blank.
                try {
                    if (onward) {

                        fromCityText.setText(mainActivity.departureAirport.getAirportName());
                        toCityText.setText(mainActivity.arrivalAirport.getAirportName());


                        if (searchResult != null) {
                            for (int k = 0; k < searchResult.getFlightSearchRes().getListItinerary().size(); k++) {
                                if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal().trim().equals("")) {
                                    fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() + ")");
                                } else {
                                    fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName());
                                }
                                if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal().trim().equals("")) {
                                    toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() + ")");
                                } else {
                                    toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName());
                                }
                            }
                        }
                    } else {

                        toCityText.setText(mainActivity.departureAirport.getAirportName());
                        fromCityText.setText(mainActivity.arrivalAirport.getAirportName());


                        if (searchResult != null) {
                            for (int k = 0; k < searchResult.getFlightSearchRes().getListItinerary().size(); k++) {
                                if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal().trim().equals("")) {
                                    fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() + ")");
                                } else {
                                    fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName());
                                }
                                if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal().trim().equals("")) {
                                    toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() + ")");
                                } else {
                                    toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Builds the date adapter again for the chosen leg after setupDatePager has
                // already done so. Selecting its page with the page listener attached can fire
                // onPageSelected, which searches only if the day differs.
                dateAdapter = new DateScrollPagerAdapter(getActivity(), searchResult.getFlightSearchRes().getListItinerary(), mainActivity.departureDate, mainActivity.returnDate, onward);
                datePager.setAdapter(dateAdapter);

                updateDateScrollVisibility();

                datePager.setCurrentItem(dateAdapter.selectedPage);
            }
        });

        datePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {

                // Clears a leg's filter only when its page actually changes. For example, going
                // from page 0 to page 2 stores 2 and clears the filter, and selecting page 2 again
                // clears nothing.
                if (onward && onwardPage != i) {
                    onwardPage = i;
                    onwardFilter.clearAll();
                } else if (!onward && returnPage != i) {
                    returnPage = i;
                    returnFilter.clearAll();
                }

                // the last two pages cannot be selected
                if (i >= (dateAdapter.getCount() - 2))
                    i = dateAdapter.getCount() - 3;

                // Saves the clamped page in the adapter and redraws it, so the highlight lands on
                // a page that can be selected. With 10 pages, pages 8 and 9 become 7.
                dateAdapter.selectedPage = i;
                dateAdapter.notifyDataSetChanged();
                // This local formatter shadows the dateFormat field. It compares day, month and
                // weekday, so a change only in time of day doesn't start a new search.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);

                // boardDates can have fewer entries than the pager has pages. A page with no date
                // updates only the header.
                if (i < dateAdapter.boardDates.size()) {
                    Date newDate = dateAdapter.boardDates.get(i);

                    if (onward) {
                        if (!dateFormat.format(newDate).equals(dateFormat.format(mainActivity.departureDate))) {
                            // The activity's date is updated before the search, so the header
                            // redrawn below shows the new day while the search is still running.
                            mainActivity.departureDate = newDate;
                            searchForDate(newDate);
                        }
                    }

                    // A date change on the return leg searches again only when isRoundTrip is
                    // set, because only that flow builds a request with a second, return
                    // itinerary.
                    if (!onward && mainActivity.isRoundTrip) {
                        if (!dateFormat.format(newDate).equals(dateFormat.format(mainActivity.returnDate))) {
                            mainActivity.returnDate = newDate;
                            searchForDate(newDate);
                        }
                    }
                }

                // Runs on every page change, so the header follows the dates the activity now
                // holds.
                updateHeaderViews();
            }
        });

    }

    /**
     * Runs after the current layout pass by posting through one of the views. It always resets the
     * list to time sort and then redraws it.
     */
    private void refreshFlightListDelayed() {
        sortTimeButton.post(new Runnable() {
            @Override
            public void run() {
                highlightTimeSort();
                flightListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sorts the active leg by duration even when the fragment is detached, and styles the buttons
     * only while attached, because getResources throws otherwise.
     */
    private void highlightTimeSort() {
        if (flightListAdapter != null) {
            flightListAdapter.sortByDuration(getActiveFilter());
        }
        if (!isAdded()) return;

        sortTimeButton.setTextColor(getResources().getColor(R.color.vistara_purple));
        sortTimeButton.setBackgroundResource(R.drawable.mbe_goldborder_whitebackground);
        sortTimeButton.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.mbe_fs_sort_flight_purple, null), null, null, null);

        sortPriceButton.setTextColor(getResources().getColor(R.color.vistara_text_grey));
        sortPriceButton.setBackgroundResource(R.drawable.button_idle_gray);
        sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * The round-trip flow hides the single date and shows the leg selection buttons; other flows
     * show the departure date as "dd MMM, EEE" and hide the buttons. Airport names come from the
     * activity, and terminal labels from searchResult.
     */
    private void updateHeaderViews() {

        // Everything here reads the hosting activity's current state, so this can be called again
        // whenever a leg or date changes.
        MBEMainActivity activity = (MBEMainActivity) getActivity();

        if (activity.isRoundTrip) {

            toDateText.setVisibility(View.GONE);
            selectionButtons.setVisibility(View.VISIBLE);

            if (onward) {
                fromCityText.setText(activity.departureAirport.getAirportName());
                toCityText.setText(activity.arrivalAirport.getAirportName());

                try {

                    if (searchResult != null) {

                        // k is used as the itinerary, flight and segment index together: pass 0
                        // reads 0/0/0 and pass 1 reads 1/1/1. A missing index throws, the catch
                        // swallows it, and the text from the last finished pass stays.
                        for (int k = 0; k < searchResult.getFlightSearchRes().getListItinerary().size(); k++) {

                            if ((searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getOriginTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getOriginTerminal().trim().equals("")) {
                                fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getOriginLocationName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getOriginTerminal() + ")");
                            } else {
                                fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getOriginLocationName());
                            }
                            if ((searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getDestinationTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getDestinationTerminal().trim().equals("")) {
                                toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getDestinationLocationaName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getDestinationTerminal() + ")");
                            } else {
                                toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(k).getListFlight().get(k).getListFlightSegment().get(k).getDestinationLocationaName());
                            }
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                fromCityText.setText(activity.arrivalAirport.getAirportName());
                toCityText.setText(activity.departureAirport.getAirportName());

                try {

                    if (searchResult != null) {

                        // The return leg reads the first segment of the first flight of itinerary
                        // 1, so it needs at least two itineraries. With fewer, the labels keep
                        // their earlier text.
                        for (int k = 0; k < searchResult.getFlightSearchRes().getListItinerary().size(); k++) {

                            if ((searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal().trim().equals("")) {
                                fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() + ")");
                            } else {
                                fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName());
                            }
                            if ((searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal().trim().equals("")) {

                                toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() + ")");

                            } else {

                                toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(1).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName());
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Round-trip mode sends both dates to the selection buttons.
            selectionButtons.updateRouteInfo(true, activity.departureAirport, activity.arrivalAirport, activity.departureDate, activity.returnDate);
        } else {

            // Everything from showing the date onward sits in one try block. An exception partway
            // through leaves the views that were already set as they are.
            try {
                toDateText.setVisibility(View.VISIBLE);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, EEE", Locale.US);
                toDateText.setText(dateFormat.format(activity.departureDate));
                selectionButtons.setVisibility(View.GONE);

                fromCityText.setText(activity.departureAirport.getAirportName());
                toCityText.setText(activity.arrivalAirport.getAirportName());

                if (searchResult != null) {

                    for (int k = 0; k < searchResult.getFlightSearchRes().getListItinerary().size(); k++) {
                        if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal().trim().equals("")) {
                            fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginTerminal() + ")");
                        } else {
                            fromTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getOriginLocationName());
                        }
                        if ((searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() != null) && !searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal().trim().equals("")) {

                            toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName() + "(T" + searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationTerminal() + ")");
                        } else {
                            toTerminalText.setText(searchResult.getFlightSearchRes().getListItinerary().get(0).getListFlight().get(0).getListFlightSegment().get(0).getDestinationLocationaName());
                        }
                    }
                }

                selectionButtons.updateRouteInfo(false, activity.departureAirport, activity.arrivalAirport, activity.departureDate, activity.returnDate);
            } catch (Exception e) {

            }
        }

        // Shows the date strip on domestic trips whose first itinerary has a date list. Hiding it
        // is left to updateDateScrollVisibility.
        if (activity.isDomesticTrip) {
            if (searchResult.getFlightSearchRes().getListItinerary().get(0).getListDate() != null) {
                dateScrollLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing while detached. Otherwise it shows a single-button dialog with an empty title
     * and a "close" button.
     */
    void showMessageDialog(String message) {

        if (getContext() == null) return;

        AlertDialogFragment dialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", message, "close");
        dialogFragment.show(getChildFragmentManager(), "dialog");

    }

}
