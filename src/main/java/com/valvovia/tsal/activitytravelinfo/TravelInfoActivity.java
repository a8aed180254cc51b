/*
 * Hosts the travel-information screens and the app's side navigation drawer. onCreate builds the
 * drawer menu list from the login state, wires the drawer click listeners, and then shows the
 * fragment picked by the Screen extra in the content frame. Group clicks in the drawer are
 * dispatched by the menu entry's id: each one logs an analytics event and then calls a navigation
 * helper or starts an activity. Child clicks are dispatched by group position: Club Vistara
 * children open ClubVistaraActivity, Travel Info children swap fragments in this activity, and
 * every other group opens VistaraExperienceActivity. The up button pops the fragment back stack,
 * which only replaceFragmentWithBackStack adds to, and finishes the activity when that stack is
 * empty.
 */
package com.valvovia.tsal.activitytravelinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.adobe.marketing.mobile.MobileCore;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activityvistaraexp.VistaraExperienceActivity;
import com.valvovia.tsal.main.MainActivity;
import com.valvovia.tsal.main.NavigationDrawer;
import com.valvovia.tsal.models.NavMenuParent;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AnalyticsTracker;

import app.menu.callbacks.MenuConfig;
import app.dalnozo.AccountDeletionFragment;
import travelinfo.BaggageInfoFragment;
import travelinfo.CheckInInfoFragment;
import travelinfo.SpecialAssistanceFragment;
import travelinfo.TravelerInfoFragment;
import travelinfo.VisaRequirementsFragment;
import travelinfo.TravelExperienceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TravelInfoActivity extends MainActivity {

	/**
	 * Key under which callers put a Screen value in the launching Intent. onCreate reads it back
	 * with getSerializable and casts it, so any other type stored here is swallowed by the catch
	 * and no fragment is shown.
	 */
	public static String EXTRA_SCREEN = "travel_info_key";
	/**
	 * Builds the page context map handed to MobileCore.trackState. screentype is always "Web Container",
	 * whatever page is tracked. HashMap accepts null values, so null arguments are passed on as
	 * they are.
	 */
	public static void trackPage(String page_name, String page_category,
							String page_cvId) {

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("my.newapp.page.pageName", page_name);
		data.put("my.newapp.page.category", page_category);
		data.put("my.newapp.page.cvID", page_cvId);
		data.put("my.newapp.page.screentype", "Web Container");
		// page_name is used twice: as the state name passed to trackState and as the pageName
		// entry of the context map.
		MobileCore.trackState(page_name, data);
	}

	/**
	 * Each constant selects exactly one fragment in onCreate's switch. HOME is the only one that
	 * also records an analytics state.
	 */
	public enum Screen {
		HOME,
		VISTARA_EXPERIENCE,
		SPECIAL_ASSISTANCE,
		BAGGAGE_INFO,
		CHECK_IN,
		VISA_REQUIREMENTS
	}
	/**
	 * Set only in onCreate from the EXTRA_SCREEN extra. It stays null when the extra is absent or
	 * unreadable.
	 */
	Screen currentScreen;

	/**
	 * Show a Fragment in the content frame without adding it to the back stack.
	 */
	@Override
	public void addFragment(Fragment fragment, String fragmentTag) {
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment is currently in content_frame, so successive choices
		// never stack up. Because no back stack entry is recorded, pressing up afterwards finishes
		// the activity rather than returning to the previous fragment.
		fragmentManager.replace(R.id.content_frame, fragment, fragmentTag);
		fragmentManager.commit();
	}

	/**
	 * Setup Navigation Drawer listeners.
	 */
	@Override
	public void setupDrawerListeners(final ExpandableListView drawerList, final DrawerLayout drawerLayout) {
		// Group rows are looked up in navMenuItems by position, so that list must have the same
		// order and size as the groups the drawer adapter shows. A position past its end would
		// throw from get.
		drawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				NavMenuParent navMenuParent = navMenuItems.get(groupPosition);

				boolean closeDrawer = true;
				// The boolean this returns is treated as the login state, and only the Login entry
				// reads it.
				boolean bIsLoggedIn = refreshNavigationDrawer();

				// The switch uses the entry's menu id rather than its position, so reordering the
				// menu arrays does not change which action a row triggers. Ids not listed here
				// reach default and only close the drawer.
				switch (navMenuParent.getmMenu()) {
					case 12: // Home
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Home", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						showHomeFragment();
						break;
					case 0: // Login
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Login", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						// When logged out, the session is cleared and the app restarted. When
						// logged in, navigateFeedback opens the member's club screen.
						if (!bIsLoggedIn) {
							clearSessionAndRestart();
						}
						else {
							if (bIsLoggedIn) {
								navigateFeedback();
							}
						}
						break;
					case 13: // Offers
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Offers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openDealsAndOffers();
						break;
					case 1: // Book Flight
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Book Flight", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						// Book Flight sends a second event on top of the side-menu click: a data
						// map that marks the side menu as the entry point and the booking flow as
						// started.
						HashMap<String, String> data = new HashMap<String, String>();
						data.put(AnalyticsConstants.BOOK_FLIGHT_CTA_KEY, AnalyticsConstants.SIDE_MENU_LABEL);
						data.put(AnalyticsConstants.BOOKING_FUNNEL_STEP_KEY, AnalyticsConstants.BOOKING_FLOW_START_LABEL);
						AnalyticsTracker.trackActionWithData(data, AnalyticsConstants.BOOK_FLIGHT_CTA_CLICKED_LABEL);
						navigateCheckIn();
						break;
					case 3: // Manage Booking
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Manage Booking", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openManageBooking();
						break;
					case 4: // Check In
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Check In", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						navigateHome();
						break;
					case 5: // Flight Status
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Flight Status", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						navigateLogout();
						break;
					case 8: // Flight Schedule
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Flight Schedule", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openFlightSchedule();
						break;
					case 9: // Vistara Experience
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Vistara Experience", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						// Vistara Experience, Club Vistara and Travel Info keep the drawer open.
						// Because onGroupClick returns false, the list then expands or collapses
						// these groups so their child rows can be picked.
						closeDrawer = false;
						break;
					case 6: // Club Vistara
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						closeDrawer = false;
						break;
					case 10: // Contact Us
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Contact Us", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openContactUs();
						break;
					case 11: // Logout
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Logout", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						navigateBooking();
						break;
					case 7: // Travel Info
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						closeDrawer = false;
						break;
					case 14: // Terms and Condition
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Terms and Condition", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openTermsAndConditions();
						break;
					case 15: // Feedback
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Feedback", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openFeedback();
						break;
					case 16: // Vistara World
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Vistara World", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openVistaraWorld();
						break;
					case 17: // Country Selection
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Country Selection", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openPreferences();
						break;
					case 2: // Redeem Flight
						// Without a logged-in user, Redeem Flight sends the user to
						// AuthenticationActivity and logs no analytics event.
						// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
						// AuthenticationActivity in the task instead of stacking a new one on top.
						if(VistaraApplication.getCurrentUser() == null) {
							Intent redeemFlightIntent = new Intent(TravelInfoActivity.this, AuthenticationActivity.class);
							redeemFlightIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(redeemFlightIntent);
						} else {
							openRedeemFlight();
						}
						break;
					case 18: // Offers
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Offers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openOffers();
						break;
					case 19: // EU Claim
						AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Eu Claim", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
						openEuClaim();
					default:
						break;
				}

				if (closeDrawer) {
					drawerLayout.closeDrawers();
				}

				// Returning false leaves the click unconsumed, so ExpandableListView still runs
				// its default expand or collapse for the group.
				return false;
			}
		});

		// Unlike the group listener, this one switches on groupPosition rather than menu id.
		// Position 6 must therefore be the Club Vistara group and position 7 the Travel Info group
		// in both menu arrays.
		drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Show fragment based on Option chosen
				Intent intent;
				switch (groupPosition) {
					case 6: // Club Vistara
						// The Club Vistara children differ with login state: 11 rows (0–10) when
						// logged in and 3 rows (0–2) when logged out. The same index therefore
						// means different items. For example, childPosition 1 is Redeem Points
						// when logged in but Earn Points when logged out, and an index with no
						// case does nothing except close the drawer.
						if (VistaraApplication.getCurrentUser() != null) {
							switch (childPosition) {
								case 0: // Earn Points
									AnalyticsTracker.trackAction("Earn_CV_Points_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Earn CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.EARN_CV_POINTS);
									startActivity(intent);
									break;
								case 1: // Redeem Points
									AnalyticsTracker.trackAction("Redeem_CV_Points_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Redeem CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.REDEEM_CV_POINTS);
									startActivity(intent);
									break;
								case 2: // Change Password
									AnalyticsTracker.trackAction("Change_Password_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Change Password", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.CHANGE_PASSWORD);
									startActivity(intent);
									break;
								case 3: // Retro Claim
									AnalyticsTracker.trackAction("Retro_Claim_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Retro Claim", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.RETRO_CLAIM);
									startActivity(intent);
									break;
								case 4: // Tier Benefits
									AnalyticsTracker.trackAction("Tier_Benefits_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Tier Benefits", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									// Tier Benefits and E-Card do not start ClubVistaraActivity
									// directly. They go through requestAccountSummary with a
									// string key that names the target section.
									requestAccountSummary("tier_benefits");
									break;
								case 5: // E-Card
									AnalyticsTracker.trackAction("E_Card_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : E-Card", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									requestAccountSummary("e_card");
									break;
								case 6: // My Vouchers
									AnalyticsTracker.trackAction("My_Vouchers_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : My Vouchers", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.MY_VOUCHERS);
									startActivity(intent);
									break;
								case 7: // My Nominees
									AnalyticsTracker.trackAction("My_Nominees_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : My Nominees", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.MY_NOMINEE);
									startActivity(intent);
									break;
								case 8:
									// Account deletion runs inside this activity: the fragment
									// replaces the current one in content_frame with no back stack
									// entry, so up finishes the activity.
									addFragment(new AccountDeletionFragment(), AccountDeletionFragment.class.getName());
									break;
								case 9: // Transfer Points
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.TRANSFER_CV_POINTS);
									startActivity(intent);
									break;
								case 10: // Request Call Back
									AnalyticsTracker.trackAction("Request_Call_Back_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Request Call Back", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									openRequestCallBack();
									break;
							}
						} else {
							switch (childPosition) {
								case 0: // Why Join Club Vistara
									AnalyticsTracker.trackAction("Why_Join_Club_Vistara_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Why Join Club Vistara", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.WHY_JOIN_VISTARA);
									startActivity(intent);
									break;
								case 1: // Earn Points
									AnalyticsTracker.trackAction("Earn_CV_Points_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Earn CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.EARN_CV_POINTS);
									startActivity(intent);
									break;
								case 2: // Redeem Points
									AnalyticsTracker.trackAction("Redeem_CV_Points_Link_Clicked");
									AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Club Vistara : Redeem CV Points", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
									intent = new Intent(TravelInfoActivity.this, ClubVistaraActivity.class);
									intent.putExtra(ClubVistaraActivity.SCREEN_EXTRA_KEY, ClubVistaraActivity.ClubVistaraSection.REDEEM_CV_POINTS);
									startActivity(intent);
									break;
							}
						}
						break;
					// Java matches case 7 wherever it appears in the switch. This default
					// therefore handles every group position other than 6 and 7, and opens
					// VistaraExperienceActivity with one of three experience types. A
					// childPosition above 2 starts nothing.
					default: // Experience
						switch (childPosition) {
							case 0: // On-board Experience
								intent = new Intent(TravelInfoActivity.this, VistaraExperienceActivity.class);
								intent.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.ON_BOARD_EXPERIENCE);
								startActivity(intent);
								break;
							case 1: // In-flight Dining
								intent = new Intent(TravelInfoActivity.this, VistaraExperienceActivity.class);
								intent.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.IN_FLIGHT_DINING);
								startActivity(intent);
								break;
							case 2: // Checkin Experience
								intent = new Intent(TravelInfoActivity.this, VistaraExperienceActivity.class);
								intent.putExtra(VistaraExperienceActivity.EXPERIENCE_KEY, VistaraExperienceActivity.ExperienceType.CHECK_IN_EXPERIENCE);
								startActivity(intent);
								break;
						}
						break;
					// Travel Info children stay within this activity. Each swaps the content
					// fragment through addFragment, so switching between them leaves no back
					// stack.
					case 7: // Travel Info
						switch (childPosition) {
							case 0: // Check-in Info
								AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Check-in Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
								addFragment(new CheckInInfoFragment(), CheckInInfoFragment.class.getName());
								break;
							case 1: // Baggage Info
								AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Baggage Info", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
								addFragment(new BaggageInfoFragment(), BaggageInfoFragment.class.getName());
								break;
							case 2: // Experience
								AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Vistara Experience", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
								addFragment(new TravelExperienceFragment(), TravelExperienceFragment.class.getName());
								break;
							case 3: // Special Assistance
								AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Special Assistance", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
								addFragment(new SpecialAssistanceFragment(), SpecialAssistanceFragment.class.getName());
								break;
							case 4: // Visa Requirements
								AnalyticsTracker.trackActionWithKeyValue(AnalyticsConstants.SIDE_MENU_CLICKS_KEY, "Travel Info : Visa Requirements", AnalyticsConstants.SIDE_MENU_LINK_CLICKED_LABEL);
								addFragment(new VisaRequirementsFragment(), VisaRequirementsFragment.class.getName());
								break;
						}
						break;
				}
				// The drawer closes after every child click, including indexes that match no case.
				drawerLayout.closeDrawers();
				return false;
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run first so that the drawer fragment and the views looked up below
		// exist.
		setContentView(R.layout.activity_travel_info);

		setupToolbar();
		// The menu set is chosen once, when the activity is created: mainMenuClubBasic for a
		// logged-in user, mainMenuParents otherwise. It is assigned before setupDrawerListeners
		// because the group listener indexes navMenuItems on every click.
		if(VistaraApplication.getCurrentUser()!=null) {
			navMenuItems = new ArrayList<>(Arrays.asList(MenuConfig.mainMenuClubBasic));
		}
		else {
			navMenuItems = new ArrayList<>(Arrays.asList(MenuConfig.mainMenuParents));
		}
		// The result can be null when the layout has no fragment with this id; onResume guards
		// against that.
		navigationDrawer = (NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
		ExpandableListView drawerList = (ExpandableListView) findViewById(R.id.list_drawer);
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		setupDrawerListeners(drawerList, drawerLayout);

		// getExtras returns null when the Intent carries no extras. getSerializable then throws a
		// NullPointerException, which the catch below absorbs, leaving currentScreen null.
		Bundle extras = getIntent().getExtras();
		try {
			currentScreen = (Screen) extras.getSerializable(EXTRA_SCREEN);
		} catch (Exception ex) {
		}
		// No screen was passed in the extras
		if (currentScreen == null) {
			// With no valid Screen, no fragment is added and content_frame keeps whatever the
			// layout itself puts there.
			return;
		}
		switch (currentScreen) {
			case HOME:
				// Only the HOME screen records a page state, under the "Travel Info" category with
				// an empty third argument.
				AnalyticsTracker.trackStateWithCategory("Travel Info Home", "Travel Info", "");
				addFragment(new TravelerInfoFragment(), TravelerInfoFragment.class.getName());
				break;
			case VISTARA_EXPERIENCE:
				addFragment(new TravelExperienceFragment(), TravelExperienceFragment.class.getName());
				break;
			case SPECIAL_ASSISTANCE:
				addFragment(new SpecialAssistanceFragment(), SpecialAssistanceFragment.class.getName());
				break;
			case BAGGAGE_INFO:
				addFragment(new BaggageInfoFragment(), BaggageInfoFragment.class.getName());
				break;
			case CHECK_IN:
				addFragment(new CheckInInfoFragment(), CheckInInfoFragment.class.getName());
				break;
			case VISA_REQUIREMENTS:
				addFragment(new VisaRequirementsFragment(), VisaRequirementsFragment.class.getName());
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// android.R.id.home is the id the toolbar's up/home button delivers.
			case android.R.id.home:
				// The up button finishes the activity only when the back stack is empty.
				// Otherwise it pops the back stack and stays on this screen.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					getSupportFragmentManager().popBackStack();
				} else {
					finish();
				}
				return true;

			default:
				// All other menu items are left to MainActivity.
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Refresh Navigation Drawer entries on resume, to handle change in Login/Logout state.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing the adapter updates the drawer rows for login changes made elsewhere.
		// navMenuItems itself is not rebuilt here and keeps the set chosen in onCreate.
		if (navigationDrawer != null) {
			navigationDrawer.refreshAdapter();
		}
	}

	/**
	 * Replace the fragment by another one and add it to the back stack.
	 */
	public void replaceFragmentWithBackStack(Fragment fragment, String fragmentTag) {
		// Same container as addFragment, but the transaction is recorded on the back stack, so the
		// up handler in onOptionsItemSelected can undo it with popBackStack.
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.replace(R.id.content_frame, fragment, fragmentTag);
		// fragmentTag serves both as the fragment tag and as the back stack name; addFragment has no
		// such call.
		fragmentManager.addToBackStack(fragmentTag);
		fragmentManager.commit();
	}
}
