/*
 * Lists one leg's flight options in a RecyclerView and turns a fare choice into a fare request.
 * Rows come from the FlightPriceLoader instance for the search response; allRows is sorted in
 * place and visibleRows is the filtered view that binding reads. Each holder shows times, prices,
 * stops and a nested list of fare items, whose events select a fare, open fare rules or warn about
 * mixed cabins. A choice is stored in the loader and reported to selectionListener, then
 * DataHelper.getFare runs and a booking or login screen opens. Results arriving while the activity
 * is not resumed wait for showPendingMessage.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.AlertDialogFragment;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.database.schema.VistaraDbHelper;
import app.dialog2.CircularProgressDialog;
import app.dialog2.SafeDialogFragment;
import app.menu.callbacks.QuadStringListener;
import app.menu.callbacks.StringQuadHandler;
import errors.ApiError;
import app.recycler.BindingAdapters;
import app.recycler.RecyclerItem;

import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.google.gson.Gson;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymbe.CompositeFlightPriceComparator;
import com.valvovia.tsal.activitymbe.ElapsedTimeComparator;
import com.valvovia.tsal.activitymbe.FlightDateComparator;
import com.valvovia.tsal.activitymbe.FlightPriceLoader;
import com.valvovia.tsal.activitymbe.LateLoginFragment;
import com.valvovia.tsal.activitymbe.LeastPriceComparator;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitymbe.MultiFlightPriceComparator;
import com.valvovia.tsal.activitymbe.NoOfStopsComparator;
import com.valvovia.tsal.activitymbe.BookingFragment;
import com.valvovia.tsal.activitymbe.StopDetailsDialogFragment;
import com.valvovia.tsal.activitymbe.searchflight.FlightSearchFilter;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.FlightPriceRow;
import com.valvovia.tsal.dto.mbe.Headers;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFareFamily;
import com.valvovia.tsal.dto.mbe.screen1request.response.ListFlightSegment;
import com.valvovia.tsal.dto.mbe.screen1request.response.Screen1ResDTO;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.FareReq;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.ListFlight;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.Screen2ReqDTO;
import com.valvovia.tsal.dto.mbe.screen2FlightSelection.response.Screen2ResDTO;
import com.valvovia.tsal.dto.staticData.FareRule;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.ui.flighselection.viewstates.FareViewState;
import com.valvovia.tsal.ui.flighselection.viewstates.FareViewStateFactoryKt;
import com.valvovia.tsal.ui.flightselection.upgradefares.UpgradeFareSuggestionDialogFragment;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;
import com.valvovia.tsal.widget.MBEFlightPrices;

import java.security.AccessController;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public class FlightPriceAdapter extends RecyclerView.Adapter<FlightPriceAdapter.FareViewHolder> {

    /**
     * Static, so every adapter and holder reads the same flag. Each constructor call overwrites
     * it, and it decides which loader fields, id list and fare rules the selection and dialog code
     * use.
     */
    public static boolean onwardJourney = true;

    private LayoutInflater inflater;
    private Context context;
    private MBEMainActivity activity;
    private DataHelper dataHelper;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats only the departure and arrival times shown in each row, for example 07:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Replaced on each fare request; the callbacks and showPendingMessage act on whichever dialog
     * was created last.
     */
    private CircularProgressDialog progressDialog;
    private SafeDialogFragment mixCabinDialog;
    private StopDetailsDialogFragment stopDetailsDialog;
    private UpgradeFareSuggestionDialogFragment upgradeDialog;
    /**
     * Set when a fare answer arrives while the activity is not resumed, so the progress dialog was
     * left open; showPendingMessage dismisses it and clears the flag.
     */
    private boolean dismissPending = false;
    /**
     * Error text waiting to be shown; it stays non-null only when the activity was not resumed as
     * the error came in.
     */
    private String pendingMessage = null;
    /**
     * Holds the selection across legs: the ids, flight id and index for each leg are written by
     * onFareSelected, read by requestFares and reset after a successful answer.
     */
    private FlightPriceLoader priceModel;
    private ResultListener resultListener;
    private StringQuadHandler airportListener;
    private FareSelectionListener selectionListener;
    private QuadStringListener routeListener;
    private String originLabel;
    private String destinationLabel;
    /**
     * Holder whose row supplies the route labels; cleared by applyFilter so the next bind picks
     * one anew.
     */
    private FareViewHolder selectedHolder;
    /**
     * Only the value 1 has an effect, making applyFilter collapse any expanded row.
     */
    private int filterMode = -1;
    /**
     * onBindViewHolder appends on every bind, so a recycled holder is added once per rebind.
     */
    private List<FareViewHolder> holders = new ArrayList<>();
    /**
     * Sorted in place by sortByDuration and sortByFare; applyFilter reads it to build visibleRows.
     */
    private List<FlightPriceRow> allRows;
    private List<FlightPriceRow> visibleRows = new ArrayList<>();
    private Date searchDate = null;
    private boolean isRefreshing = false;
    /**
     * Position whose price strip is shown on bind; -1 means none.
     */
    int expandedPosition = -1;


    public static void clearIds(List<Integer> ids) {

    }


    /**
     * The context must be an MBEMainActivity, since it is cast here and later; any other context
     * makes construction throw ClassCastException. Both row lists start from the loader's
     * getPriceRows, and no filter applies until applyFilter is called.
     */
    public FlightPriceAdapter(Context context, Screen1ResDTO screen1Data, boolean onwardJourney) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        FlightPriceAdapter.onwardJourney = onwardJourney;
        this.activity = (MBEMainActivity) context;
        this.priceModel = FlightPriceLoader.getInstance(screen1Data, onwardJourney);
        this.allRows = priceModel.getPriceRows();
        this.visibleRows = priceModel.getPriceRows();
    }

    /**
     * applyFilter passes null when rows remain, and an Exception carrying a user message when the
     * filter leaves none.
     */
    public interface ResultListener {
        void onResult(Exception e);
    }

    /**
     * The origin comes from the first stop segment and the destination from the last, so a
     * one-segment row uses the same segment for both ends. A non-blank terminal is appended: name
     * X with terminal 3 gives X(T3), while a null or blank terminal leaves the name alone. An
     * empty segment list throws before the labels change, and the catch swallows it, so the
     * previous labels stay.
     */
    private void setRouteLabels(FlightPriceRow row) {
        try {
            ListFlightSegment firstFlightSegment = row.getFlightStopDetails().get(0);
            String originCode = firstFlightSegment.getOriginName();
            String originAirportName = firstFlightSegment.getOriginLocationName();
            String originTerminal = firstFlightSegment.getOriginTerminal();
            int size = row.getFlightStopDetails().size() - 1;
            ListFlightSegment lastFlightSegment = row.getFlightStopDetails().get(size);

            //get destination airport code and airport name
            final String destinationCode = lastFlightSegment.getDestinationName();
            final String destinationAirportName = lastFlightSegment.getDestinationLocationaName();
            String destinationTerminal = lastFlightSegment.getDestinationTerminal();
            if (originTerminal != null && !originTerminal.trim().equals("")) {
                originLabel = originAirportName + "(T" + originTerminal + ")";
            } else {
                originLabel = originAirportName;
            }
            if (destinationTerminal != null && !destinationTerminal.trim().equals("")) {
                destinationLabel = destinationAirportName + "(T" + destinationTerminal + ")";
            } else {
                destinationLabel = destinationAirportName;
            }
            // Argument order is origin label, destination label, origin code, destination code.
            routeListener.onSubmit(originLabel, destinationLabel, originCode, destinationCode);
        } catch (Exception ignored) {
        }
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    public void setAirportListener(StringQuadHandler listener) {
        this.airportListener = listener;
    }

    public void setSelectionListener(FareSelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setRouteListener(QuadStringListener listener) {
        this.routeListener = listener;
    }

    /**
     * A signed-in user goes straight to BookingFragment with the fare response; otherwise
     * LateLoginFragment receives it first.
     */
    private void showFareScreen(Screen2ResDTO fareResponse) {
        Fragment fragment;
        if (VistaraApplication.getCurrentUser() != null) {
            fragment = BookingFragment.newInstance(null, fareResponse);
        } else {

            fragment = LateLoginFragment.newInstance(fareResponse);
        }
        this.activity.addFragment(fragment, fragment.getClass().getSimpleName());
    }


    /**
     * On the onward leg, the ids, flight id and recommendation id are stored, the listener is told
     * and any earlier return choice is reset. For a round trip the method returns there, so the
     * request waits until the return fare is picked. On the return leg, the return fields are
     * stored and the listener is told. Every path that does not return early ends in requestFares.
     */
    private void onFareSelected(FlightPriceRow row, ListFareFamily fare, List<Integer> ids) {
        AnalyticsTracker.trackStateWithCategory("Fare rules", "Booking", "");
        if (onwardJourney) {
            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.FIRST_FLIGHT_SELECTION_LABEL, AnalyticsConstants.FLIGHT_SELECTION_CTA_LABEL);
            priceModel.setSelectedIds(ids);
            priceModel.setSelectedFlightId(row.getFlightId());
            priceModel.setSelectedIndex(fare.getRecommendationId());
            selectionListener.onFaresSelected(fare, row.getFlightStopDetails(), onwardJourney, priceModel.getSelectedIds());
            // Clearing the return choice keeps requestFares from intersecting a new onward choice
            // with ids picked for an earlier onward flight.
            priceModel.setSelectedReturnFlightId(-1);
            priceModel.setReturnIndex(-1);
            priceModel.setSelectedReturnIds(null);
            if (activity.isRoundTrip) return;
        } else {
            AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.RETURN_FLIGHT_SELECTION_LABEL, AnalyticsConstants.RETURN_FLIGHT_SELECTION_CTA_LABEL);
            priceModel.setSelectedReturnIds(ids);
            priceModel.setSelectedReturnFlightId(row.getFlightId());
            priceModel.setReturnIndex(fare.getRecommendationId());
            selectionListener.onFaresSelected(fare, row.getFlightStopDetails(), onwardJourney, priceModel.getSelectedReturnIds());
        }
        requestFares();
    }

    /**
     * Package-private entry used by FareProceedListener, so a fare chosen in the suggestion dialog
     * takes the same path as a fare tapped in the list.
     */
    void selectFare(FlightPriceRow row, ListFareFamily fare, List<Integer> ids) {
        onFareSelected(row, fare, ids);
    }

    /**
     * The onward ids must be non-null here, since they are copied. With return ids present, only
     * ids common to both legs remain: onward [4, 7, 9] and return [7, 9, 12] leave [7, 9].
     */
    private void requestFares() {
        List<Integer> recommendationIds = new ArrayList<>(priceModel.getSelectedIds());
        if (priceModel.getSelectedReturnIds() != null && priceModel.getSelectedReturnIds().size() > 0) {
            recommendationIds.retainAll(priceModel.getSelectedReturnIds());
        }
        Screen2ReqDTO screen2ReqDTO = new Screen2ReqDTO();
        List<ListFlight> listFlights = new ArrayList<ListFlight>();
        FareReq fareReq = new FareReq();
        Headers headers = new Headers();
        // The session id and the current record locator go out as headers; onResult replaces the
        // locator with the page ticket from the answer.
        headers.setJsessionId(activity.getJsessionId());
        headers.setPageTicket(activity.getRecordLocator());
        // The onward flight is listed first, then the return flight for a round trip.
        listFlights.add(new ListFlight(priceModel.getSelectedFlightId()));
        if (activity.isRoundTrip) {
            listFlights.add(new ListFlight(priceModel.getSelectedReturnFlightId()));
        }
        fareReq.setHeaders(headers);
        if (activity.isRoundTrip) {
            // A round trip uses the first common id, 7 in the example above; with no common id, no
            // recommendation id is set. A one-way trip uses the index stored by onFareSelected.
            if (recommendationIds.size() > 0) {
                Integer recommendationId = recommendationIds.get(0);
                fareReq.setRecommendationId(recommendationId);
            }
        } else {
            fareReq.setRecommendationId(priceModel.getSelectedIndex());
        }
        fareReq.setListFlight(listFlights);
        screen2ReqDTO.setFareReq(fareReq);
        dataHelper = DataHelper.getInstance(context);
        progressDialog = CircularProgressDialog.newInstance("Please wait...");

        com.valvovia.tsal.net.ResultListener<Screen2ResDTO> screen2Listener = new com.valvovia.tsal.net.ResultListener<Screen2ResDTO>() {
            @Override
            public void onError(ApiError error) {
                // Any answer, error or result, restarts the activity's inactivity timer.
                activity.startInactivityTimer();
                // Dismissal is tried only while the activity is resumed; otherwise dismissPending
                // hands it to showPendingMessage.
                if (progressDialog != null && progressDialog.isVisible()
                        && ((MBEMainActivity) context).isResumed) {
                    progressDialog.dismiss();
                }
                if (!((MBEMainActivity) context).isResumed) {
                    dismissPending = true;
                }
                // An error with a message and a code other than A0001 or A0003 shows the server's
                // own message. Otherwise, unless handleTimeoutError claims the code, a coded error
                // gets a generic text with its code, and a null or uncoded error gets a short
                // toast. The short-circuit ahead of it means handleTimeoutError is reached only
                // with a non-null code.
                if (error != null && error.getErrorMessage() != null && error.getErrorCode() != null
                        && !error.getErrorCode().equalsIgnoreCase("A0001")
                        && !error.getErrorCode().equalsIgnoreCase("A0003")) {
                    pendingMessage = error.getErrorMessage();
                } else if (error == null || error.getErrorCode() == null
                        || !((MBEMainActivity) context).handleTimeoutError(error.getErrorCode())) {
                    if (error != null && error.getErrorCode() != null)
                        pendingMessage = "Sorry we are facing some issues with the server (" + error.getErrorCode() + ")";
                    else
                        Toast.makeText(context, "Service unavailable. Please try after sometime", Toast.LENGTH_SHORT).show();
                }
                // The message is shown at once and cleared if the activity is resumed; otherwise
                // it is left for showPendingMessage.
                if (pendingMessage != null && ((MBEMainActivity) context).isResumed) {
                    ((MBEMainActivity) context).showErrorDialog(pendingMessage);
                    pendingMessage = null;
                }
            }

            @Override
            public void onResult(Screen2ResDTO data) {
                activity.startInactivityTimer();
                // A successful answer resets both legs' selection to null and -1, so the next
                // choice starts from nothing.
                priceModel.setSelectedIds(null);
                priceModel.setSelectedFlightId(-1);
                priceModel.setSelectedIndex(-1);
                priceModel.setSelectedReturnIds(null);
                priceModel.setSelectedReturnFlightId(-1);
                priceModel.setReturnIndex(-1);
                if (progressDialog != null && progressDialog.isVisible()
                        && ((MBEMainActivity) context).isResumed) {
                    progressDialog.dismiss();
                }
                if (!((MBEMainActivity) context).isResumed) {
                    dismissPending = true;
                }
                // getFareRes and its headers must be non-null; the new page ticket is kept for
                // later requests.
                activity.setRecordLocator(data.getFareRes().getHeaders().getPageTicket());
                showFareScreen(data);
            }
        };
        // The request starts before the progress dialog is shown on the activity's support
        // fragment manager.
        dataHelper.getFare(screen2Listener, screen2ReqDTO, FlightPriceAdapter.class.getSimpleName());
        progressDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                FlightPriceAdapter.class.getSimpleName());
    }


    /**
     * Whether elapsed time joins the comparison is decided from the first row alone. If it has
     * one, rows order by stops, date, then elapsed time; otherwise by stops and date. A null list
     * is not sorted. applyFilter then rebuilds visibleRows and refreshes the list.
     */
    public void sortByDuration(FlightSearchFilter filter) {
        if (allRows != null && !allRows.isEmpty() && allRows.get(0).getElapsedTime() != null) {
            Collections.sort(allRows, new CompositeFlightPriceComparator(new NoOfStopsComparator(), new FlightDateComparator(), new ElapsedTimeComparator()));
        } else if (allRows != null)
            Collections.sort(allRows, new CompositeFlightPriceComparator(new NoOfStopsComparator(), new FlightDateComparator()));
        applyFilter(filter);
    }


    /**
     * An inner class, so each holder reaches the adapter's selection, dialogs and onFareSelected
     * directly.
     */
    public class FareViewHolder extends RecyclerView.ViewHolder {
        private TextView fromTimeView;
        private TextView toTimeView;
        private TextView fromAirportView;
        private TextView toAirportView;
        private TextView priceView;
        private TextView discountPriceView;
        private TextView flightNumberView;
        private TextView stopsView;
        private TextView durationView;
        private ImageView arrowView;
        private MBEFlightPrices pricesView;

        private RelativeLayout completeLayout;
        private RecyclerView faresList;

        public FareViewHolder(View itemView) {
            super(itemView);
            fromTimeView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_fromtime);
            toTimeView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_totime);
            fromAirportView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_from_airport_code);
            toAirportView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_to_airport_code);
            priceView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_price);
            discountPriceView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_dprice);
            flightNumberView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_flightnum);
            stopsView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_stops);
            durationView = (TextView) itemView.findViewById(R.id.mbe_screen2_stub_duration);
            arrowView = (ImageView) itemView.findViewById(R.id.mbe_screen2_stub_arrow);
            pricesView = (MBEFlightPrices) itemView.findViewById(R.id.mbe_screen2_flight_prices);
            completeLayout = (RelativeLayout) itemView.findViewById(R.id.mbe_screen2_complete_layout);
            faresList = (RecyclerView) itemView.findViewById(R.id.recycler_fares);

        }

        /**
         * Lets FareProceedListener reach the adapter that owns this holder.
         */
        public final FlightPriceAdapter getAdapter() {
            return FlightPriceAdapter.this;
        }


        /**
         * Only sets the click listener; the row data is bound in onBindViewHolder. A click
         * collapses the fares of a different selected holder, makes this holder selected, toggles
         * its fare list and sends this row's route labels.
         */
        public void bindRow(final FlightPriceRow item) {
            completeLayout.setOnClickListener(v -> {
                if (selectedHolder != null &&
                        selectedHolder.getAbsoluteAdapterPosition() != getAbsoluteAdapterPosition())
                    selectedHolder.hideFares();
                selectedHolder = FareViewHolder.this;
                toggleFaresList();
                setRouteLabels(item);


            });

        }


        public void hideFares() {
            faresList.setVisibility(View.GONE);
        }


        /**
         * A flight counts as domestic when the departure and arrival airports share a country
         * code. If the context is not an MBEMainActivity, isDomestic is false and a null activity
         * reaches handleFareEvent.
         */
        public void bindFares(FlightPriceRow item) {
            final MBEMainActivity activity;
            if (context instanceof MBEMainActivity) {
                activity = (MBEMainActivity) context;
            } else {
                activity = null;
            }

            final boolean isDomestic = activity != null && activity.departureAirport.getCountryCode().equals(activity.arrivalAirport.getCountryCode());
            List<RecyclerItem> fareItems = FareViewStateFactoryKt.createFareItems(item, isDomestic,
                    evt -> handleFareEvent(item, activity, isDomestic, evt));

            // One column per fare item keeps all fares on one row. With no items the span count is
            // left as it was, since GridLayoutManager rejects a count below 1.
            if (faresList.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) faresList.getLayoutManager();
                if (fareItems.size() > 0) {
                    layoutManager.setSpanCount(fareItems.size());
                }
            }

            // Holders are reused, so the divider is added only on the first bind; adding it on
            // every bind would stack dividers.
            if (faresList.getItemDecorationCount() <= 0) {
                MaterialDividerItemDecoration mDividerItemDecoration = new MaterialDividerItemDecoration(faresList.getContext(), RecyclerView.HORIZONTAL);
                mDividerItemDecoration.setDividerThicknessResource(faresList.getContext(), R.dimen.dimen_1);
                mDividerItemDecoration.setDividerColorResource(faresList.getContext(), R.color.colorWhite);
                faresList.addItemDecoration(mDividerItemDecoration);
            }
            BindingAdapters.setItems(faresList, fareItems);
        }

        /**
         * Returns null typed as Unit, as the Kotlin callback expects. Fare selection goes to
         * onFareSelected, and the two dialog events open their dialogs.
         */
        private Unit handleFareEvent(FlightPriceRow row, MBEMainActivity activity,
                                     boolean isDomestic, FareViewState.Event event) {
            if (event instanceof FareViewState.Event.OnSelectFareEvent) {
                FareViewState.Event.OnSelectFareEvent selectEvent =
                        (FareViewState.Event.OnSelectFareEvent) event;
                onFareSelected(row, selectEvent.getListFareFamily(), selectEvent.getIds());
            } else if (event instanceof FareViewState.Event.ShowFareDetailsDialogEvent) {
                try {
                    FareViewState.Event.ShowFareDetailsDialogEvent fareEvent =
                            (FareViewState.Event.ShowFareDetailsDialogEvent) event;

                    // Codes are listed in a fixed order, El through Bf. Nulls are dropped below,
                    // so this order decides which fare counts as the next one.
                    List<String> fareFamilyCodes = new ArrayList<String>();
                    fareFamilyCodes.add(row.getElFfCode());
                    fareFamilyCodes.add(row.getEvFfCode());
                    fareFamilyCodes.add(row.getEstdFfCode());
                    fareFamilyCodes.add(row.getEfFfCode());
                    fareFamilyCodes.add(row.getPevFfCode());
                    fareFamilyCodes.add(row.getPestdFfCode());
                    fareFamilyCodes.add(row.getPefFfCode());
                    fareFamilyCodes.add(row.getBvFfCode());
                    fareFamilyCodes.add(row.getBsFfCode());
                    fareFamilyCodes.add(row.getBfFfCode());
                    // Keyed by code; absent families all share the null key, and the last put
                    // wins.
                    Map<String, Double> displayPrices = new HashMap<String, Double>();
                    displayPrices.put(row.getElFfCode(), row.getEldPrice());
                    displayPrices.put(row.getEvFfCode(), row.getEvdPrice());
                    displayPrices.put(row.getEstdFfCode(), row.getEstddPrice());
                    displayPrices.put(row.getEfFfCode(), row.getEfdPrice());
                    displayPrices.put(row.getPevFfCode(), row.getPevdPrice());
                    displayPrices.put(row.getPestdFfCode(), row.getPestddPrice());
                    displayPrices.put(row.getPefFfCode(), row.getPefdPrice());
                    displayPrices.put(row.getBvFfCode(), row.getBvdPrice());
                    displayPrices.put(row.getBsFfCode(), row.getBsdPrice());
                    displayPrices.put(row.getBfFfCode(), row.getBfdPrice());


                    List<FareRule> outboundFareRules;
                    // Rules come from the activity for the leg being shown. A null activity throws
                    // here, and the catch below swallows it, so no dialog appears.
                    if (onwardJourney) {
                        outboundFareRules = activity.getOutboundFareRules();
                    } else {
                        outboundFareRules = activity.getReturnFareRules();
                    }

                    List<FareRule> outboundFareRulesListToPass = new ArrayList<>();
                    int startIndex;
                    int endIndex = 0;
                    List<String> fareFamilyCodesListToPass = new ArrayList<>();
                    for (String code : fareFamilyCodes) {
                        if (code != null) fareFamilyCodesListToPass.add(code);
                    }
                    // The selected code and the one after it are shown. With codes [A, B, C],
                    // selecting B gives start 1 and end min(3, 3), so [B, C]; selecting C gives
                    // [C]. A code missing from the list gives start -1, subList throws, and the
                    // catch below means no dialog appears.
                    startIndex = fareFamilyCodesListToPass.indexOf(fareEvent.getFareFamilyCode());
                    endIndex = fareFamilyCodesListToPass.size();
                    endIndex = Math.min(startIndex + 2, endIndex);
                    final List<String> fareCodesToShow = fareFamilyCodesListToPass.subList(startIndex, endIndex);
                    //sending only the fareFamily Rules that should be displayed
                    Disposable.empty();
                    // With no scheduler the chain runs synchronously on subscribe, so the list is
                    // filled before the size check below.
                    Observable.fromIterable(outboundFareRules)
                            .filter(rule -> fareCodesToShow.contains(rule.getFareFamilyCode()))
                            .toList()
                            .map(ArrayList::new)
                            .subscribe(list -> outboundFareRulesListToPass.addAll(list));

                    //If no fare rules found
                    if (outboundFareRulesListToPass.size() == 0) {
                        // When no rule matches, placeholder rules are built with the
                        // booking_chargeable text in every field. One is built for the current
                        // fare item and, if there is one, another for the next item. The first has
                        // empty terms lines, while the second carries the chargeable text there
                        // too.
                        FareRule tempFareRule = new FareRule();
                        FareRule extraFareRule;
                        tempFareRule.setFareFamilyCode(fareEvent.getCurrentFareItem().getFareFamilyCode());
                        tempFareRule.setCancellationFee(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setBaggageAllowance(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setChangeFee(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setHandBaggage(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setInfantFares(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setMaxStay(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setMeals(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setNoShowFee(activity.getString(R.string.booking_chargeable));
                        tempFareRule.setTnc1("");
                        tempFareRule.setTnc2("");
                        tempFareRule.setFareFamily(fareEvent.getCurrentFareItem().getFareFamilyName());
                        outboundFareRulesListToPass.add(tempFareRule);
                        if (fareEvent.getNextFareItem() != null) {
                            extraFareRule = new FareRule();
                            extraFareRule.setFareFamilyCode(fareEvent.getNextFareItem().getFareFamilyCode());
                            extraFareRule.setCancellationFee(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setBaggageAllowance(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setChangeFee(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setHandBaggage(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setInfantFares(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setMaxStay(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setMeals(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setNoShowFee(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setTnc1(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setTnc2(activity.getString(R.string.booking_chargeable));
                            extraFareRule.setFareFamily(fareEvent.getNextFareItem().getFareFamilyName());
                            outboundFareRulesListToPass.add(extraFareRule);
                        }
                    }

                    // The lists and the price map travel as JSON built with Gson, under the keys
                    // the dialog reads.
                    Bundle args = new Bundle();
                    args.putString("selectedFareCode", fareEvent.getFareFamilyCode());
                    args.putString("fareFamilyCodes", new Gson().toJson(fareCodesToShow));
                    args.putBoolean("isDomestic", isDomestic);
                    args.putBoolean("isOnwardJourney", onwardJourney);
                    args.putString("fares", new Gson().toJson(outboundFareRulesListToPass));
                    args.putString("prices", new Gson().toJson(displayPrices));
                    args.putBoolean("isPartnerFlight", false);
                    args.putBoolean("isVistaraClubUser", false);

                    if (AccessController.getContext() != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        // Kept in a field so dismissDialogs can close it. FareProceedListener,
                        // built with this holder and row, is its listener and maps the chosen code
                        // back to selectFare.
                        upgradeDialog = new UpgradeFareSuggestionDialogFragment();
                        upgradeDialog
                                .setmDialogListener(new FareProceedListener(this, row));
                        upgradeDialog.setArguments(args);
                        upgradeDialog.show(fm, upgradeDialog.getClass().getSimpleName());
                    }
                } catch (Exception ignored) {
                }
            } else if (event instanceof FareViewState.Event.ShowMixCabinDialogEvent) {
                // Only one mixed-cabin dialog is kept: any earlier one is dismissed before the new
                // one replaces it in the field.
                if (mixCabinDialog != null) {
                    mixCabinDialog.dismiss();
                }
                FareViewState.Event.ShowMixCabinDialogEvent dialogEvent =
                        (FareViewState.Event.ShowMixCabinDialogEvent) event;
                mixCabinDialog = AlertDialogFragment.newSingleInstance(
                        AlertDialogFragment.DialogType.SINGLE,
                        "Mixed Cabin",
                        dialogEvent.getMessage().toString(),
                        "OK"
                );
                mixCabinDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), FlightPriceAdapter.class.getSimpleName());
            }
            return null;
        }

        /**
         * Flips the nested fare list between shown and gone.
         */
        private void toggleFaresList() {
            int newVisibility = faresList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            faresList.setVisibility(newVisibility);
        }


    }

    @Override
    public FareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View stubView = inflater.inflate(R.layout.stub_mbe_flight_selection, parent, false);
        return new FareViewHolder(stubView);
    }

    @Override
    public void onBindViewHolder(FareViewHolder holder, int position) {
        // Visibility of the nested views is reset first, because holders are recycled and may
        // still show another row's state.
        FlightPriceRow item = visibleRows.get(position);
        holder.pricesView.setVisibility(View.GONE);
        holder.faresList.setVisibility(View.GONE);
        holder.bindRow(item);
        // After applyFilter clears the selection, the first holder bound becomes selected and sets
        // the route labels; later binds do so only at the selected position.
        if (selectedHolder == null ||
                selectedHolder.getAbsoluteAdapterPosition() == position) {
            selectedHolder = holder;
            setRouteLabels(item);
        }
        // Only expandedPosition shows its price strip.
        int visibilityRes = position == expandedPosition ? View.VISIBLE : View.GONE;
        holder.pricesView.setVisibility(visibilityRes);
        StringBuilder sb = new StringBuilder();
        holder.fromTimeView.setText(timeFormat.format(item.getFromDate()));
        holder.toTimeView.setText(timeFormat.format(item.getToDate()));
        holder.fromAirportView.setText("(" + item.getOriginLocationCode() + ")");
        holder.toAirportView.setText("(" + item.getDestinationLocationCode() + ")");
        holder.durationView.setText(item.getFlightDuration());
        // The discount price is prefixed by MBEMainActivity.savedContactState and formatted by
        // formatPrice.
        holder.discountPriceView.setText(MBEMainActivity.savedContactState + " " + formatPrice(item.getDleastPrice()));

        // getLeastPrice must be non-null. A zero least price hides the crossed-out price; any
        // other value is shown with a strikethrough over the whole text.
        if (item.getLeastPrice().equals("0.0") || item.getLeastPrice().doubleValue() == 0.0) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            SpannableString spanString = new SpannableString(MBEMainActivity.savedContactState + " " + formatPrice(item.getLeastPrice()));
            spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), 0);
            holder.priceView.setText(spanString);
            holder.priceView.setVisibility(View.VISIBLE);
        }
        // There are three cases. No stops shows Non-stop, and its click does nothing. One segment
        // with stops shows 1 stop and opens a same-flight dialog for that segment. Otherwise the
        // count is segments minus one, so 3 segments give 2 stop; each flight number goes on its
        // own line and a different-flight dialog lists every segment.
        if (item.getNoOfStops() == 0) {
            holder.stopsView.setText("Non-stop");
            holder.stopsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });
            if (item.getFlightNumbers().size() > 0) {
                sb.append("UK " + item.getFlightNumbers().get(0));
            }
        } else if (item.getFlightStopDetails() != null && item.getFlightStopDetails().size() == 1 && item.getNoOfStops() > 0 ) {
            // At least one flight number is required in this branch.
            sb.append("UK " + item.getFlightNumbers().get(0));
            holder.stopsView.setText(Html.fromHtml("<u><font color=\"#582c4f\">" + item.getFlightStopDetails().size() + " stop</font></u>"));
            holder.stopsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackStateWithCategory("Flight stop details", "Booking", "");
                    stopDetailsDialog = StopDetailsDialogFragment.createSameFlight(StopDetailsDialogFragment.StopDetailsType.SAME_FLIGHT, item.getFlightStopDetails().get(0), item.getFlightDuration(), onwardJourney);
                    stopDetailsDialog.setCancelable(true);
                    stopDetailsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), FlightPriceAdapter.class.getSimpleName());
                }
            });

        } else {

            for (String flightNumber : item.getFlightNumbers()) {
                sb.append("UK " + flightNumber + System.getProperty("line.separator"));
            }

            holder.stopsView.setText(Html.fromHtml("<u><font color=\"#582c4f\">" + (item.getFlightStopDetails().size() - 1) + " stop</font></u>"));
            holder.stopsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackStateWithCategory("Flight stop details", "Booking", "");
                    stopDetailsDialog = StopDetailsDialogFragment.createDifferentFlight(StopDetailsDialogFragment.StopDetailsType.DIFFERENT_FLIGHT,
                            item.getFlightStopDetails(), item.getOriginLocationCode(), item.getDestinationLocationCode(), item.getFlightDuration(), onwardJourney);
                    stopDetailsDialog.setCancelable(true);
                    stopDetailsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), FlightPriceAdapter.class.getSimpleName());
                }
            });

        }

        holder.flightNumberView.setText(sb.toString());

        holders.add(holder);
        holder.bindFares(item);
        holder.pricesView.setPricesStub2(item);
        holder.pricesView.setListener(new MBEFlightPrices.PriceSelectionListener() {
        });
        // Runs last, so a row with no usable fares ends hidden whatever the views set above.
        updatePriceVisibility(item, holder);
    }


    /**
     * Hides the row's whole layout and sets the price text to NA only when every listed id and
     * price equals -1; a single other value keeps the row visible.
     */
    private void updatePriceVisibility(FlightPriceRow flightPriceRow, FareViewHolder holder) {
        if (flightPriceRow.getElId() == Double.parseDouble("-1") && flightPriceRow.getEvId() == -1
                && flightPriceRow.getEstdPrice()==Double.parseDouble("-1") && flightPriceRow.getEfdPrice() == Double.parseDouble("-1")
                && flightPriceRow.getPevdPrice() == Double.parseDouble("-1") && flightPriceRow.getPestdPrice() == Double.parseDouble("-1")
                && flightPriceRow.getPefdPrice() == Double.parseDouble("-1") && flightPriceRow.getBsdPrice() == Double.parseDouble("-1")
                && flightPriceRow.getBfdPrice() == Double.parseDouble("-1") && flightPriceRow.getArmySuperSaver() == Double.parseDouble("-1")
                && flightPriceRow.getArmySaver() == Double.parseDouble("-1") && flightPriceRow.getArmyFlexi() == Double.parseDouble("-1")
                && flightPriceRow.getEldPrice() == Double.parseDouble("-1")&& flightPriceRow.getBvdPrice() == Double.parseDouble("-1")
                && flightPriceRow.getGMEdPrice() == Double.parseDouble("-1")&& flightPriceRow.getGMBdPrice() == Double.parseDouble("-1")) {
            holder.completeLayout.setVisibility(View.GONE);
            holder.priceView.setText("NA");
        } else {
            holder.completeLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // Counts the filtered rows, not allRows.
        return visibleRows.size();
    }

    /**
     * Null in, null out. The pattern groups by the interval after its last comma, so digits are
     * grouped in threes. No fraction digits are kept and rounding is half-even: 1234567.5 gives
     * 1,234,568 and 1234.5 gives 1,234 in a locale that uses commas.
     */
    public String formatPrice(Double price) {
        if (price != null) {
            DecimalFormat decimalFormat = new DecimalFormat("##,##,##0");
            return decimalFormat.format(price);
        } else return null;
    }

    /**
     * A null filter shows every row. An empty result sends an Exception with a user message to
     * resultListener and refreshes the airport header; otherwise null is sent. selectedHolder is
     * cleared so the next bind picks the route header anew, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void applyFilter(FlightSearchFilter filter) {
        Exception dataSetEmptyException = null;
        this.visibleRows = filter != null ? filter.filterFlights(this.allRows) : this.allRows;
        if (visibleRows.isEmpty())
            dataSetEmptyException = new Exception("No flights corresponding to the filters criteria. Please try modifying/removing the filters.");
        if (resultListener != null) {
            resultListener.onResult(dataSetEmptyException);
        }
        if (filterMode == 1) {
            expandedPosition = -1;
        }
        this.selectedHolder = null;


        if (visibleRows.isEmpty()) updateAirportHeader();

        notifyDataSetChanged();
    }

    /**
     * Replaces the loader and both row lists, then refreshes. It does not apply a filter, clear
     * selectedHolder, reset expandedPosition or call resultListener.
     */
    public void updateData(Screen1ResDTO screen1Data, boolean onwardJourney) {
        this.priceModel = FlightPriceLoader.getInstance(screen1Data, onwardJourney);
        this.allRows = priceModel.getPriceRows();
        this.visibleRows = priceModel.getPriceRows();
        notifyDataSetChanged();
    }

    /**
     * Dismisses each dialog the adapter has stored; the fields are not cleared afterwards.
     */
    public void dismissDialogs() {
        if (stopDetailsDialog != null) stopDetailsDialog.dismiss();
        if (mixCabinDialog != null) mixCabinDialog.dismiss();
        if (upgradeDialog != null) upgradeDialog.dismiss();
    }

    /**
     * Finishes work that was put off while the activity was not resumed. The progress dialog is
     * dismissed only if the activity is resumed now; otherwise the flag stays for a later call. A
     * stored error is shown and cleared whatever the activity state.
     */
    public void showPendingMessage() {
        if (dismissPending) {
            if (progressDialog != null && ((MBEMainActivity) context).isResumed) {
                progressDialog.dismiss();
                dismissPending = false;
            }
        }
        if (pendingMessage != null) {
            activity.showErrorDialog(pendingMessage);
            pendingMessage = null;
        }
    }

    public void setSearchDate(Date searchDate) {
        this.searchDate = searchDate;
    }


    /**
     * Orders allRows by stops, then by least price, and reapplies the filter.
     */
    public void sortByFare(FlightSearchFilter filter) {
        Collections.sort(allRows, new MultiFlightPriceComparator(new NoOfStopsComparator(), new LeastPriceComparator()));
        applyFilter(filter);
    }

    /**
     * Scans every stored airport for a record whose code matches the departure airport and whose
     * destAirportCode matches the arrival airport. The first match goes to airportListener, and no
     * match sends nothing.
     */
    public void updateAirportHeader() {
        for (Airport airport : VistaraDbHelper.getInstance(this.context).getAllAirports()) {
            if (airport.getAirportCode().equals(activity.departureAirport.getAirportCode()) && airport.destAirportCode.equals(activity.arrivalAirport.getAirportCode())) {
                airportListener.onFourStrings(airport.originAirportName, airport.destAirportName, airport.getAirportName(), airport.destAirport);
                break;
            }
        }
    }

    /**
     * ids is the id list the loader holds for the leg just chosen, and onConform carries the
     * onwardJourney flag.
     */
    public interface FareSelectionListener {
        void onFaresSelected(ListFareFamily fare, List<ListFlightSegment> stops, boolean onConform, List<Integer> ids);

    }


}
