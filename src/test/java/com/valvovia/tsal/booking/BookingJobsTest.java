package com.valvovia.tsal.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymbe.BookingConfirmationFragment;
import com.valvovia.tsal.activitymbe.BookingFragment;
import com.valvovia.tsal.activitymbe.FlightSelectionFragment;

import com.valvovia.tsal.activitymbe.LateLoginFragment;
import com.valvovia.tsal.activitymbe.PaymentFragment;
import com.valvovia.tsal.activitymbe.PromoCodeInfoService;
import com.valvovia.tsal.activitymbe.Screen1BookingSearch;
import com.valvovia.tsal.activitymbe.ThankYouFragment;
import com.valvovia.tsal.activitymbe.ThreeDsAuthFragment;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.Security;
import com.valvovia.tsal.dto.mbe.tdsAuthentication.response.TdsAuthResDTO;
import com.valvovia.tsal.net.ApiBase;
import com.valvovia.tsal.net.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs B1-B13: booking a flight from the home screen's Book tile against the stand-in server. */
@RunWith(AppTestRunner.class)
public class BookingJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    /**
     * Jobs B1, B2, B6, B8, B9, B10, B12: a guest searches with a promo code, picks a fare, gives an adult, a child and an
     * infant and pays; the thank-you page lists each by type, its PNR is one the server finds again, and the promo is mapped to it.
     */
    @Test
    public void guestBookingIsConfirmedWithAPnrTheServerFindsAgain() throws Exception {
        driver.server.acceptPayments(true);
        payForDelhiToMumbaiAsGuest("4111111111111111");
        assertTrue(driver.content() instanceof ThankYouFragment);
        assertTrue(driver.texts(), driver.texts().contains("Child 1:\nARJUN KUMAR") && driver.texts().contains("Infant 1:\nMEERA KUMAR"));
        assertEquals(List.of(pnrAfterPromoMapping()), driver.server.promoMappings());
    }

    /** Job B12 with 3-D Secure: a card in an enrolled range passes the issuer's page to the confirmation, which offers the upgrade; the promo is mapped. */
    @Test
    public void threeDSecureCardIsConfirmedAfterTheIssuersPage() throws Exception {
        driver.server.acceptPayments(true);
        payForDelhiToMumbaiAsGuest("4000000000000002");
        assertTrue(driver.content() instanceof ThreeDsAuthFragment);
        issuerPage();
        assertTrue(driver.content() instanceof BookingConfirmationFragment);
        assertEquals(View.VISIBLE, driver.find("thanku_button_upgrade").getVisibility());
        assertEquals(List.of(pnrAfterPromoMapping()), driver.server.promoMappings());
    }

    /** Job B11: by default the payment is declined, nothing is booked, and closing the message goes back to search. */
    @Test
    public void declinedPaymentReturnsToSearch() throws Exception {
        payForDelhiToMumbaiAsGuest("4111111111111111");
        assertTrue(driver.texts(), driver.texts().contains("The payment was declined"));
        driver.steps("click:close", null);
        assertTrue(driver.content() instanceof Screen1BookingSearch);
    }

    /** Search (a party with a child and an infant, FLY10) -> results -> fare (upgrade suggestion, kept) -> late login as guest -> passengers -> card (its number last), checking each screen. */
    private void payForDelhiToMumbaiAsGuest(String card) throws Exception {
        openBooking();
        driver.steps("click:Add a child;click:Add an infant;click:booking_from;click:New Delhi (DEL);click:booking_to;click:Mumbai (BOM);" + IN_A_MONTH
                + "type:booking_couponcode=FLY10;click:booking_search", null);
        assertTrue(driver.content() instanceof FlightSelectionFragment);
        assertTrue(driver.texts(), Pattern.compile("\nUK \\d+\nNon-stop\n").matcher(driver.texts()).find());

        driver.steps("click:mbe_screen2_complete_layout;click:Economy Value", null);
        assertTrue(driver.texts().contains("Upgrade to Economy Standard"));
        driver.steps("click:Continue", null);
        assertTrue(driver.content() instanceof LateLoginFragment);
        driver.steps("click:Continue as guest", null);
        assertTrue(driver.content() instanceof BookingFragment);

        driver.steps("pick:mbe_adult_title=Mr.", null);
        assertTrue(((RadioButton) driver.find("rb_adult_gender_male")).isChecked()); // the title chooses its gender
        driver.steps("type:mbe_adult_firstname=Ravi;type:mbe_adult_lastname=Kumar;pick:mbe_child_title=Master;type:mbe_child_firstname=Arjun;type:mbe_child_lastname=Kumar;"
                + "click:mbe_child_dob;date:" + LocalDate.now().minusYears(6) + ";click:OK;type:mbe_infant_firstname=Meera;type:mbe_infant_lastname=Kumar;"
                + "click:mbe_infant_dob;date:" + LocalDate.now().minusMonths(8) + ";click:OK;type:et_mbe_pax_email=ravi.kumar@example.com;"
                + "type:et_mbe_pax_primary_phone=9876543210;click:mbe_3b_tandc;click:terms_dialog_accept;click:procced_pay_button", null);
        assertTrue(driver.texts(), driver.content() instanceof PaymentFragment);
        assertTrue(driver.texts().contains("RAVI KUMAR"));

        ((Spinner) driver.find("mbe_payment_monthspinner")).setSelection(3);
        ((Spinner) driver.find("mbe_payment_yearspinner")).setSelection(3);
        driver.steps("type:mbe_payment_nameoncard=Ravi Kumar;type:mbe_payment_cvvnumber=123;type:mbe_payment_cardnumber=" + card + ";click:button_mbe_ps_make_payment;wait:1000", null);
    }

    /** Job B1 rule: a search with a From and no To asks for the destination. */
    @Test
    public void searchWithoutDestinationAsksForIt() throws Exception {
        openBooking();
        driver.steps("click:booking_from;click:New Delhi (DEL);click:booking_search", null);
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.booking_choose_destination_city)));
    }

    /** Job B6 rule: a search of a day whose flights have all left (sales closing a day before departure) shows its message and stays on search. */
    @Test
    public void dayWithNoFlightsLeftShowsItsMessage() throws Exception {
        driver.server.salesCloseHours(24);
        openBooking();
        driver.steps("click:booking_from;click:Singapore (SIN);click:booking_to;click:New Delhi (DEL);click:booking_search", null);
        assertTrue(driver.texts(), driver.texts().contains("No flights from Singapore to New Delhi on " + LocalDate.now()));
        assertTrue(driver.content() instanceof Screen1BookingSearch);
    }

    /** Job B3: with no fix yet the location icon leaves the origin as it is; with location on near Chennai it fills the nearest airport. */
    @Test
    public void locationIconFillsTheNearestAirport() throws Exception {
        openBooking();
        String origin = ((TextView) driver.find("booking_from")).getText().toString();
        driver.steps("click:imgLocationTrack", null);
        assertEquals(origin, ((TextView) driver.find("booking_from")).getText().toString());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0);
        here.setLongitude(80.2);
        shadowOf((LocationManager) driver.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        driver.steps("click:imgLocationTrack", null);
        assertEquals("Chennai (MAA)", ((TextView) driver.find("booking_from")).getText().toString());
    }

    /** Job B4: the onward date opens the calendar with each day's lowest fare from the minimum-fare call; a rotation closes it. */
    @Test
    public void onwardDateOpensTheFareCalendar() throws Exception {
        openBooking();
        driver.steps("click:booking_from;click:New Delhi (DEL);click:booking_to;click:Mumbai (BOM);click:onward_calendar", null);
        assertTrue(shown(driver.content(), "CalendarDialog"));
        assertTrue(driver.texts(), Pattern.compile("\u20b9 \\d+ K").matcher(driver.texts()).find()); // each day's lowest fare, in thousands
        driver.steps("rotate", null); // the calendar, recreated without its dates, closes
        assertTrue(driver.content() instanceof Screen1BookingSearch);
        assertFalse(shown(driver.content(), "CalendarDialog"));
    }

    /** Job B5: a valid promo code (FLY10, 10 % off) is checked with the promotion server and each fare shows lowered beside the fare without it. */
    @Test
    public void promoCodeLowersTheFares() throws Exception {
        openBooking();
        driver.steps("click:booking_from;click:New Delhi (DEL);click:booking_to;click:Mumbai (BOM);" + IN_A_MONTH + "type:booking_couponcode=FLY10;click:booking_search", null);
        assertTrue(driver.content() instanceof FlightSelectionFragment);
        Matcher fares = Pattern.compile("\nINR ([\\d,]+)\nINR ([\\d,]+)\nUK \\d+\nNon-stop\n").matcher(driver.texts());
        assertTrue(driver.texts(), fares.find());
        assertEquals(Math.round(inr(fares.group(1)) * 0.9), inr(fares.group(2)));
    }

    private static long inr(String amount) {
        return Long.parseLong(amount.replace(",", ""));
    }

    /** Job B5 rules: an expired code is refused on the search form; a members' code asks a guest to log in first. */
    @Test
    public void promoCodesRefusedOrNeedingLoginStayOnSearch() throws Exception {
        openBooking();
        driver.steps("click:booking_from;click:New Delhi (DEL);click:booking_to;click:Mumbai (BOM);type:booking_couponcode=OLD2020;click:booking_search", null);
        assertTrue(driver.texts(), driver.texts().contains("not valid for your travel dates"));
        driver.steps("click:close;type:booking_couponcode=GOLD20;click:booking_search", null);
        assertTrue(driver.content() instanceof Screen1BookingSearch);
        assertTrue(shown(driver.content(), "AuthenticationDialog"));
    }

    /** Job B7: the one-stop filter leaves only connecting flights; clear filters brings the rest back. */
    @Test
    public void filterKeepsOnlyOneStopFlights() throws Exception {
        searchDelhiToMumbai();
        driver.steps("click:Filter", null);
        assertTrue(driver.find("button_apply_filters").getTop() > driver.find("check_box_two_plus_stop").getBottom()); // a column, not drawn over each other
        driver.steps("click:check_box_one_stop;click:button_apply_filters", null);
        assertFalse(driver.texts().contains("Non-stop"));
        assertTrue(driver.texts().contains("1 stop"));
        driver.steps("click:button_clear_filter", null);
        assertTrue(driver.texts().contains("Non-stop"));
    }

    /** Job B13: after 8 idle minutes the session warning extends the session; a later timed-out session (A0001) goes back to search. */
    @Test
    public void idleSessionIsExtendedThenTimesOutToSearch() throws Exception {
        searchDelhiToMumbai();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        driver.settle(500);
        assertTrue(driver.texts().contains(driver.app.getString(R.string.booking_time_out_warning)));
        driver.steps("click:YES", null);
        assertTrue(driver.content() instanceof FlightSelectionFragment);

        driver.server.sessionIdleSeconds(0);
        driver.steps("click:mbe_screen2_complete_layout;click:Economy Value;click:Continue", null);
        assertTrue(driver.texts(), driver.texts().contains(driver.app.getString(R.string.booking_time_out)));
        driver.steps("click:OK", null);
        assertTrue(driver.content() instanceof Screen1BookingSearch);
    }

    private void openBooking() throws Exception {
        driver.home().steps("click:llBooking", null);
    }

    /** The onward date: the 15th of next month, whose flights all lie ahead whatever the time of day. */
    private static final String IN_A_MONTH = "click:onward_calendar;click:btnDialogNextMonth;click:15;click:btnDialogOK;";

    private void searchDelhiToMumbai() throws Exception {
        openBooking();
        driver.steps("click:booking_from;click:New Delhi (DEL);click:booking_to;click:Mumbai (BOM);" + IN_A_MONTH + "click:booking_search", null);
    }

    private static boolean shown(Fragment f, String name) {
        if (f.getClass().getSimpleName().equals(name)) return true;
        for (Fragment c : f.getChildFragmentManager().getFragments()) if (shown(c, name)) return true;
        for (Fragment c : f.getParentFragmentManager().getFragments()) if (c != f && c.getClass().getSimpleName().equals(name)) return true;
        return false;
    }

    /** The PNR shown that the server finds again, once the promo-mapping service the app started has run (Robolectric only records a started service). */
    private String pnrAfterPromoMapping() throws Exception {
        for (Intent i; (i = shadowOf((Application) driver.app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(PromoCodeInfoService.class.getName())) Robolectric.buildService(PromoCodeInfoService.class, i).create().startCommand(0, 1);
        driver.settle(1000);
        Matcher pnr = Pattern.compile("\\b[A-Z2-9]{6}\\b").matcher(driver.texts());
        while (pnr.find()) if (post(driver.server.baseUrl() + "/int/BookingEngineApi/manage/retrievePNR", "{retrievePNRReq:{pnrNo:'" + pnr.group() + "',lastName:'Kumar'}}") != null) return pnr.group();
        throw new AssertionError("no stored PNR shown: " + driver.texts());
    }

    /**
     * The web view's part, which Robolectric does not render: posts the app's form to the issuer's page, follows that page's
     * form (the redirect back), and hands the page loaded at TermUrl to the app as its page-finished call and script would.
     */
    private void issuerPage() throws Exception {
        Security security = ((TdsAuthResDTO) driver.content().getArguments().getSerializable("data")).getTdsAuthRes().getSecurity();
        String page = post(security.getAcsUrl(), "MD=" + security.getMerchantData() + "&TermUrl=" + URLEncoder.encode(ApiUrls.paymentAuthorizationUrl(), "UTF-8") + "&PaReq=" + URLEncoder.encode(security.getPareq(), "UTF-8"));
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page), field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        StringBuilder form = new StringBuilder();
        while (field.find()) form.append(form.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(field.group(2));
        assertTrue(page, action.find());
        String back = post(ApiBase.rewrite(action.group(1)), form.toString());
        WebView web = (WebView) driver.find("webview");
        shadowOf(web).getWebViewClient().onPageFinished(web, action.group(1));
        Object script = shadowOf(web).getJavascriptInterface("TDSJS");
        Method processHtml = script.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        processHtml.invoke(script, back);
        driver.settle(2000);
    }

    /** The answer to a POST, or null when it is not 200. */
    private static String post(String url, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) return null;
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
