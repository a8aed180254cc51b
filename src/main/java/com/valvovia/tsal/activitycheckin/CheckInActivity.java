/*
 * Loads the check-in web page into a WebViewFragment2 in the content frame when the network is up.
 * Otherwise it shows a single-button dialog, and that button closes the activity. Creation also
 * records a page view with MobileCore and wires the navigation drawer, which is refreshed on every
 * resume.
 */
package com.valvovia.tsal.activitycheckin;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.MobileCore;
import com.valvovia.tsal.R;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.utils.NetworkUtils;

import java.util.HashMap;

import app.dialog2.AlertDialogFragment;
import app.dialog2.WebViewFragment2;

/**
 * Shows the mobile check-in web page.
 */
public class CheckInActivity extends MainActivity {

	/**
	 * Sends the page name as the state, with context data under fixed keys; screentype is always
	 * "Web Container". The method is static, so callers need no instance.
	 */
	public static void trackPage(String name, String category, String cvId) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("my.newapp.page.pageName", name);
		data.put("my.newapp.page.category", category);
		data.put("my.newapp.page.cvID", cvId);
		data.put("my.newapp.page.screentype", "Web Container");
		MobileCore.trackState(name, data);
	}

	private void showErrorDialog(String errMsg) {
        // Only the positive button acts, finishing the activity because the page cannot be shown;
        // the negative and neutral callbacks do nothing.
        AlertDialogFragment alertDialog = AlertDialogFragment.newSingleInstance(
                AlertDialogFragment.DialogType.SINGLE, "", errMsg, "close");

        alertDialog.setButtonListener(new AlertDialogFragment.OnButtonClickListener()
		{
			@Override
			public void onPositiveClick() {
				finish();
			}

			@Override
			public void onNegativeClick() {
			}

			@Override
			public void onNeutralClick() {

			}
		});

		alertDialog.show(getSupportFragmentManager(), "Check Internet Connection");
	}

	@Override
	public void addFragment(final Fragment fragment, final String tag) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Replaces whatever is in the frame without adding to the back stack, so back never
		// returns to an earlier fragment here.
		fragmentTransaction.replace(R.id.content_frame, fragment, tag);
		fragmentTransaction.commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishing after the superclass handles back closes the activity even when the superclass
		// only popped a fragment.
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_in);

		setupToolbar();

		trackPage("Check In", "Web Pages", "");

        navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer),
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// Connectivity is checked once, at creation; if the device is offline, the page is not
		// loaded later when the network returns.
		if (NetworkUtils.isNetworkAvailable(CheckInActivity.this)) {
			final WebViewFragment2 fr = WebViewFragment2.newInstance(
					"https://www.airline.example/content/airline-mobile/in/en/mobile-checkin?channel=MOB", "CHECK-IN", false);
			addFragment(fr, WebViewFragment2.class.getName());

		} else {
			showErrorDialog(getResources().getString(R.string.no_internet_connection));
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Returns true for every item, so the event counts as consumed whether or not it was the
		// home button.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == android.R.id.home) { // back button on Toolbar
			finish();
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (navigationDrawer != null) {
			navigationDrawer.refreshAdapter();
		}
	}
}
