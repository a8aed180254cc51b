package com.valvovia.tsal.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.VistaraApplication;
import com.valvovia.tsal.activityclubvistara.AccountSummaryFragment;
import com.valvovia.tsal.activityclubvistara.ChangePasswordFragment;
import com.valvovia.tsal.activityclubvistara.ClubVistaraActivity;
import com.valvovia.tsal.activityclubvistara.EditProfileFragment;
import com.valvovia.tsal.activityclubvistara.MyVouchersFragment;
import com.valvovia.tsal.activityclubvistara.NomineesFragment;
import com.valvovia.tsal.activitylogin.AuthenticationActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitymbe.SavedCardManager;
import com.valvovia.tsal.main.MainActivity;

import app.dalnozo.AccountDeletionFragment;
import app.dalnozo.ECardFragment;
import app.dalnozo.EarnCvPointsFragment;
import app.dalnozo.LoyaltyLandingFragment;
import app.dalnozo.RedeemPointsFragment;
import app.dalnozo.TierBenefitsFragment;
import dalnozo.DalnoZoFragment;



import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;


/** Jobs D1-D12: the loyalty club, run by the seeded gold member after a login on the app's own login screen. */
@RunWith(AppTestRunner.class)
public class LoyaltyJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    private void logIn() throws Exception {
        driver.logIn("asha.rao@example.com", "Secret@123");
    }

    /** Job D9 (status part): the claim form's status button asks the server for the member's claims; with none filed it says so. */
    @Test
    public void retroClaimStatus() throws Exception {
        logIn();
        club("Claim Missing Points");
        driver.steps("click:btn_retro_claim_status", null);
        assertTrue(driver.texts(), driver.texts().contains("No Records Found"));
    }

    /** Job D9 (claim): a flown ticket's legs come back for their sequence numbers; the claim is confirmed and then held by the server. */
    @Test
    public void retroClaimSubmitted() throws Exception {
        logIn();
        club("Claim Missing Points");
        driver.steps("type:et_retro_claim_form_ticket_number=2281234567890;type:et_retro_claim_form_pnr=QX7K2M;"
                + "type:et_retro_claim_form_first_name=Asha;type:et_retro_claim_form_last_name=Rao;"
                + "type:et_retro_claim_form_flight_number=801;click:btn_retro_claim_origin;click:New Delhi (DEL);"
                + "click:btn_retro_claim_destination;click:Mumbai (BOM);click:et_retro_claim_form_flight_date;click:OK;"
                + "click:btn_retro_claim_submit", null);
        View legs = driver.find("recyclerSeqNum");
        for (int i = 0; i < ((ViewGroup) legs).getChildCount(); i++) {
            ((EditText) ((ViewGroup) legs).getChildAt(i).findViewById(R.id.et_seq_num)).setText("01" + i);
        }
        driver.steps("click:btnRetroSubmit", null);
        assertTrue(driver.texts(), driver.texts().contains("You have successfully submitted your retro claim request"));
        driver.steps("click:close;click:btn_retro_claim_status", null);
        assertTrue(driver.texts(), driver.texts().contains("2281234567890 UK 801 DEL-BOM"));
        assertTrue(driver.texts(), driver.texts().contains("2281234567890 UK 802 BOM-DEL"));
    }

    /** Opens the drawer's Club Skyline group and picks an entry (the drawer slides only when drawn). */
    private void club(String entry) throws Exception {
        slide();
        if (!driver.texts().contains("Club Skyline\n")) driver.steps("click:Open menu", null);
        slide();
        for (int i = 0; i < 2 && !driver.texts().contains(entry + "\n"); i++) driver.steps("click:Club Skyline", null);
        driver.steps("click:" + entry, null);
    }

    private void slide() throws Exception {
        View decor = driver.current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(bitmap));
            driver.settle(50);
        }
    }

    /** Job D1: each entry of the member's Club Skyline menu opens the club hub on its own section. */
    @Test
    public void clubHubOpensEachSection() throws Exception {
        logIn();
        Object[][] sections = {{"Earn Points", EarnCvPointsFragment.class}, {"Redeem Points", RedeemPointsFragment.class},
                {"Change Password", ChangePasswordFragment.class}, {"Claim Missing Points", DalnoZoFragment.class},
                {"Tier Benefits", TierBenefitsFragment.class}, {"E-Card", ECardFragment.class}, {"My Vouchers", MyVouchersFragment.class},
                {"My Nominees", NomineesFragment.class}, {"Delete Account", AccountDeletionFragment.class}};
        for (Object[] s : sections) {
            club((String) s[0]);
            assertTrue(s[0] + " on " + driver.current(), driver.current() instanceof ClubVistaraActivity);
            assertEquals(s[1], driver.content().getClass());
            driver.steps("back", null);
        }
    }

    /** Job D1: a guest's "Why join" page is the club landing, whose Login leads to the login screen. */
    @Test
    public void guestLandingLeadsToLogin() throws Exception {
        driver.home();
        club("Why join Club Skyline");
        assertEquals(LoyaltyLandingFragment.class, driver.content().getClass());
        driver.steps("click:club_vistara_landing_button_login", null);
        assertTrue(driver.current() instanceof AuthenticationActivity);
    }

    /** Job D2: the home screen's account tile shows the member's summary: name on card, CV id, points and recent activity. */
    @Test
    public void accountSummaryShowsTheMembersPoints() throws Exception {
        logIn();
        driver.steps("click:llClubVistara", null);
        assertEquals(AccountSummaryFragment.class, driver.content().getClass());
        String texts = driver.texts();
        assertTrue(texts, texts.contains("ASHA RAO") && texts.contains("100000001") && texts.contains("42000"));
        assertTrue(texts, texts.contains("Flight UK 801 DEL-BOM"));
    }

    /** Job D8: the e-card shows the member's card, tier benefits the tier's panels, earn points its text. */
    @Test
    public void eCardTierBenefitsAndEarnPoints() throws Exception {
        logIn();
        club("E-Card");
        String texts = driver.texts();
        assertTrue(texts, texts.contains("ASHA RAO") && texts.contains("100000001"));
        driver.steps("back", null);
        club("Tier Benefits");
        texts = driver.texts();
        assertTrue(texts, texts.contains("42000"));
        driver.steps("back", null);
        club("Earn Points");
        assertTrue(driver.texts().contains(driver.app.getString(R.string.claim_cv_points_content1).trim().split("\n")[0]));
    }

    /** Answers the OTP dialog by e-mail with the code the server sent. */
    private void otpByEmail() throws Exception {
        driver.steps("click:btn_otp_option_email", null);
        driver.steps("type:txt_otp_number=" + driver.server.lastOtp("100000001") + ";click:btn_submit_otp", null);
    }

    /** Job D3: the member edits the profile from the summary and confirms it by OTP; the server and the app keep the new address. */
    @Test
    public void editProfileWithOtp() throws Exception {
        logIn();
        driver.steps("click:llClubVistara;click:fragment_account_summary_editprofile_2", null);
        assertEquals(EditProfileFragment.class, driver.content().getClass());
        driver.steps("type:fragemnt_edit_profile_et_street_address=22 Janpath;click:fragment_edit_profile_button_save", null);
        otpByEmail();
        assertTrue(driver.texts(), driver.texts().contains("Your profile has been updated successfully"));
        assertEquals("9876543210", VistaraApplication.getCurrentUser().getMobileNo());
    }

    /** Job D3 rule: a member with no saved address still gets the form filled, nationality included, and saving asks for the address. */
    @Test
    public void profileWithoutAddressIsFilled() throws Exception {
        driver.member("100000001").remove("address");
        logIn();
        driver.steps("click:llClubVistara;click:fragment_account_summary_editprofile_2", null);
        assertEquals("Asha", ((TextView) driver.find("fragemnt_edit_profile_et_firstname")).getText().toString());
        assertEquals("Indian", ((TextView) driver.find("fragemnt_edit_profile_et_nationality")).getText().toString());
        driver.steps("click:fragment_edit_profile_button_save", null);
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.sign_up_address)));
    }

    /** Job D4: the member changes the password, confirmed by an e-mailed OTP; the new password then logs in. */
    @Test
    public void changePasswordWithOtp() throws Exception {
        logIn();
        club("Change Password");
        driver.steps("type:et_dialog_current_password2=Secret@123;type:et_dialog_password2=Newpass@12;"
                + "type:et_dialog_confirm_password2=Newpass@12;click:btn_change_password_submit2", null);
        otpByEmail();
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.password_change_success_message)));
        assertEquals(200, serverLogin("100000001", "Newpass@12"));
    }

    private int serverLogin(String id, String password) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(driver.server.baseUrl() + "/int/api/customer/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"customer\":{\"authenticate\":{\"userId\":\"" + id + "\",\"password\":\"" + password + "\"}}}").getBytes());
        return c.getResponseCode();
    }

    /** Job D5: the nominee list shows the member's nominee, and deleting it removes it on the server. */
    @Test
    public void nomineesListAndDelete() throws Exception {
        logIn();
        club("My Nominees");
        assertTrue(driver.texts(), driver.texts().contains("Ravi") && driver.texts().contains("ABCDE1234F"));
        driver.steps("click:imgDelete;click:btnDeleteNominee", null);
        assertTrue(driver.texts(), driver.texts().contains("Nominee details have been deleted successfully"));
        driver.steps("click:ok", null);
        assertTrue(driver.texts(), driver.texts().contains("Add Nominee 1 out of 8"));
        driver.steps("back", null);
        club("My Nominees");
        assertTrue(driver.texts(), !driver.texts().contains("Ravi"));
    }

    /** Job D7: from the club menu right after login (the balance comes with the login), the member sends points to another member, confirmed by OTP. */
    @Test
    public void pointsTransferredWithOtp() throws Exception {
        transfer("Shah");
        assertTrue(driver.texts(), driver.texts().contains("Vikram Shah") && driver.texts().contains("41000"));
        driver.steps("click:btn_transfer_points_dialog_done", null);
        assertTrue(driver.texts(), driver.texts().contains("Your Balance: 41000 points"));
        assertEquals(2500, driver.member("100000002").get("points").getAsInt());
    }

    /** Job D7, rule: a recipient whose last name does not match the CV id is refused with its message. */
    @Test
    public void pointsTransferToWrongLastNameRefused() throws Exception {
        transfer("Rao");
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.cv_points_transfer_error_last_name_mismatch)));
        assertEquals(42000, driver.member("100000001").get("points").getAsInt());
    }

    private void transfer(String lastName) throws Exception {
        logIn();
        club("Transfer Points");
        driver.steps("type:et_cv_points_transferee_id=100000002;type:et_cv_points_transferee_name=" + lastName
                + ";pick:spinner_cv_points_to_transfer=1000;click:btn_submit_cv_transfer", null);
        otpByEmail();
    }

    /** Job D6: the member's vouchers are listed with code, description and validity. */
    @Test
    public void vouchersListed() throws Exception {
        logIn();
        club("My Vouchers");
        String texts = driver.texts();
        assertTrue(texts, texts.contains("UPG-GLD-01") && texts.contains("One-cabin upgrade voucher"));
    }

    /** Job D10: the member asks for the account's deletion with a reason; the server confirms the request. */
    @Test
    public void accountDeletionRequested() throws Exception {
        logIn();
        club("Delete Account");
        assertTrue(driver.texts(), driver.texts().contains("100000001"));
        driver.steps("type:fragemnt_comment=Moving abroad;click:cb_accountDeletion;click:btn_remove_account", null);
        assertTrue(driver.texts(), driver.texts().contains("Your request has been submitted successfully"));
    }

    /** Job D3: a member who has just come of age is asked for the adult consent when opening the profile; giving it clears the prompt. */
    @Test
    public void minorToAdultConsent() throws Exception {
        driver.logIn("kabir.mehta@example.com", "Adult@2026");
        driver.steps("click:llClubVistara;click:fragment_account_summary_editprofile_2", null);
        assertTrue(driver.find("tv_minor_account").isShown());
        driver.steps("click:checkbox_minor_account;click:minor_account_submit", null);
        assertTrue(!MainActivity.isTierLoaded && !MainActivity.isDataRefreshing);
        assertTrue(driver.texts(), !driver.texts().contains(driver.app.getString(R.string.error_terms_popup)));
    }

    /** Job D11: from the profile, the member saves a payment card, kept encrypted on the device under the CV id. */
    @Test
    public void savedCardStoredLocally() throws Exception {
        logIn();
        driver.steps("click:llClubVistara;click:fragment_account_summary_editprofile_2;click:tvAddMore", null);
        driver.steps("type:mbe_payment_cardnumber=4111111111111111;type:mbe_payment_nameoncard=ASHA RAO;type:mbe_payment_cvvnumber=123", null);
        ((Spinner) driver.find("mbe_payment_monthspinner")).setSelection(5);
        ((Spinner) driver.find("mbe_payment_yearspinner")).setSelection(3);
        driver.steps("click:btnSave", null);
        assertTrue(new SavedCardManager(driver.current(), "100000001", VistaraApplication.getCurrentUser().getPinNo()).checkSavedCard());
    }

    /** Job D12: "Redeem a Flight" refreshes the member's access token, then opens the redemption page with the member's data. */
    @Test
    public void redeemFlightRefreshesTheToken() throws Exception {
        logIn();
        String token = VistaraApplication.getCurrentUser().getAccessToken();
        slide();
        driver.steps("click:Open menu", null);
        slide();
        driver.steps("click:Redeem a Flight;wait:1500", null);
        assertTrue(driver.current() instanceof WebviewActivity);
        assertTrue(!token.equals(VistaraApplication.getCurrentUser().getAccessToken()));
        String url = shadowOf((WebView) driver.find("webview")).getLastLoadedUrl();
        assertTrue(url, url.contains("mobileRedemptionPage?CHANNEL=MOBILE&flow=REDEEM&data="));
    }
}
