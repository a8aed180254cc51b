/*
 * Presents a full-screen dialog listing the application-wide country list, filters it by phone
 * code or name as the user types, and reports the chosen country to a listener. The id given to
 * newInstance travels in the arguments, is read when onCreateView binds the views, and is returned
 * with each selection. onActivityCreated hooks the search box, the clear icon and the logo onto
 * the views that onCreateView bound, so the two must run in that order. Selecting a country calls
 * the listener, or the host activity when none was set, and then dismisses the dialog.
 */
package com.valvovia.tsal.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.SafeDialogFragment;
import app.ui.adapters.AirportAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.models.CountryDetails;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSearchFragment extends SafeDialogFragment {
    /**
     * Bundle key shared by newInstance, which writes the id, and bindViews, which reads it.
     */
    private static String ARG_ID="id";
    private List<CountryDetails> allItems=new ArrayList<>();
    private List<CountryDetails> filteredItems=new ArrayList<>();
    private List<String> countryCodes=new ArrayList<>();
    private ImageView toolbarLogo;
    private View rootView;
    private RecyclerView recyclerView;
    private AirportAdapter adapter;
    private EditText searchEditText;
    /**
     * Id from the arguments, echoed back in onItemSelected so the caller can match the pick to the
     * launch.
     */
    private int position=0;
    private ImageView searchIcon;
    /**
     * Optional; when it is null at selection time, the host activity is cast to this interface.
     */
    private CountryCodeSelectionListener listener;

    /**
     * Receives the row view, the chosen country and the id given to newInstance.
     */
    public interface CountryCodeSelectionListener {
        void onItemSelected(View view, CountryDetails airport, int position);
    }
    // Keeps countries whose phone code contains the query or whose name contains it, ignoring case
    private void filterItems(String query) {
        // With the query "44", a country whose phone code contains "44" is kept. With "uni", any
        // name containing "Uni" in any case is kept. An empty query keeps all countries.
        List<CountryDetails> filtered = new ArrayList<>();
        for (CountryDetails item : allItems) {
            if (item.getPhoneCode().contains(query) ||
                    item.getCountryName().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }
        this.filteredItems = filtered;
        // The adapter redraws from the filtered list; this needs the adapter that onCreateView
        // builds for a non-empty country list.
        adapter.setCountries(filtered);
    }
    private void bindViews(){
        recyclerView=(RecyclerView)rootView.findViewById(R.id.airportlist_recyclerview);
        // Reads the id stored by newInstance, so the fragment must be created through that method.
        position=getArguments().getInt(ARG_ID);
        searchEditText=(EditText)rootView.findViewById(R.id.airportlist_edittext1);
        searchIcon=(ImageView)rootView.findViewById(R.id.airportlist_textview1);
        toolbarLogo=(ImageView)rootView.findViewById(R.id.toolbar_logo);
    }


    /**
     * Keeps the id in the arguments, which survive the framework recreating the fragment.
     */
    public static CountryCodeSearchFragment newInstance(int id) {
        CountryCodeSearchFragment airportSearchFragment = new CountryCodeSearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        airportSearchFragment.setArguments(args);
        return airportSearchFragment;
    }
    public void setListener(CountryCodeSelectionListener l) {
        listener = l;
    }
    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only looks for a view to hide from when the input method is currently accepting
            // text.
            if(inputManager.isAcceptingText()){
                View focused = getActivity().getCurrentFocus();
                // With no focused view in the activity, the search box supplies the window token.
                if (focused == null) focused = searchEditText;
                if (focused != null) inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached after onCreateView has bound the views; every edit updates the icon and
        // refilters the countries.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The shared country list is read again on each edit, and refiltering and the icon
                // swap happen only while it is non-empty.
                if (VistaraApplication.getCountries()!=null && VistaraApplication.getCountries().size()>0)
                {
                    if (s.length()>0) searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    else searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                    filterItems(s.toString());
                }
            }
        });

        // Any touch event empties the box, which triggers a refilter with an empty query, and then
        // the full list is handed to the adapter directly.
        searchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setText("");
                if (allItems != null && allItems.size() > 0) {
                    adapter.setCountries(allItems);
                    filteredItems = allItems;
                }
                // Consumes the touch, so the rest of the gesture keeps reaching this listener.
                return true;
            }
        });
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MasterActivity.class);
                // Returns to an existing master activity in the task, removing the activities
                // above it, and finishes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NORMAL;
        // A full-screen, title-less theme lets the dialog take the whole screen under
        // STYLE_NORMAL.
        int theme =  android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Sizes an already existing dialog window to match its parent; the base class supplies the
        // dialog that is returned.
        Dialog dialog1 = getDialog();
        if (dialog1 != null) {
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_phone_with_country_code_list, container, false);
        bindViews();
        // A null or empty list leaves adapter null and swaps the list view for the error text.
        allItems = VistaraApplication.getCountries();
        if (allItems!=null && allItems.size()>0) {
            adapter = new AirportAdapter(getActivity(), allItems);
            filteredItems = allItems;
        }
        else {
            recyclerView.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.error_text_type2_airport_list)).setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // The adapter may be null here; the click listener is attached only when one exists.
        recyclerView.setAdapter(adapter);
        if (adapter!=null) {
            adapter.setListener(new AirportAdapter.OnAirportClickListener() {
                @Override
                public void onItemClick(View view, CountryDetails countryDetails) {
                    // Without setListener, the host activity has to implement
                    // CountryCodeSelectionListener, or the cast fails.
                    if (listener==null) listener = (CountryCodeSelectionListener) getActivity();
                    listener.onItemSelected(view, countryDetails,position);
                    // The dialog is dismissed only after the listener has received the country.
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also hides the keyboard, so it does not outlive the dialog.
        hideKeyboard();
    }
}
