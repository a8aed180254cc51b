package com.valvovia.tsal.activityclubvistara;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valvovia.tsal.R;
import com.valvovia.tsal.main.MainActivity;

/**
 * Hosts the profile editor for a signed-in user, opened from the home screen's user icon.
 */
public class ProfileActivity extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_vistara);
        setupToolbar();
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));
        addFragment(new EditProfileFragment(), EditProfileFragment.class.getName());
    }
}
