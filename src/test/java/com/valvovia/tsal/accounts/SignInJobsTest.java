package com.valvovia.tsal.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymaster.MasterActivity;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;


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
        return driver.logIn(id, password).steps("wait:2000", null);
    }

    /** Job C1: a member logs in with e-mail and password and reaches home as that member. */
    @Test
    public void memberLogsInWithPassword() throws Exception {
        login("asha.rao@example.com", "Secret@123");
        assertTrue(driver.current() instanceof MasterActivity);
        assertEquals("100000001", VistaraApplication.getCurrentUser().getCvID());
    }

    /** Job C1: the login pop-up of manage booking's "My trips" signs a guest in. */
    @Test
    public void guestLogsInFromThePopup() throws Exception {
        driver.home().steps("click:MANAGE\nBOOKING", null);
        driver.steps("click:btn_my_trips", null);
        assertTrue(driver.texts().contains("Please login to view active trips"));
        driver.steps("type:editTxt_dialog_id=asha.rao@example.com;type:editTxt_dialog_pin=Secret@123;click:btn_dialog_login", null);
        assertEquals("100000001", VistaraApplication.getCurrentUser().getCvID());
        assertFalse(driver.texts().contains("Please login to view active trips"));
    }

    /** Job C2: continue as guest reaches home with no member signed in. */
    @Test
    public void guestContinuesWithoutSignIn() throws Exception {
        driver.home();
        assertTrue(driver.current() instanceof MasterActivity);
        assertNull(VistaraApplication.getCurrentUser());
    }

    /** Jobs C1 and C3, rule: a wrong password is refused; the fifth locks the account, which the login screen offers to unlock. */
    @Test
    public void wrongPasswordIsRefusedAndFiveLockTheAccount() throws Exception {
        login("asha.rao@example.com", "Wrong@123");
        assertTrue(driver.current() instanceof AuthenticationActivity);
        assertTrue(driver.texts().contains("Invalid login id or password"));
        driver.steps("click:close;click:act_auth_btn_login;click:close;click:act_auth_btn_login;click:close;click:act_auth_btn_login;"
                + "click:close;click:act_auth_btn_login;click:Unlock account", null);
        assertTrue(driver.texts().contains("Unlock and Reset account"));
    }

    /** Job C3: forgot password sends a temporary password, which the member must change at the next login; a rotation while it is sent leaves the form to submit again. */
    @Test
    public void forgotPasswordSendsTemporaryPassword() throws Exception {
        driver.toLogin().steps("click:tv_forgot_password;"
                + "type:et_forgot_password_dialog_id=vikram.shah@example.com;type:forgot_password_ffp=100000002", null);
        rotateBeforeTheAnswer("btn_forgot_password_dialog_submit");
        driver.steps("click:btn_forgot_password_dialog_submit;wait:1000", null);
        assertTrue(driver.texts().contains("Password Sent"));
        assertTrue(driver.member("100000002").get("mustChangePassword").getAsBoolean());
    }

    /** Job C4: a temporary password is changed at login; the new password then logs in. */
    @Test
    public void temporaryPasswordIsChangedAtLogin() throws Exception {
        login("neha.iyer@example.com", "Temp@1234").steps("click:Continue", null);
        assertTrue(driver.find("et_dialog_password2").getWidth() >= 250); // the dialog's fields are readable, not a narrow column
        driver.steps("type:et_dialog_current_password2=Temp@1234;"
                + "type:et_dialog_password2=Neha@2026;type:et_dialog_confirm_password2=Neha@2026;click:btn_change_password_submit2", null);
        driver.steps("click:OK;type:act_auth_et_pin=Neha@2026;click:act_auth_btn_login;wait:1000", null);
        assertTrue(driver.current() instanceof MasterActivity);
        assertEquals("100000003", VistaraApplication.getCurrentUser().getCvID());
    }

    /** Job C5: a migrated account confirms e-mail and CV ID, enters the e-mailed OTP and sets a new password; a rotation while the OTP is requested leaves the form to ask again. */
    @Test
    public void migratedPasswordIsResetWithOtp() throws Exception {
        driver.member("100000002").addProperty("isMigratedPassword", true);
        login("vikram.shah@example.com", "Travel#2024").steps("type:et_lms_forgot_password_dialog_id=vikram.shah@example.com;"
                + "type:lms_forgot_password_ffp=100000002", null);
        rotateBeforeTheAnswer("lms_btn_forgot_password_dialog_proceed");
        driver.steps("click:lms_btn_forgot_password_dialog_proceed", null);
        driver.steps("type:txt_lms_otp_number=" + driver.server.lastOtp("100000002") + ";click:btn_lms_verify;"
                + "type:et_lms_dialog_new_password=Vikram@2026;type:et_lms_dialog_confirm_new_password=Vikram@2026;click:btn_lms_modify_submit", null);
        driver.steps("click:OK", null);
        assertEquals("Vikram@2026", driver.member("100000002").get("password").getAsString());
        assertNull(VistaraApplication.getCurrentUser());
        assertEquals("", ((EditText) driver.find("act_auth_et_pin")).getText().toString());
    }

    /** Taps the login screen dialog's button and turns the device before the server answers; the recreated dialog has no progress dialog left waiting for the lost answer. */
    private void rotateBeforeTheAnswer(String button) throws Exception {
        driver.find(button).performClick();
        driver.rotate();
        driver.settle(2000);
        Fragment dialog = ((FragmentActivity) driver.current()).getSupportFragmentManager().findFragmentByTag("AuthenticationActivity");
        assertEquals(List.of(), dialog.getChildFragmentManager().getFragments());
    }

    /** Job C6: a duplicate phone number is replaced after an SMS OTP (a wrong one is refused); the next login goes home. */
    @Test
    public void duplicatePhoneIsReplacedWithOtp() throws Exception {
        driver.member("100000002").addProperty("isDupPhoneNum", true);
        login("vikram.shah@example.com", "Travel#2024").steps("type:et_lms_pax_primary_phone=9811122233;click:btn_lms_getOtp", null);
        String otp = driver.server.lastOtp("9811122233");
        driver.steps("type:txt_lms_otp_number=" + (otp.equals("123456") ? "654321" : "123456") + ";click:btn_lms_verify", null);
        assertTrue(driver.texts(), driver.texts().contains("The OTP is not valid"));
        driver.steps("click:OK;type:txt_lms_otp_number=" + otp + ";click:btn_lms_verify", null);
        assertEquals("9811122233", driver.member("100000002").getAsJsonObject("contact").getAsJsonObject("phone").get("phoneNumber").getAsString());
        driver.steps("click:OK;click:act_auth_btn_login", null);
        assertTrue(driver.current() instanceof MasterActivity);
    }

    /** Job C7: an unverified e-mail gets a verification link after login. */
    @Test
    public void unverifiedEmailGetsVerificationLink() throws Exception {
        driver.member("100000002").addProperty("emailVerified", "false");
        login("vikram.shah@example.com", "Travel#2024").steps("click:btn_proceed", null);
        assertTrue(driver.texts().contains("An activation link (valid for 24 hours only) has been sent"));
    }

    /** Job C8: an unverified mobile number is verified by SMS OTP after login, and is not asked for again. */
    @Test
    public void unverifiedMobileIsVerifiedByOtp() throws Exception {
        driver.member("100000002").addProperty("mobileVerified", "false");
        login("vikram.shah@example.com", "Travel#2024");
        driver.steps("type:txt_otp_number=" + driver.server.lastOtp("100000002") + ";click:btn_submit_otp", null);
        assertTrue(driver.texts(), driver.texts().contains("Your mobile number is successfully verified."));
        driver.steps("click:OK;click:act_auth_btn_login", null);
        assertTrue(driver.current() instanceof MasterActivity);
    }

    /** Job C8, rule: a wrong OTP is refused and the mobile number stays unverified. */
    @Test
    public void wrongOtpIsRefused() throws Exception {
        driver.member("100000002").addProperty("mobileVerified", "false");
        login("vikram.shah@example.com", "Travel#2024");
        String wrong = driver.server.lastOtp("100000002").equals("123456") ? "654321" : "123456";
        driver.steps("type:txt_otp_number=" + wrong + ";click:btn_submit_otp", null);
        assertTrue(driver.texts().contains("The OTP is not valid"));
        assertFalse(driver.texts().contains("successfully verified"));
    }

    /** Job C8, rule: after a call is asked for and its dialog closed, a resent SMS OTP verifies the number. */
    @Test
    public void resentOtpVerifiesAfterCallIsClosed() throws Exception {
        driver.member("100000002").addProperty("mobileVerified", "false");
        login("vikram.shah@example.com", "Travel#2024");
        driver.steps("click:Get it on a call;click:otp_dialog_cancel;click:btn_resend_otp", null);
        driver.steps("type:txt_otp_number=" + driver.server.lastOtp("100000002") + ";click:btn_submit_otp", null);
        assertTrue(driver.texts(), driver.texts().contains("Your mobile number is successfully verified."));
    }

    /** Job C9: quick enrolment from the login screen creates a member, who can then log in. */
    @Test
    public void newMemberSignsUpAndLogsIn() throws Exception {
        driver.toLogin().steps("click:act_auth_tv_create", null);
        ((Spinner) driver.find("quickenrolment_title")).setSelection(1);
        driver.steps("type:quickenrolment_firstname=Ravi;type:activity_signup_et_lastname=Kumar;"
                + "type:activity_signup_et_emailid=ravi.kumar@example.com;type:activity_signup_et_confirm_emailid=ravi.kumar@example.com;"
                + "type:activity_signup_et_phone=9876501234", null);
        driver.steps("type:activity_signup_et_nationality=Bri;click:British;type:activity_signup_et_country=Ind;click:India;"
                + "type:quickenrolment_firstname= Ravi;type:activity_signup_et_lastname=Kumar;click:close;type:quickenrolment_firstname=Ravi", null);
        assertEquals("closing a name error keeps the country", "India", ((EditText) driver.find("activity_signup_et_country")).getText().toString());
        driver.steps("type:activity_signup_spinner_state=Kar;click:Karnataka;type:activity_signup_spinner_city=Ben;click:Bengaluru;"
                + "click:activity_quickenrolment_date;click:OK;"
                + "click:activity_quick_cb_subscribe_newsletter;click:activity_quick_button_submit", null);
        assertTrue(driver.texts().contains("Your member ID is 100000101"));
        driver.steps("click:OK", null);
        ((DrawerLayout) driver.find("drawer_layout")).openDrawer(GravityCompat.START, false); // no slide animation under Robolectric
        driver.steps("click:Log in / Sign up;type:act_auth_et_userid=ravi.kumar@example.com;type:act_auth_et_pin="
                + driver.member("100000101").get("password").getAsString() + ";click:act_auth_btn_login", null);
        assertEquals("GB", driver.member("100000101").get("nationality").getAsString());
        assertTrue(driver.texts().contains("You are logged in with a temporary password."));
    }
}
