package com.valvovia.tsal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymaster.MasterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs C1-C9: sign-in, guest, password and contact checks at login, sign-up. */
@RunWith(AppTestRunner.class)
public class SignInJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    /** A first launch taken through consent and country to the login screen, then the login typed. */
    private AppDriver login(String id, String password) throws Exception {
        return driver.launch().steps("click:btn_accept;click:India;click:DONE;type:act_auth_et_userid=" + id
                + ";type:act_auth_et_pin=" + password + ";click:act_auth_btn_login;wait:2000", null);
    }

    /** Job C1: a member logs in with e-mail and password and reaches home as that member. */
    @Test
    @org.junit.Ignore public void x1() throws Exception {}
    @Test public void memberLogsInWithPassword0() throws Exception {
        login("asha.rao@example.com", "Secret@123");
        System.out.println(driver.texts());
        assertTrue(driver.current() instanceof MasterActivity);
        assertEquals("100000001", VistaraApplication.getCurrentUser().getCvID());
    }

    /** Job C2: continue as guest reaches home with no member signed in. */
    @Test
    public void guestContinuesWithoutSignIn() throws Exception {
        driver.home();
        assertTrue(driver.current() instanceof MasterActivity);
        assertNull(VistaraApplication.getCurrentUser());
    }

    /** Rule: a wrong password is refused and the login screen stays. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("asha.rao@example.com", "Wrong@123");
        System.out.println(driver.texts());
        assertTrue(driver.current() instanceof AuthenticationActivity);
        assertTrue(driver.texts().contains("Invalid login id or password"));
    }
}
