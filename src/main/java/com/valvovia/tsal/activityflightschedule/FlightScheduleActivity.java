/*
 * Shows the flight schedule web page in a WebViewFragment2 inside the shared drawer layout. When
 * there is no network, it shows an error dialog whose close button finishes the activity instead.
 * Toolbar navigation goes to the schedule fragment's goBack when one is stored, and otherwise to
 * onBackPressed. onBackPressed pops the fragment back stack before finishing. addFragment replaces
 * content_frame without adding a back-stack entry.
 */
package com.valvovia.tsal.activityflightschedule;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvovia.tsal.R;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.utils.NetworkUtils;

import app.dialog2.AlertDialogFragment;
import app.dialog2.WebViewFragment2;

public class FlightScheduleActivity extends MainActivity
{
    /**
     * Only the positive button acts: it finishes the activity, so with no network the user leaves
     * this screen.
     */
    private void showErrorDialog(String msg) {
        AlertDialogFragment dlg = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", msg, "close");
        dlg.setButtonListener(new AlertDialogFragment.OnButtonClickListener()
        {
            @Override
            public void onPositiveClick()
            {
                finish();
            }

            @Override
            public void onNegativeClick()
            {

            }

            @Override
            public void onNeutralClick()
            {

            }
        });
        dlg.show(getSupportFragmentManager(), "Check Internet Connection");
    }

    WebViewFragment2 scheduleFragment;


    @Override
    public boolean onSupportNavigateUp()
    {
        // Sends the up action through the same back handling as the system back key.
        onBackPressed();
        return true;
    }



    @Override
    public void addFragment(Fragment fragment, String tag)
    {
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.replace(R.id.content_frame, fragment, tag);
        tran.commit();
    }

    @Override
    public void onBackPressed()
    {
        // Pops one entry per press and finishes the activity once the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);

        setContentView(R.layout.activity_flight_schedule);
        setupToolbar();
        setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer), (DrawerLayout) findViewById(R.id.drawer_layout));
        // Replaces the toolbar's navigation tap, so the web page gets the first chance to go back
        // before the activity does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
                                             {
                                                 @Override
                                                 public void onClick(View view)
                                                 {
                                                     if (scheduleFragment != null)
                                                         scheduleFragment.goBack();
                                                     else
                                                         onBackPressed();
                                                 }
                                             }
        );
        // The network is checked only once, at creation; if it is offline then, no fragment is
        // added.
        if (NetworkUtils.isNetworkAvailable(this))
        {
            // The format string has no specifiers, so the extra empty argument is ignored and the
            // URL is returned unchanged.
            String url = String.format("https://www.airline.example/content/airline-mobile/in/en/plantravel/flightschedule", "");
            addFragment(WebViewFragment2.newInstance(url, "FLIGHT SCHEDULE", false), WebViewFragment2.class.getName());
        }
        else
        {
            showErrorDialog("The internet connection appears to be offline");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // super runs first, then home finishes the activity; true is returned for every item,
        // whatever super returned.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == android.R.id.home)
        {
            finish(); // close this activity and return to preview activity (if there is any)
        }

        return true;
    }

    /**
     * Until this is called, a toolbar navigation tap falls back to onBackPressed instead of the
     * fragment.
     */
    public void setScheduleFragment(WebViewFragment2 f)
    {
        scheduleFragment = f;
    }
}
