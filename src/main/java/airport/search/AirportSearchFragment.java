/*
 * Shows the airports loaded from the database helper in a RecyclerView and narrows them as the
 * user types. onCreateView inflates the layout, calls bindViews to find the views and load the
 * list, and then builds the adapter only when the list is non-empty; otherwise it hides the list
 * and shows the error text. onActivityCreated then attaches the text watcher and the icon touch
 * handler, so it relies on the views bound in onCreateView. Typed text flows through
 * filterAirports into the adapter. A tapped airport is passed to the host activity, cast to
 * OnAirportSelectedListener, together with the id given to newInstance.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.dto.flightAirportPairs2.ODpairs;

import app.database.schema.VistaraDbHelper;
import app.ui.adapters.AirportListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * AirportSearchFragment - This is a fragment to show the airport list and filter it by search text
 */
public class AirportSearchFragment extends Fragment {

    // PRIVATE INSTANCE VARIABLES
    private ImageView searchIcon;
    private View rootView;
    private RecyclerView recyclerView;
    private EditText searchEditText;

    private AirportListAdapter adapter;
    private List<Airport> airports;
    private List<Airport> filteredAirports;

    private int argId;
    private VistaraDbHelper dataManager;
    private List<ODpairs> flightPairs;

    private static String argIdKey = "id";
    private OnAirportSelectedListener listener;

    // PUBLIC STATIC METHODS
    public static AirportSearchFragment newInstance(int id) {
        AirportSearchFragment fragment = new AirportSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt (argIdKey, id);
        fragment.setArguments (bundle);
        return fragment;
    }

    // PRIVATE METHODS
    private void filterAirports(String query) {
        // Builds a new list on each call. An airport matches when the lowercased query is a
        // substring of its country name, code, airport name or originAirportName; for example,
        // "de" matches code "DEL" because "del" contains "de".
        List<Airport> filteredAirports = new ArrayList<>();

        // Remembers the first airport with code DEL, so that a "New Delhi" query can offer it even
        // when none of its own fields contain that text.
        Airport delAirport = null;
        for (Airport airport : airports) {
            if ("DEL".equals(airport.getAirportCode())) {
                delAirport = airport;
                break;
            }
        }

        // Remembers the first airport whose country is exactly "India". That first match is the
        // only one the "India" rule below can add.
        Airport indiaAirport = null;
        for (Airport airport : airports) {
            if ("India".equals(airport.getCountryName())) {
                indiaAirport = airport;
                break;
            }
        }

        // The match is exact and case-sensitive, against originAirportName rather than the airport
        // name.
        Airport igiAirport = null;
        for (Airport airport : airports) {
            if ("Indira Gandhi International Airport".equals(airport.originAirportName)) {
                igiAirport = airport;
                break;
            }
        }

        // An empty query keeps every airport, because any string contains "".
        for (Airport airport: airports) {
            if(airport.getCountryName().toLowerCase().contains(query.toLowerCase()) ||
                    airport.getAirportCode().toLowerCase().contains(query.toLowerCase()) ||
                    airport.getAirportName().toLowerCase().contains(query.toLowerCase()) ||
                    airport.originAirportName.toLowerCase().contains(query.toLowerCase())){
                filteredAirports.add(airport);
            }
        }

        // The containment runs the other way: the query must be a substring of "new delhi". So
        // "delhi" or "new d" adds the DEL airport, but "new delhi airport" does not. The contains
        // check keeps the airport from being listed twice.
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

        // The field and the adapter get the same list object.
        this.filteredAirports = filteredAirports;
        adapter.updateAirports (filteredAirports);
    }

    /**
     * Needs rootView to be inflated already. It also expects arguments set by newInstance, since
     * getArguments is read without a null check.
     */
    private void bindViews() {
        recyclerView = rootView.findViewById (R.id.airportlist_recyclerview);
        dataManager = VistaraDbHelper.getInstance(getActivity());
        flightPairs = dataManager.getOriginDestinationPairList();
        airports = dataManager.getAirportList(true);
        argId = getArguments().getInt(argIdKey);
        searchEditText = rootView.findViewById (R.id.airportlist_edittext1);
        searchIcon = rootView.findViewById (R.id.airportlist_textview1);
    }

    // PUBLIC METHODS
    /**
     * hideKeyboard - Hides the soft keyboard
     */
    public void hideKeyboard() {
        // Hides the keyboard only when the input method is taking text and some view has focus,
        // using that view's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText()) {
            View currentlyFocusedView = getActivity().getCurrentFocus();
            if (currentlyFocusedView != null) {
                imm.hideSoftInputFromWindow (currentlyFocusedView.getWindowToken(), 0);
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
                // The adapter exists only when the airport list was non-empty at creation; the null
                // check keeps filterAirports from reaching a missing adapter. The list is reread
                // from the database on every edit.
                if (dataManager.getAirportList(true).size() > 0 && adapter != null) {
                    // While there is text, the icon shows a clear symbol; touching it empties the
                    // field through the touch listener below.
                    if (s.length() > 0)
                        searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    else
                        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                    filterAirports(s.toString());
                }
            }
        });

        // Clearing the text fires afterTextChanged, which refilters with an empty query; after
        // that the full list is put back directly. Returning true consumes the event, so the
        // handler runs for each touch event it receives, not just once per tap.
        searchIcon.setOnTouchListener (new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchEditText.setText("");
                if (airports != null && airports.size() > 0) {
                    adapter.updateAirports (airports);
                    filteredAirports = airports;
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate (R.layout.fragment_type2_aiport_list, container, false);

        bindViews();
        // When the list is empty, no adapter is built, and the click wiring below is skipped by
        // its null check.
        if (airports != null && airports.size() > 0) {
            adapter = new AirportListAdapter (getActivity(), airports);
            filteredAirports = airports;
        } else {
            recyclerView.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.error_text_type2_airport_list)).setVisibility(View.VISIBLE);
        }

        //Setting up recycler view
        recyclerView.setLayoutManager (new LinearLayoutManager (getActivity()));
        recyclerView.setAdapter (adapter);
        if (adapter != null)
            adapter.setClickListener (new AirportListAdapter.OnAirportClickListener() {
                @Override
                public void onAirportClick (View view, Airport airport) {
                    // The listener is taken from the host activity on the first click. A host that
                    // doesn't implement the interface causes a ClassCastException here.
                    if (listener == null)
                        listener = (OnAirportSelectedListener) AirportSearchFragment.this.getActivity();
                    MBEMainActivity.isOnSearchScreen = true;
                    listener.onAirportClick (view, airport, argId);
                }
            });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // post delays the focus and keyboard request until the view's message queue runs it. Any
        // exception, such as getActivity returning null after detach, is swallowed.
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

    // INNER CLASSES/INTERFACES
    public interface OnAirportSelectedListener {
        /**
         * The id is the value passed to newInstance, so the host can tell which request the chosen
         * airport answers.
         */
        public void onAirportClick(View view, Airport airport, int id);
    }

}
