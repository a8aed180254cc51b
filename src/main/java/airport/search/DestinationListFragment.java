/*
 * Lists the destinations served from one origin airport, with the same type-to-filter list as the
 * airport search. onCreateView reads the origin from the arguments, and bindViews loads the
 * ODpairs record for that origin's name and code. onCreateView then turns each index of that
 * record's parallel lists into an Airport, sorts them by name and shows them. Typed text goes
 * through filterAirports into the adapter, and the icon clears the query. A tapped destination is
 * forwarded with the fragment's id to the host activity as
 * AirportSearchFragment.OnAirportSelectedListener.
 */
package airport.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.flightAirportPairs2.ODpairs;
import com.valvovia.tsal.utils.DateUtils;

import app.database.schema.VistaraDbHelper;
import app.ui.adapters.AirportListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * DestinationListFragment - This is a fragment to show the destination airports for the selected origin airport
 */

public class DestinationListFragment extends Fragment {

    // PRIVATE INSTANCE VARIABLES
    private ImageView searchIcon;
    private View rootView;
    private RecyclerView recyclerView;
    private EditText searchEditText;

    private AirportListAdapter adapter;
    /**
     * Created with the fragment and cleared at each onCreateView, so recreating the view does not
     * add destinations twice.
     */
    private List<Airport> airports = new ArrayList<>();
    private List<Airport> selectedAirports;

    private int argId;
    private VistaraDbHelper dataManager;
    private List<Airport> filteredAirports;
    private ODpairs flightPairs;
    private Airport fromAirport;

    private static String argIdKey = "id";
    /**
     * Bundle key for the Serializable origin airport stored by newInstance.
     */
    private static String fromAirportKey = "from_airport";
    private AirportSearchFragment.OnAirportSelectedListener listener;

    // PUBLIC STATIC METHODS
    public static DestinationListFragment newInstance(int id, Airport fromAirport) {
        DestinationListFragment fragment = new DestinationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt (argIdKey, id);
        bundle.putSerializable (fromAirportKey, fromAirport);
        fragment.setArguments (bundle);
        return fragment;
    }

    // PRIVATE METHODS
    private void filterAirports(String query) {
        // Follows the same rules as the airport search, but the fourth field matched is
        // destAirportName instead of originAirportName.
        List<Airport> filteredAirports = new ArrayList<>();

        // The first DEL, Indian and IGI airports are offered for "New Delhi", "India" and the IGI name
        Airport delAirport = null;
        for (Airport airport : airports) {
            if (airport.getAirportCode() != null && "DEL".equals(airport.getAirportCode())) {
                delAirport = airport;
                break;
            }
        }
        Airport indiaAirport = null;
        for (Airport airport : airports) {
            if (airport.getAirportCode() != null && "India".equals(airport.getCountryName())) {
                indiaAirport = airport;
                break;
            }
        }
        Airport igiAirport = null;
        for (Airport airport : airports) {
            if (airport.destAirportName != null && "Indira Gandhi International Airport".equals(airport.destAirportName)) {
                igiAirport = airport;
                break;
            }
        }

        // Matching is a case-insensitive substring test, and an empty query keeps every
        // destination.
        for (Airport airport: airports) {
            if(airport.getCountryName().toLowerCase().contains(query.toLowerCase()) ||
                    airport.getAirportCode().toLowerCase().contains(query.toLowerCase()) ||
                    airport.getAirportName().toLowerCase().contains(query.toLowerCase()) ||
                    airport.destAirportName.toLowerCase().contains(query.toLowerCase())){
                filteredAirports.add(airport);
            }
        }

        // The query must be a substring of "new delhi"; for example, "delhi" adds the DEL
        // destination if it isn't already listed.
        if ("New Delhi".toLowerCase().contains(query.toLowerCase())) {
            if (delAirport != null && !filteredAirports.contains(delAirport)) {
                filteredAirports.add(delAirport);
            }
        }
        if ("India".toLowerCase().contains(query.toLowerCase())) {
            if (indiaAirport != null && !filteredAirports.contains(indiaAirport)) {
                filteredAirports.add(indiaAirport);
            }
        }
        if ("Indira Gandhi International Airport".toLowerCase().contains(query.toLowerCase())) {
            if (igiAirport != null && !filteredAirports.contains(igiAirport)) {
                filteredAirports.add(igiAirport);
            }
        }

        // The result goes to selectedAirports, and the adapter gets the same list.
        this.selectedAirports = filteredAirports;
        adapter.updateAirports (filteredAirports);
    }

