package com.valvovia.tsal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import app.database.schema.VistaraDbHelper;
import com.valvovia.tsal.activitymaster.MasterActivity;
import ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job A1: a first launch syncs the route network, static data and contacts, and leads through consent, country and guest login to home. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchReachesHomeWithTheServersData() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            driver.home();

            FragmentActivity home = (FragmentActivity) driver.current();
            assertTrue(home instanceof MasterActivity);
            assertTrue(driver.content() instanceof HomeFragment);
            assertNotNull(home.findViewById(R.id.drawer_layout));

            VistaraDbHelper db = VistaraDbHelper.getInstance(home);
            assertTrue(db.getOriginDestinationPairList().size() > 1);
            assertEquals("[UK, SQ, LH]", db.getPartnerInfo().getAirlineCodes().toString());
            assertTrue(db.getMealList().getMealCode().contains("VLML"));
            assertTrue(db.getContacts(home).get(0).getPhoneNo().contains("+91 11 4000 0000"));
        } finally {
            driver.stop();
        }
    }
}
