/*
 * Serves the loyalty section. onCreate reads a ClubVistaraSection from the intent extras and
 * places the matching fragment in the content frame. It finishes at once when no section is given,
 * and sends a signed-out user to login for the account page. Fragments placed at creation replace
 * the frame without a back stack, while those opened from the options menu go through
 * showFragmentWithBackStack; handleBackNavigation pops those entries before finishing. The
 * activity registers itself with the application object on create and clears that on destroy.
 * Airport picks open a DalnoZoFragment and forward the choice to it.
 */
package com.valvovia.tsal.activityclubvistara;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.dto.Airport;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

import airport.search.AirportSearchFragment;
import app.dalnozo.AccountDeletionFragment;
import app.dalnozo.LoyaltyLandingFragment;
import app.dalnozo.ECardFragment;
import app.dalnozo.EarnCvPointsFragment;
import app.dalnozo.RedeemPointsFragment;
import dalnozo.DalnoZoFragment;
import app.dalnozo.TierBenefitsFragment;

/**
 * Entry point of the loyalty section. The section passed in the intent extras decides which fragment is shown
 * first; a user who is not signed in is sent to the login screen when opening the account page.
 */

public class  ClubVistaraActivity extends MainActivity 
		implements AirportSearchFragment.OnAirportSelectedListener {

	/**
	 * Sections this activity can open.
	 */
	public enum ClubVistaraSection {
		/**
		 * Each constant has a case in the switch in onCreate; a new constant without a case there
		 * leaves the content frame empty.
		 */
		GUEST_USER, VISTARA_USER, WHY_JOIN_VISTARA, EARN_CV_POINTS, REDEEM_CV_POINTS, MY_ACCOUNT, MY_NOMINEE, MY_DELETEACCOUNT, MY_CALLREQUEST, CHANGE_PASSWORD, RETRO_CLAIM, TIER_BENEFITS, E_CARD , MY_VOUCHERS, TRANSFER_CV_POINTS
	}

	/**
	 * onAirportClick casts a new DalnoZoFragment to this type to hand over the picked airport and
	 * departure-city index.
	 */
	public interface AirportSelectionListener {
		public void onAirportSelected(Airport airport, int chosenDepartureCityIndex);
	}

	/**
	 * Intent extra key for the section to open
	 */
	public static String SCREEN_EXTRA_KEY = "club_vistara_key";

	public static boolean clubVistaraVisible = false;

	/**
	 * Assigned in onCreate before any early return, so onDestroy can dereference it.
	 */
	private VistaraApplication app;

	/**
	 * section passed in the intent extras
	 */
	ClubVistaraSection currentSection;

	/**
	 * it tells if the current user is logged in or not
	 */
	boolean loggedIn;

	/**
	 * True from onResume until onStop.
	 */
	boolean resumed;

	public ClubVistaraActivity() {
		loggedIn = false;
		resumed = false;
	}

	@Override
	public void addFragment(final Fragment fragment, final String tag) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, fragment, tag);
		fragmentTransaction.commit();
	}

	/*
	 * #back navigation handling (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
     */
	@Override
	public void onBackPressed() {
		// The superclass's back handling is not called; handleBackNavigation alone decides between
		// popping and finishing.
		handleBackNavigation();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_vistara);

		setupToolbar();

		app = (VistaraApplication) getApplicationContext();
		app.setClubActivity(this);
		
		navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		setupDrawerListeners((ExpandableListView) findViewById(R.id.list_drawer),
				(DrawerLayout) findViewById(R.id.drawer_layout));

		// If the activity was started without extras, args is null and getSerializable throws. The
		// catch swallows it, currentSection stays null, and the check below finishes the activity.
		// loggedIn keeps its constructor value, false, in that case.
		Bundle args = getIntent().getExtras();
		try {
			currentSection = (ClubVistaraSection) args.getSerializable(SCREEN_EXTRA_KEY);
			if (VistaraApplication.getCurrentUser() != null)
				loggedIn = true;
			else
				loggedIn = false;
		} catch (Exception e) {

		}

		Fragment fragment = null;

		if (currentSection == null) {
			finish();
			return;
		}

		switch (currentSection) {
		case GUEST_USER:
		case WHY_JOIN_VISTARA:
			AnalyticsTracker.trackStateWithCategory("Guest Aerona Rewards", "Aerona Rewards", "");
			fragment = new LoyaltyLandingFragment();
			addFragment(fragment, LoyaltyLandingFragment.class.getName());
			break;
		case VISTARA_USER:
			fragment = new AccountSummaryFragment();
			addFragment(fragment, AccountSummaryFragment.class.getName());
			break;
		case EARN_CV_POINTS:
			fragment = new EarnCvPointsFragment();
			addFragment(fragment, EarnCvPointsFragment.class.getName());
			break;
		case REDEEM_CV_POINTS:
			fragment = new RedeemPointsFragment();
			addFragment(fragment, RedeemPointsFragment.class.getName());
			break;
		case MY_ACCOUNT: {
			// The current user is checked again here rather than through loggedIn. Finishing after
			// starting login means back from login does not land on an empty loyalty screen.
			if (VistaraApplication.getCurrentUser() != null) {
				fragment = new AccountSummaryFragment();
				addFragment(fragment, AccountSummaryFragment.class.getName());
			} else {
				startActivity(new Intent(this, AuthenticationActivity.class));
				finish();
			}
			break;
		}
		case E_CARD:
			// popBackStack is asynchronous, so any existing entry is only queued for removal
			// before the new fragment replaces the frame.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new ECardFragment();
			addFragment(fragment, ECardFragment.class.getName());
			break;

		case TIER_BENEFITS:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new TierBenefitsFragment();
			addFragment(fragment, TierBenefitsFragment.class.getName());
			break;

		case RETRO_CLAIM:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new DalnoZoFragment();
			addFragment(fragment, DalnoZoFragment.class.getName());
			break;
		case MY_VOUCHERS:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new MyVouchersFragment();
			addFragment(fragment, MyVouchersFragment.class.getName());
			break;

		case CHANGE_PASSWORD:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			// Requires a signed-in user: the email is read straight from getCurrentUser() with no
			// check.
			fragment = ChangePasswordFragment.newInstance(VistaraApplication.getCurrentUser().getEmailId());
			addFragment(fragment, ChangePasswordFragment.class.getName());
			break;

		case MY_NOMINEE:
			fragment = new NomineesFragment();
			addFragment(fragment, NomineesFragment.class.getName());
			break;

		case MY_DELETEACCOUNT:
			fragment = new AccountDeletionFragment();
			addFragment(fragment, AccountDeletionFragment.class.getName());
			break;
		case TRANSFER_CV_POINTS:
			fragment = new CvPointsTransferFragment();
			addFragment(fragment, CvPointsTransferFragment.class.getName());
			break;
		case MY_CALLREQUEST:
			// Only records two analytics events and delegates to openRequestCallBack; no fragment
			// is placed in this case.
			AnalyticsTracker.trackAction("Request_Call_Back_Link_Clicked");
			AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Aerona Rewards : Request Call Back",
					AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
			openRequestCallBack();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Returns true without inflating a menu here.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's reference so it no longer points at this destroyed activity.
		if (app.getClubActivity() != null) {
			app.setClubActivity(null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Fragment fragment = null;
		int id2 = item.getItemId();
		// Both the app's own home id and android.R.id.home below go to handleBackNavigation, which
		// always returns true.
		if (id2 == R.id.home) {
			return handleBackNavigation();
		}
		switch (id2) {
		case R.id.action_tier_benefits:
			// Each menu entry drops the top back-stack entry before pushing its fragment. A second
			// menu pick therefore replaces the first pushed entry instead of stacking on it, and
			// back returns to the earlier content.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new TierBenefitsFragment();
			showFragmentWithBackStack(fragment, TierBenefitsFragment.class.getName());
		
			break;

		case R.id.action_view_ecard:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new ECardFragment();
			showFragmentWithBackStack(fragment, ECardFragment.class.getName());
			break;

		case R.id.action_vouchers:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new MyVouchersFragment();
			showFragmentWithBackStack(fragment, MyVouchersFragment.class.getName());
			break;
			
		case R.id.action_retro_claim_form:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			}
			fragment = new DalnoZoFragment();
			showFragmentWithBackStack(fragment, DalnoZoFragment.class.getName());
			break;
		}

		if (item.getItemId() == android.R.id.home) {
			return handleBackNavigation();
		}
		// The four ids handled above also reach this line after their case, so the superclass sees
		// every item except the two home ids.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (navigationDrawer != null) {
			navigationDrawer.refreshAdapter();
		}
		resumed = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle, android.os.PersistableBundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
		// Returns without calling super, so this two-argument overload stores nothing in either
		// bundle.
		return;

	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	public boolean handleBackNavigation() {
		// For example, a count of 0 finishes the activity, while a count of 2 queues one pop and
		// keeps the activity open; the result is always true.
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count <= 0) {
			finish();
		}

		else {
			getSupportFragmentManager().popBackStack();
		}

		return true;
	}

	/**
	 * simpleName is used as the fragment tag and is also passed to addToBackStack.
	 */
	public void showFragmentWithBackStack(Fragment f, String simpleName) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content_frame, f, simpleName);
		// The tag and the back-stack name are the same string, for example the class name of
		// TierBenefitsFragment passed from the menu handler.
		fragmentTransaction.addToBackStack(simpleName);

		fragmentTransaction.commit();
	}

	/**
	 * commit() is asynchronous, so onAirportSelected reaches the new fragment before the
	 * transaction has attached it.
	 */
	@Override
	public void onAirportClick(View v, Airport Airport, int chosenDepartureCityIndex) {

		DalnoZoFragment fragment = new DalnoZoFragment();
		final String tag = MBEMainActivity.class.getSimpleName();

		// Every airport pick opens a new DalnoZoFragment under MBEMainActivity's simple name.
		// The cast below needs DalnoZoFragment to implement AirportSelectionListener, or it
		// throws ClassCastException.
		addFragment(fragment, tag);
		((AirportSelectionListener) fragment).onAirportSelected(Airport, chosenDepartureCityIndex);
	}

}
