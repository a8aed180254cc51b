/*
 * Drives the app's start-up and home screens under Robolectric through one shared AppDriver, one
 * test per job. Each test reaches a screen by launching, going home or logging in, then runs
 * scripted clicks, back presses and drawer choices. It checks the result through the current
 * activity, visible texts, stored preferences, started intents, loaded WebView addresses or posted
 * notifications. The table-driven tests go back after each row and require the very same home
 * activity instance to be current again. pager() walks the view tree to find the banner carousel.
 */
package com.valvovia.tsal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.experience.CheckInExperienceFragment;
import app.experience.InflightDiningFragment;
import app.experience.OnBoardExperienceFragment;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.firebase.messaging.RemoteMessage;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activity.VistaraWorldActivity;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.activitycheckin.CheckInActivity;
import com.valvovia.tsal.activitycontactus.ContactusActivity;
import com.valvovia.tsal.activityflightschedule.FlightScheduleActivity;
import com.valvovia.tsal.activityflightstatus.FlightStatusActivity;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitymbe.MBEMainActivity;
import com.valvovia.tsal.activitysplash.GDPRActivity;
import com.valvovia.tsal.activitysplash.PreferenceActivity;
import com.valvovia.tsal.activitysplash.SplashActivity;
import com.valvovia.tsal.activitytravelinfo.TravelInfoActivity;
import com.valvovia.tsal.activityvistaraexp.VistaraExperienceActivity;
import com.valvovia.tsal.fcm.MyFirebaseMessagingService;
import com.valvovia.tsal.utils.AnalyticsConstants;
import com.valvovia.tsal.utils.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Jobs A2-A13: consent, country, home, banners, drawer, logout, contact us, travel info, experience, web pages, shop, push. */
@RunWith(AppTestRunner.class)
public class StartJobsTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * driver.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Runs after every test, failed ones included, so the driver is stopped before the next test
     * starts.
     */
    @After
    public void stop() {
        driver.stop();
    }

    /** Jobs A2 and A3: a first launch shows a policy page, stores the consent, then the country chosen from the server's list. */
    @Test
    public void consentAndCountryAreStored() throws Exception {
        driver.launch();
        // A first launch must land on the consent screen before any other screen.
        assertTrue(driver.current() instanceof GDPRActivity);
        driver.steps("click:tv_gdpr_privacy_policy", null);
        assertTrue(driver.texts().contains(driver.app.getString(R.string.privacy_policy_dialog_title)));
        // The Robolectric shadow records the address the dialog's WebView was asked to load
        // without rendering it. Only the path suffix is checked, so the host part of the address
        // can change.
        assertTrue(shadowOf((WebView) driver.find("terms_dialog_webview")).getLastLoadedUrl().endsWith("/privacy-policy"));

        // Closing the dialog and accepting run as one semicolon-separated script. The accept
        // stores the consent flag that is read back below.
        driver.steps("click:terms_dialog_close;click:btn_accept", null);
        assertTrue(AppPrefs.getGdprFlag(driver.app));
        assertTrue(driver.current() instanceof PreferenceActivity);
        // The country list on this screen comes from the server, so a known entry being present
        // shows the list arrived.
        assertTrue(driver.texts().contains("United Arab Emirates"));

        driver.steps("click:Singapore;click:DONE", null);
        // The stored country is one semicolon-joined record beginning with code, name and flag
        // address. Only its start and end are checked, so the middle fields may vary.
        assertTrue(AppPrefs.getSelectedCountryDetails(driver.app).startsWith("SG;Singapore;https://www.airline.example/content/flags/sg.png;"));
        // The record ends with the currency, here ";SGD" for Singapore.
        assertTrue(AppPrefs.getSelectedCountryDetails(driver.app).endsWith(";SGD"));
        // The country part of the site address is the lower-case country code, "SG" becoming "sg".
        assertEquals("sg", AppPrefs.getCountryBasedUrl(driver.app));
        assertTrue(driver.current() instanceof AuthenticationActivity);
    }

    /** Job A4: the home tiles open booking, manage booking, check-in, status, club, travel info and (as guest) login. */
    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        driver.home();
        Activity home = driver.current();

        // Each row pairs a home tile's view id with the activity class it must open. Redeem leads
        // to login because no one is signed in.
        Object[][] tiles = {{"llBooking", MBEMainActivity.class}, {"llManageBooking", ManageBookingActivityRwd.class},
                {"llCheckIn", CheckInActivity.class}, {"llFlightStatus", FlightStatusActivity.class},
                {"llClubVistara", ClubVistaraActivity.class}, {"llTravellerInfo", TravelInfoActivity.class},
                {"llRedeemFlight", AuthenticationActivity.class}};
        for (Object[] tile : tiles) {
            driver.steps("click:" + tile[0], null);
            // The tile id is the failure message, so a broken row names itself.
            assertEquals(tile[0].toString(), tile[1], driver.current().getClass());
            driver.steps("back", null);
            // An equality check on the instance means back must return to the existing home
            // activity, not a recreated one.
            assertEquals(home, driver.current());
        }
    }

    /** Job A5: the home banner carousel shows the server's banner and its image; a tap opens its link. */
    @Test
    public void bannerCarouselShowsTheServersBanner() throws Exception {
        driver.home();
        // The carousel is found by searching from the window's decor view.
        ViewPager2 pager = pager(driver.current().getWindow().getDecorView());
        assertTrue(pager.isShown());
        // A non-zero item count shows the server's banner list reached the adapter.
        assertTrue(pager.getAdapter().getItemCount() > 0);

        // A ViewPager2 holds its pages in an internal RecyclerView, so child 0 of child 0 is the
        // first page's view.
        View page = ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertTrue(((ImageView) ((ViewGroup) page).getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable); // the image the server serves, not the placeholder
        ((ViewGroup) page).getChildAt(0).performClick();
        // Idling the main looper runs work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is only peeked, so the test reads the intent without the browser
        // screen opening.
        Intent opened = shadowOf(driver.current()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.airline.example/offers", opened.getDataString());
    }

    /** Job A6: the guest drawer's entries open their screens, children included; Logout is not offered. */
    @Test
    public void guestDrawerEntriesOpenTheirScreens() throws Exception {
        driver.home();
        Activity home = driver.current();
        Object[][] entries = {{"Book a Flight", MBEMainActivity.class}, {"Flight Schedule", FlightScheduleActivity.class},
                {"Country / Language", PreferenceActivity.class}, {"Terms and Conditions", WebviewActivity.class}};
        for (Object[] entry : entries) {
            // Drawer entries are chosen by their visible label.
            driver.menu(entry[0].toString());
            assertEquals(entry[0].toString(), entry[1], driver.current().getClass());
            driver.steps("back", null);
            assertEquals(home, driver.current());
        }
        // Group entries such as this one expand, and their children are then clicked by label.
        driver.menu("Travel Information");
        driver.steps("click:Visa Requirements", null);
        assertTrue(driver.current() instanceof TravelInfoActivity);
        assertTrue(driver.texts().contains("Visa"));
        driver.steps("back", null);
        driver.menu("Club Skyline");
        driver.steps("click:Why join Club Skyline", null);
        assertTrue(driver.current() instanceof ClubVistaraActivity);
        driver.steps("back", null);
        ((DrawerLayout) driver.find("drawer_layout")).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation on the line above, so its texts are readable at
        // once. A guest's drawer must not offer Logout.
        assertFalse(driver.texts().contains("Logout"));
        driver.menu("Log in / Sign up");
        assertTrue(driver.current() instanceof AuthenticationActivity);
    }

    /** Jobs A6 and A7: a member's drawer shows the name and the Club member entries; Logout signs out at the server. */
    @Test
    public void memberDrawerAndLogout() throws Exception {
        // Signing in with a member number and password should end on the master screen.
        driver.logIn("100000001", "Secret@123");
        assertTrue(driver.current() instanceof MasterActivity);
        ((DrawerLayout) driver.find("drawer_layout")).openDrawer(GravityCompat.START, false);
        // The drawer header must show the name of the user the application currently holds.
        assertTrue(driver.texts().contains(VistaraApplication.getCurrentUser().getName()));
        driver.menu("Club Skyline");
        assertTrue(driver.texts().contains("Tier Benefits"));
        driver.steps("click:My Vouchers", null);
        assertTrue(driver.current() instanceof ClubVistaraActivity);
        driver.steps("back", null);

        driver.menu("Logout");
        // Logout must clear the application's current user to null.
        assertNull(VistaraApplication.getCurrentUser());
        assertTrue(driver.current() instanceof AuthenticationActivity);
    }

    /** Job A8: Contact us shows the contacts and offices synced at start. */
    @Test
    public void contactUsShowsTheSyncedContacts() throws Exception {
        driver.home();
        driver.menu("Contact Us");
        assertTrue(driver.current() instanceof ContactusActivity);
        // Each contact appears as one text whose lines are joined by newlines: title, kind and
        // number.
        assertTrue(driver.texts().contains("Reservations\nPhone\n+91 11 4000 0000"));
        assertTrue(driver.texts().contains("Baggage\nPhone\n+91 11 4000 0001"));
        // The offices are on a separate tab, so texts from both tabs are checked only after
        // switching.
        driver.steps("click:OFFICES", null);
        assertTrue(driver.texts().contains("Head Office"));
        assertTrue(driver.texts().contains("delhi@airline.example"));
    }

    /** Job A9: travel information from the home tile: its menu, a section, and the section's web link. */
    @Test
    public void travelInformationSections() throws Exception {
        // home() returns the driver, so the tile click can be chained onto it.
        driver.home().steps("click:llTravellerInfo", null);
        assertTrue(driver.current() instanceof TravelInfoActivity);
        driver.steps("click:Baggage Information", null);
        assertTrue(driver.texts().contains("EXCESS BAGGAGE"));
        driver.steps("click:HAND BAGGAGE", null);
        assertTrue(driver.current() instanceof WebviewActivity);
        // The section's name reaches the web screen as an intent extra, which the screen uses as
        // its heading.
        assertEquals("HAND BAGGAGE", driver.current().getIntent().getStringExtra(AnalyticsConstants.URL_HEADING_KEY));
    }

    /** Job A10: the Skyline Experience drawer group opens the on-board, dining and check-in experience pages. */
    @Test
    public void experiencePages() throws Exception {
        driver.home();
        driver.menu("Skyline Experience");
        Object[][] pages = {{"On-board Experience", OnBoardExperienceFragment.class},
                {"In-flight Dining", InflightDiningFragment.class}, {"Check-in Experience", CheckInExperienceFragment.class}};
        for (Object[] page : pages) {
            driver.steps("click:" + page[0], null);
            assertTrue(driver.current() instanceof VistaraExperienceActivity);
            // The exact fragment class is compared, so a subclass of the expected page would fail
            // the row.
            assertEquals(page[1], driver.content().getClass());
            // After going back the drawer is reopened without animation, so the next row's click
            // finds the group's entries again.
            driver.steps("back", null);
            ((DrawerLayout) driver.find("drawer_layout")).openDrawer(GravityCompat.START, false);
        }
    }

    /** Job A11: a drawer web entry opens the web page screen, which loads the page's address. */
    @Test
    public void webPageLoadsItsAddress() throws Exception {
        driver.home();
        driver.menu("Offers");
        assertTrue(driver.current() instanceof WebviewActivity);
        // Settling gives the web screen time to set its heading and start loading before anything
        // is checked.
        driver.settle(500);
        assertTrue(driver.texts().contains("OFFERS"));
        WebView web = (WebView) driver.find("webview");
        // Only part of the loaded address is matched, so the host and the rest of the path may
        // vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("deals-offers"));
    }

    /** Job A12: In-flight Entertainment opens the shop screen; continue opens the shop page. */
    @Test
    public void shopOpensItsPage() throws Exception {
        driver.home();
        driver.menu("In-flight Entertainment");
        assertTrue(driver.current() instanceof VistaraWorldActivity);
        driver.steps("click:btn_vistara_world_continue", null);
        assertTrue(driver.current() instanceof WebviewActivity);
        // The shop address reaches the web screen as an intent extra rather than being read from
        // the web view.
        assertEquals("http://www.shop.example", driver.current().getIntent().getStringExtra(AnalyticsConstants.URL_KEY));
        // The shop screen records in a static flag that it handed off to the web screen.
        assertTrue(VistaraWorldActivity.webViewOpened);
    }

    /** Job A13: a push message shows a notification; tapping it opens the app. */
    @Test
    public void pushMessageNotifiesAndOpensTheApp() throws Exception {
        // setupService creates the messaging service and runs its onCreate before a message is
        // delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data-only message whose title travels under TITLE_ALT_KEY, with message, MID and DID
        // values alongside it.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData(AnalyticsConstants.TITLE_ALT_KEY, "Sale")
                .addData(AnalyticsConstants.MSG_KEY, "Fares from 999").addData(AnalyticsConstants.MID_KEY, "7")
                .addData(AnalyticsConstants.DID_KEY, "9").build());

        NotificationManager manager = driver.app.getSystemService(NotificationManager.class);
        // Reads the notification posted under id 0 through the manager's Robolectric shadow.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fares from 999", shown.extras.getString(Notification.EXTRA_TEXT));

        // The shadow returns the intent wrapped in the notification's PendingIntent, so its extras
        // can be checked without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("7", tap.getStringExtra(AnalyticsConstants.MID_KEY));
        driver.start(tap);
        assertTrue(driver.current() instanceof SplashActivity);
        // Settling lets the splash screen move on. With no consent stored in this test, it goes to
        // the consent screen.
        driver.settle(4000);
        assertTrue(driver.current() instanceof GDPRActivity);
    }

    /**
     * Searches depth first and returns the first ViewPager2 found, or null when the tree holds
     * none.
     */
    private static ViewPager2 pager(View view) {
        if (view instanceof ViewPager2) return (ViewPager2) view;
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ViewPager2 found = pager(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
