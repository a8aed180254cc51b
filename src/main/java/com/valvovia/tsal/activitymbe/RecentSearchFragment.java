/*
 * Reads the recent searches stored in AppPrefs as a JSON array string, parses each element into a
 * RecentSearchDTA with Gson, and shows them through RecentSearchAdapter. A click travels from the
 * adapter to onItemClick and then on to the host activity. onAttach requires that activity to
 * implement RecentSearchListener.
 */
package com.valvovia.tsal.activitymbe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.mbe.screen1request.RecentSearchDTA;
import com.valvovia.tsal.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.ui.adapters.RecentSearchAdapter;

/**
 * Lists every saved recent search, newest first; a tap hands the search to the host activity.
 */
public class RecentSearchFragment extends Fragment implements RecentSearchAdapter.OnRecentSearchClickListener {

    private RecentSearchListener listener;

    public interface RecentSearchListener {
        void onRecentSearchClick(View view, RecentSearchDTA recentSearch);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // RecentSearchListener.
        listener = (RecentSearchListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent_search, container, false);
        ArrayList<RecentSearchDTA> recentSearches = new ArrayList<>();
        String recentSearchData = AppPrefs.getRecentSearchData(getActivity());
        // A null preference leaves the list empty, so the adapter gets no rows.
        if (recentSearchData != null) {
            // A malformed array or element stops the loop at that point. Entries parsed before it
            // are kept and shown, and the JSONException is dropped.
            try {
                JSONArray jsonArray = new JSONArray(recentSearchData);
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    recentSearches.add(gson.fromJson(jsonArray.getString(i), RecentSearchDTA.class));
                }
            } catch (JSONException e) {
            }
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recent_search_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecentSearchAdapter adapter = new RecentSearchAdapter(getActivity(), recentSearches);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemClick(View view, RecentSearchDTA search) {
        // Passes the clicked view along with the search so the host can use both.
        listener.onRecentSearchClick(view, search);
    }
}
