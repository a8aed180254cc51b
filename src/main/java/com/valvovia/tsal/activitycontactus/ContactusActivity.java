/*
 * Hosts the contact tabs fragment inside the shared drawer and toolbar layout, records an
 * analytics state on each resume, and closes when the toolbar home item is tapped.
 */
package com.valvovia.tsal.activitycontactus;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvovia.tsal.R;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.AnalyticsTracker;

import app.contact.ContactTabsFragment;

public class ContactusActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        setupToolbar();
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));
        // addFragment replaces whatever is in content_frame and adds no back-stack entry, so there
        // is no fragment to pop.
        addFragment(new ContactTabsFragment(), ContactTabsFragment.class.getName());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Sent on every resume, so coming back from another screen is counted again.
        AnalyticsTracker.trackStateWithCategory("Contact us","Contact us","");
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.content_frame, fragment, tag);
        tran.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        // Returns true for every item without calling super, so no item is passed on to other
        // handlers.
        return true;
    }


}