    /**
     * fromAirport must be set before this runs, which is why onCreateView reads the argument
     * first.
     */
    private void bindViews() {
        recyclerView = rootView.findViewById (R.id.airportlist_recyclerview);

        dataManager = VistaraDbHelper.getInstance(getActivity());
        // Looks up the route record by the origin's name and code.
        flightPairs = dataManager.getOriginDestinationPair(fromAirport.getAirportName(),fromAirport.getAirportCode());
        argId = getArguments().getInt(argIdKey);
        searchEditText = rootView.findViewById (R.id.airportlist_edittext1);
        searchIcon = rootView.findViewById (R.id.airportlist_textview1);
    }

    // PUBLIC METHODS
    /**
     * hideKeyboard - Hides the soft keyboard
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService (Context.INPUT_METHOD_SERVICE);
        if(imm.isAcceptingText()){
            View currentlyFocusedView = getActivity().getCurrentFocus();
            if (currentlyFocusedView != null) {
                imm.hideSoftInputFromWindow(currentlyFocusedView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated (savedInstanceState);

        searchEditText.addTextChangedListener (new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The icon swaps to a clear symbol while text is present.
                if (s.length() > 0)
                    searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                else
                    searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                // Filtering runs on every edit with no extra checks, because the adapter is always
                // created in onCreateView.
                filterAirports(s.toString());
            }
        });

        searchIcon.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Setting empty text refilters through afterTextChanged before the full list is
                // restored directly.
                searchEditText.setText("");
                adapter.updateAirports (airports);
                selectedAirports = filteredAirports;
                return true;
            }
        });
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate (R.layout.fragment_type2_aiport_list, container, false);

        // newInstance stored the origin as Serializable, so it is cast back to Airport.
        fromAirport = (Airport) getArguments().get(fromAirportKey);

        bindViews();
        // Read once, so every "today" start date below gets the same formatted date.
        Calendar cal = Calendar.getInstance();
        airports.clear();
        // The ODpairs lists are parallel: index i of the codes goes with index i of the names,
        // countries, destination names and dates. The loop is bounded by the size of the code
        // list, so each other list needs at least that many entries or get throws
        // IndexOutOfBoundsException. For example, two codes give two airports.
        for (int i = 0 ; i < flightPairs.getDestCodes().size(); i++){
            Airport airport = new Airport();
            airport.setAirportCode(flightPairs.getDestCodes().get(i));
            airport.setAirportName(flightPairs.getDestNames().get(i));
            airport.setCountryName(flightPairs.getCountryNames().get(i));
            airport.setCountryCode(flightPairs.getCountryCodes().get(i));
            // Every destination carries the same origin name from the route record.
            airport.originAirportName = flightPairs.originAirportName;
            airport.destAirportName = flightPairs.destAirportName.get(i);
            // A start date of "today", in any letter case, becomes the current date formatted by
            // DateUtils. Any other value is copied unchanged.
            if(flightPairs.getStartDates().get(i).equalsIgnoreCase("today"))
                airport.setFromDate(DateUtils.formatDate(cal));
            else
                airport.setFromDate(flightPairs.getStartDates().get(i));
            airport.setToDate(flightPairs.getEndDates().get(i));
            airports.add(airport);
        }

        // Sorts by airport name with String.compareTo, which is case-sensitive, so "b..." sorts
        // after "Z...".
        Collections.sort (airports, new Comparator<Airport>() {
            @Override
            public int compare(Airport o1, Airport o2) {
                return o1.getAirportName().compareTo (o2.getAirportName());
            }
        });
        // Unlike the airport search, the adapter is built even when there are no destinations.
        adapter = new AirportListAdapter (getActivity(), airports);
        selectedAirports = filteredAirports;

        //Setting up recycler view
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity()));
        recyclerView.setAdapter (adapter);

        adapter.setClickListener (new AirportListAdapter.OnAirportClickListener() {
            @Override
            public void onAirportClick (View view, Airport airport) {
                // Resolved from the host activity on the first click; a host without the interface
                // causes a ClassCastException.
                if (listener == null)
                    listener = (AirportSearchFragment.OnAirportSelectedListener) DestinationListFragment.this.getActivity();
                // The static flag is only set to true here, never cleared.
                if (!MBEMainActivity.isOnSearchScreen){
                    MBEMainActivity.isOnSearchScreen = true;
                }
                listener.onAirportClick (view, airport, argId);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Deferred with post so focus and the keyboard request run after the view is ready;
        // exceptions are ignored.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                try {
                    searchEditText.requestFocus();
                    ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                }
            }
        });
    }
}
