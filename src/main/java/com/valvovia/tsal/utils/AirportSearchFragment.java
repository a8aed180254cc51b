/*
 * Shows a full-screen dialog that lists the entries from the application-wide response list,
 * narrows them as the user types, and hands the tapped entry back to a listener. newInstance
 * stores an id in the arguments. onCreateView inflates the layout, binds the views, reads that id
 * and builds the adapter. onActivityCreated then wires the search box, the clear icon and the logo
 * to those bound views, so it depends on onCreateView having run first. A tap calls the listener,
 * or the host activity, with the entry and the id, then dismisses the dialog; onPause hides the
 * keyboard.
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
import app.ui.adapters.AirportResponseAdapter;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.models.ResponseItem;

import java.util.ArrayList;
import java.util.List;

public class AirportSearchFragment extends SafeDialogFragment {
    /**
     * Bundle key under which newInstance stores the id and bindViews reads it back.
     */
    private static String ARG_ID="id";
    private List<ResponseItem> allItems=new ArrayList<>();
    private List<ResponseItem> filteredItems=new ArrayList<>();
    private List<String> countryCodes=new ArrayList<>();
    private ImageView toolbarLogo;
    private View rootView;
    private RecyclerView recyclerView;
    private AirportResponseAdapter adapter;
    private EditText searchEditText;
    /**
     * Id taken from the arguments and passed back unchanged with every selection, so the caller
     * can tell which launch a pick belongs to.
     */
    private int position=0;
    private ImageView searchIcon;
    /**
     * Set through setListener; if it is still null when an item is tapped, the host activity is
     * cast and used instead.
     */
    private AirportSelectionListener listener;

    /**
     * Receives the tapped row view, the chosen entry and the id that was given to newInstance.
     */
    public interface AirportSelectionListener {
        void onItemSelected2(View view, ResponseItem airport, int position);
    }
    // Keeps items whose phone code contains the query or whose country name contains it, ignoring case
    private void filterItems(String query) {
        // An empty query keeps every item, because contains("") is true. The phone code test is
        // case-sensitive: "91" keeps an item whose code holds "91", while "ind" keeps a country
        // named "India" through the lowercased name.
        List<ResponseItem> filtered = new ArrayList<>();
        for (ResponseItem item : allItems) {
            if (item.getPhoneCtryCd().contains(query) ||
                    item.getCtryDes().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }
        this.filteredItems = filtered;
        // Only reached once afterTextChanged has confirmed that the adapter exists.
        adapter.setResponses(filtered);
    }
    private void bindViews(){
        recyclerView=(RecyclerView)rootView.findViewById(R.id.airportlist_recyclerview);
        // Requires the arguments set by newInstance; a fragment built any other way has no
        // arguments to read here.
        position=getArguments().getInt(ARG_ID);
        searchEditText=(EditText)rootView.findViewById(R.id.airportlist_edittext1);
        searchIcon=(ImageView)rootView.findViewById(R.id.airportlist_textview1);
        toolbarLogo=(ImageView)rootView.findViewById(R.id.toolbar_logo);
    }


    /**
     * Creating the fragment through this method puts the id in the arguments, which the framework
     * keeps when it recreates the fragment.
     */
    public static AirportSearchFragment newInstance(int id) {
        AirportSearchFragment airportSearchFragment = new AirportSearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, id);
        airportSearchFragment.setArguments(args);
        return airportSearchFragment;
    }
    public void setListener(AirportSelectionListener l) {
        listener = l;
    }
    public void hideKeyboard(){
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // Falls back to the search box when nothing in the activity has focus, so a window token
        // can still be found.
        if (focus == null) focus = searchEditText;
        // Nothing is hidden unless the input method reports that it is currently accepting text.
        if(inputManager.isAcceptingText() && focus != null){
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because searchEditText and searchIcon are only bound in onCreateView; on
        // every edit it swaps the icon and refilters the list.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is only created when the shared list has items. Filtering is skipped
                // until it exists, even when the list is filled later.
                if (VistaraApplication.getResponseItems().size()>0 && adapter != null)
                {
                    // A non-empty query shows a clear icon, and an empty one shows the search
                    // icon.
                    if (s.length()>0) searchIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    else searchIcon.setImageResource(android.R.drawable.ic_menu_search);
                    filterItems(s.toString());
                }
            }

        });

        // Any touch event clears the box, not just a completed tap. Clearing fires
        // afterTextChanged with an empty query, which keeps every item, and the block below then
        // resets the list directly as well.
        searchIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEditText.setText("");
                if (allItems != null && allItems.size() > 0) {
                    adapter.setResponses(allItems);
                    filteredItems = allItems;
                }
                // Returning true consumes the event, so the rest of the gesture keeps coming to
                // this listener.
                return true;
            }
        });
        toolbarLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), MasterActivity.class);
                // CLEAR_TOP brings an existing master activity in the task forward and removes the
                // activities above it; finishing this activity then drops it as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL combined with a full-screen, title-less theme makes the dialog cover the
        // whole screen.
        int style = STYLE_NORMAL;
        int theme =  android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Resizes the window only when a dialog already exists; the dialog that is returned comes
        // from the base class.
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
        // The adapter is built only for a non-empty list. For a null or empty list, the list view
        // is hidden, the error text is shown, and adapter stays null.
        allItems = VistaraApplication.getResponseItems();
        if (allItems!=null && allItems.size()>0) {
            adapter = new AirportResponseAdapter(getActivity(), allItems);
            filteredItems = allItems;
        }
        else {
            recyclerView.setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.error_text_type2_airport_list)).setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        // This can set a null adapter, which leaves the list blank; the click listener below is
        // attached only when an adapter exists.
        recyclerView.setAdapter(adapter);
        if (adapter!=null) {
            ((AirportResponseAdapter) adapter).setListener(new AirportResponseAdapter.OnAirportResponseClickListener() {
                @Override
                public void onItemClick(View view, ResponseItem responseItem) {
                    // If setListener was never called, the host activity must implement
                    // AirportSelectionListener, or this cast throws.
                    if (listener==null) listener = (AirportSelectionListener) getActivity();
                    listener.onItemSelected2(view, responseItem,position);
                    // The callback runs before the dismiss call, so the fragment is still attached
                    // while the listener handles the choice.
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the fragment pauses, so it does not stay open behind the
        // next screen.
        hideKeyboard();
    }
}
