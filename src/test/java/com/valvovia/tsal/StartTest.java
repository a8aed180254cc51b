/*
 * Drives the app through AppDriver from a first launch to the home screen, then checks what that
 * launch left behind. The first test reads the database helper and shared preferences once home is
 * reached. The second edits a static JSON object, read reflectively from stubs.server.Content,
 * before launching, and puts the removed member back in finally.
 */
package com.valvovia.tsal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.database.schema.VistaraDbHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.utils.AppPrefs;
import ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

/** Job A1: a first launch syncs the route network, static data and contacts, subscribes its push token, and leads through consent, country and guest login to home. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchReachesHomeWithTheServersData() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            // home() takes the first launch all the way to the home screen, so the asserts below
            // see the fully synced state.
            driver.home();

            FragmentActivity home = (FragmentActivity) driver.current();
            assertTrue(home instanceof MasterActivity);
            assertTrue(driver.content() instanceof HomeFragment);
            assertNotNull(home.findViewById(R.id.drawer_layout));

            VistaraDbHelper db = VistaraDbHelper.getInstance(home);
            assertTrue(db.getOriginDestinationPairList().size() > 1);
            // Comparing the list's toString checks the order of the codes as well as their values.
            assertEquals("[UK, SQ, LH]", db.getPartnerInfo().getAirlineCodes().toString());
            assertTrue(db.getMealList().getMealCode().contains("VLML"));
            assertTrue(db.getContacts(home).get(0).getPhoneNo().contains("+91 11 4000 0000"));
            SharedPreferences prefs = home.getSharedPreferences("vistara_prefs", 0);
            // The empty default makes a missing token fail the same way as an empty one.
            assertFalse(prefs.getString("firebase_token", "").isEmpty());
            // The presence of app_version is taken as the sign that the token subscription got its
            // answer.
            assertTrue("the push-token subscription was answered", prefs.contains("app_version"));
        } finally {
            // stop runs even after a failed assertion, so the driver is always shut down.
            driver.stop();
        }
    }

    /** A booking configuration without the second friends-and-family list still starts, with the first list's counts stored. */
    @Test
    public void configurationWithoutTheSecondFamilyListStillStarts() throws Exception {
        // The field is static, hence get(null) below; setAccessible lets the reflective read pass
        // Java's access check.
        Field content = Class.forName("stubs.server.Content").getDeclaredField("C");
        content.setAccessible(true);
        JsonObject config = ((JsonObject) content.get(null)).getAsJsonObject("originDestination");
        // remove returns the element it took out, which finally adds back; had the key been
        // absent, it returns null and Gson's add would then store a JSON null.
        JsonElement second = config.remove("gFnFMaxPax");
        AppDriver driver = new AppDriver();
        try {
            driver.home();
            assertTrue(driver.current() instanceof MasterActivity);
            assertEquals("2-4", AppPrefs.getFnfPaxCountEconomy(driver.app));
        } finally {
            // The object is static and outlives this test, so it is restored before the driver
            // stops.
            config.add("gFnFMaxPax", second);
            driver.stop();
        }
    }
}
