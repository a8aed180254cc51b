/*
 * Hosts the flight status screen: one FlightStatusFragment sits in the content frame, and airport
 * search screens are pushed over it with replaceFragmentWithBackStack. When the user picks an
 * airport, onAirportClick pops the search screen and hands the airport and the requesting button's
 * id to the fragment. Back, up and the toolbar's navigation icon each pop one back stack entry, or
 * finish the activity when the stack is empty.
 */
package com.valvovia.tsal.activityflightstatus;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import airport.search.AirportSearchFragment;

import com.valvovia.tsal.R;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.utils.AnalyticsTracker;

public class FlightStatusActivity extends MainActivity implements AirportSearchFragment.OnAirportSelectedListener {
    /**
     * True between onResume and onStop.
     */
    boolean resumed = false;

    FlightStatusFragment flightStatusFragment;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The form is added without addToBackStack, so it becomes the root entry and Back from it
        // finishes the activity instead of leaving an empty frame.
        transaction.replace(R.id.content_frame, fragment, tag);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_status);

        setupToolbar();

        navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));

        // After a configuration change the fragment manager has already restored the fragment
        // under this tag, so the lookup comes first and a second copy is not added.
        flightStatusFragment = (FlightStatusFragment) getSupportFragmentManager().findFragmentByTag(FlightStatusFragment.class.getName());
        if (flightStatusFragment == null) {
            addFragment(flightStatusFragment = new FlightStatusFragment(), FlightStatusFragment.class.getName());
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSupportNavigateUp();
            }
        });
    }

    /**
     * Called when a menuItem has been selected in the options menu
     *
     * @param item menu item selected
     * @return true on handling the case
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.trackStateWithCategory("Flight Status", "Flight Status", "");
        if (navigationDrawer != null) {
            navigationDrawer.refreshAdapter();
        }
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    public void replaceFragmentWithBackStack(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment, tag);
        // The tag also names the back stack entry; each call pushes one entry, which
        // onBackPressed, the home item or onAirportClick pops.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @Override
    public void onAirportClick(View view, Airport airport, int destinationButtonId) {
        // The pop goes first so the search screen leaves the frame; the id then tells the fragment
        // which button and airport field to fill.
        getSupportFragmentManager().popBackStack();
        flightStatusFragment.onAirportChosen(airport, destinationButtonId);
    }

    public interface OnAirportChosenListener {
        public void onAirportChosen(Airport airport, int destinationButtonId);
    }

}
