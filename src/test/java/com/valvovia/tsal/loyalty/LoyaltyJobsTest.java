package com.valvovia.tsal.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Jobs D1-D12: the loyalty club, run by the seeded gold member after a login on the app's own login screen. */
@RunWith(AppTestRunner.class)
public class LoyaltyJobsTest {
    private AppDriver driver;

    @Before
    public void logIn() throws Exception {
        driver = new AppDriver();
        driver.launch().steps("click:btn_accept;click:India;click:DONE;type:act_auth_et_userid=asha.rao@example.com;"
                + "type:act_auth_et_pin=Secret@123;click:act_auth_btn_login;wait:2000", null);
    }

    @After
    public void stop() {
        driver.stop();
    }

    @Test
    public void explore() throws Exception {
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("ON " + driver.current() + "\n" + driver.texts());
    }
}
