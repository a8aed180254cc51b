/*
 * Full-screen dialog that lets the user pick an airport from the list loaded through
 * VistaraDbHelper, narrowing it as they type, and reports the choice through
 * OnAirportSelectedListener together with the request id it was created with. The lifecycle sets
 * the order. onCreate applies the full-screen theme. onCreateView inflates the layout, runs
 * initViews to load the list and drop any origin airport, then builds the adapter.
 * onActivityCreated wires the search field and clear icon to filterAirports. onResume raises the
 * keyboard and onPause hides it, and a tap on a row calls the listener and dismisses the dialog.
 */
package com.valvovia.tsal.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.SafeDialogFragment;
import app.database.schema.VistaraDbHelper;
import app.ui.adapters.AirportListAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.Airport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AirportListFragment extends SafeDialogFragment {

    /**
     * Argument keys written by the factory methods and read back in initViews.
     */
    private static String ID_KEY = "id";
    private static String FROM_AIRPORT_KEY = "fromAirport";
    private View rootView;
    private OnAirportSelectedListener listener;
    private RecyclerView airportRecyclerView;
    private AirportListAdapter adapter;
    private EditText searchEditText;
    private ImageView searchIcon;
    private VistaraDbHelper airportDataSource;
    /**
     * Airport list left after the origin airport is removed; the clear icon hands this list back
     * to the adapter.
     */
    private List<Airport> airports;
    private List<Airport> filteredAirports = new ArrayList<>();
    /**
     * Passed back unchanged to the listener so one listener can tell several pickers apart.
     */
    private int requestId;

    /**
     * Rebuilds the visible list from every airport whose country, code, airport name or
     * originAirportName contains searchText, ignoring case; an empty searchText matches every
     * airport. Three fixed entries are appended when searchText is part of their label, even if
     * none of their fields match: the first airport coded DEL for "New Delhi", the first whose
     * country is India, and the first with that originAirportName. For example, "new d" may match
     * none of the DEL airport's fields, yet "new delhi" contains it, so that airport is added at
     * the end.
     */
    private void filterAirports(String searchText) {
        List<Airport> tempList = new ArrayList<>();
        Airport newDelhi = null;
        Airport india = null;
        Airport indiraGandhi = null;
        for (Airport x : airports) {
            if ("DEL".equals(x.getAirportCode())) {
                newDelhi = x;
                break;
            }
        }

        for (Airport x : airports) {
            if ("India".equals(x.getCountryName())) {
                india = x;
                break;
            }
        }

        for (Airport x : airports) {
            if ("Indira Gandhi International Airport".equals(x.originAirportName)) {
                indiraGandhi = x;
                break;
            }
        }


        for (Airport a : airports) {
            if (a.getCountryName().toLowerCase().contains(searchText.toLowerCase())
                    || a.getAirportCode().toLowerCase().contains(searchText.toLowerCase())
                    || a.getAirportName().toLowerCase().contains(searchText.toLowerCase())
                    || a.originAirportName.toLowerCase().contains(searchText.toLowerCase())) {
                tempList.add(a);
            }
        }
        // These checks run after the regular matches, so any entry added here appears last; the
        // null check skips a lookup that found nothing, and List.contains, using Airport equality,
        // prevents a second copy.
        if ("New Delhi".toLowerCase().contains(searchText.toLowerCase())) {
            if (newDelhi != null && !tempList.contains(newDelhi)) {
                tempList.add(newDelhi);
            }
        }

        if ("India".toLowerCase().contains(searchText.toLowerCase())) {
            if (india != null && !tempList.contains(india)) {
                tempList.add(india);
            }
        }
        if ("Indira Gandhi International Airport".toLowerCase().contains(searchText.toLowerCase())) {
            if (indiraGandhi != null && !tempList.contains(indiraGandhi)) {
                tempList.add(indiraGandhi);
            }
        }
        // Only the adapter gets the narrowed list; airports itself stays whole so clearing the
        // search can restore it.
        this.filteredAirports = tempList;
        adapter.updateAirports(tempList);
    }

    /**
     * Called from onCreateView after inflation to bind the views, read requestId and load the
     * airports. Arguments must have been set by newInstance or newInstanceWithOrigin, because
     * getArguments() is dereferenced directly.
     */
    private void initViews() {
        airportRecyclerView = rootView.findViewById(R.id.airportlist_recyclerview);
        requestId = getArguments().getInt(ID_KEY);
        searchEditText = rootView.findViewById(R.id.airportlist_edittext1);
        searchIcon = rootView.findViewById(R.id.airportlist_textview1);
        airportRecyclerView = rootView.findViewById(R.id.airportlist_recyclerview);

        airportDataSource = VistaraDbHelper.getInstance(getActivity());
        airports = airportDataSource.getAirportList(true);


        requestId = getArguments().getInt(ID_KEY);
        // When an origin code was passed, each airport with that code, compared ignoring case, is
        // removed from the loaded list so the origin cannot be picked again.
        if (!TextUtils.isEmpty(getArguments().getString(FROM_AIRPORT_KEY))) {
            Iterator<Airport> iterator = airports.iterator();
            while (iterator.hasNext()) {
                Airport a = iterator.next();
                if (a.getAirportCode().equalsIgnoreCase(getArguments().getString(FROM_AIRPORT_KEY)))
                    iterator.remove();
            }

            for (Airport airport : airports) {
                if (airport.getAirportCode() != null) {
                    if (airport.getAirportCode().equalsIgnoreCase(getArguments().getString(FROM_AIRPORT_KEY))) {
                        airports.remove(airport);
                    }
                }
            }
        }
        searchEditText = rootView.findViewById(R.id.airportlist_edittext1);
        searchIcon = rootView.findViewById(R.id.airportlist_textview1);
    }

    public static AirportListFragment newInstance(int requestId) {
        AirportListFragment dialogFragment = new AirportListFragment();
        Bundle args = new Bundle();
        args.putInt(ID_KEY, requestId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Same as newInstance, but it also stores the origin airport's code so that airport is left
     * out of the list; fromAirport must not be null.
     */
    public static AirportListFragment newInstanceWithOrigin(int requestId, Airport fromAirport) {
        AirportListFragment dialogFragment = new AirportListFragment();
        Bundle args = new Bundle();
        args.putInt(ID_KEY, requestId);
        args.putString(FROM_AIRPORT_KEY, fromAirport.getAirportCode());
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Optional. If no listener is set, the host activity is cast to OnAirportSelectedListener when
     * a row is tapped.
     */
    public void setListener(OnAirportSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only while the input method is taking text. It needs an attached activity; without a
     * focused view it uses the search field's window.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isAcceptingText()) {
            View focused = getActivity().getCurrentFocus();
            View target = focused != null ? focused : searchEditText;
            if (target != null) {
                inputManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }

    }

    /**
     * Runs after onCreateView, so searchEditText and searchIcon are already bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped when the list is empty, because onCreateView creates no adapter in that
                // case. Otherwise the icon shows a clear symbol while text is present and the
                // search symbol when the field is empty.
                if (airports.size() > 0) {
                    if (s.length() > 0) {
                        searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    } else {
                        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                    }
                    filterAirports(s.toString());
                }
            }
        });
        // Runs on every touch event, not only taps. Clearing the text fires afterTextChanged with
        // an empty string, which already refills the list. The explicit update then hands the
        // airports list to the adapter directly. Returning true consumes the event.
        searchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setText("");
                if (airports != null && airports.size() > 0) {
                    adapter.updateAirports(airports);
                    filteredAirports = airports;
                }
                return true;
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme without an action bar, set in onCreate so it is in place before
        // the dialog is built.
        int style = STYLE_NORMAL;
        int theme = android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getDialog() is read before the superclass builds the dialog, so the size is set only if
        // a dialog already exists; the dialog returned always comes from the superclass.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_type2_aiport_list, container, false);
        initViews();
        // With no airports no adapter is created: the list is hidden, the error text is shown, and
        // the click wiring below is skipped.
        if ((null != airports) && (airports.size() > 0)) {
            adapter = new AirportListAdapter(getActivity(), airports);
            filteredAirports = airports;
        } else {
            airportRecyclerView.setVisibility(View.GONE);
            TextView errorText = rootView.findViewById(R.id.error_text_type2_airport_list);
            errorText.setVisibility(View.VISIBLE);
        }
        airportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        airportRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            // A row tap sends the chosen airport and requestId to the listener, falling back to
            // the host activity, which must then implement OnAirportSelectedListener. The dialog
            // is dismissed afterwards.
            adapter.setClickListener(new AirportListAdapter.OnAirportClickListener() {
                @Override
                public void onAirportClick(View view, Airport airport) {
                    if (listener == null) {
                        listener = (OnAirportSelectedListener) getActivity();
                    }
                    listener.onAirportSelected(view, airport, requestId);
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard that onResume opened when the dialog leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted so that focus and the keyboard request run once the field is attached to its
        // window. Any exception, such as getActivity() returning null after detachment, is
        // swallowed.
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                try {
                    searchEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    // Not handled
                }

            }
        });
    }

    /**
     * Receives the picked airport and the request id given to the factory method.
     */
    public interface OnAirportSelectedListener {
        void onAirportSelected(View view, Airport airport, int requestId);
    }
}
