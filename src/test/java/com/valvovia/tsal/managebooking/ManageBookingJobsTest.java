package com.valvovia.tsal.managebooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
import com.valvovia.tsal.activitymanagebookingrwd.ManageBookingActivityRwd;
import com.valvovia.tsal.activitymaster.MasterActivity;
import com.valvovia.tsal.widget.MBSeatItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;

/** Jobs E1-E9: managing a booking made through the stand-in server's own booking path. */
@RunWith(AppTestRunner.class)
public class ManageBookingJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    /** Job E1: from the home tile, a PNR and last name retrieve the booking; its summary shows the server's segment. */
    @Test
    public void retrieveBookingByPnrAndLastName() throws Exception {
        String pnr = book("BOM", 0);
        retrieve(pnr);
        assertTrue(driver.current() instanceof ManageBookingActivity);
        assertEquals(pnr, ((ManageBookingActivity) driver.current()).getPnrSummary().getRetrievePNRRes().getPnrNo());
        String texts = driver.texts();
        assertTrue(texts, texts.contains("PNR: " + pnr + "\nNew Delhi\n-\nMumbai\n1 Passenger(s)"));
    }

    /** Job E1: a short PNR is refused on the form; a wrong last name gets the server's refusal. */
    @Test
    public void retrieveRefusesShortPnrAndWrongLastName() throws Exception {
        String pnr = book("BOM", 0);
        driver.home().steps("click:llManageBooking;click:pnr_screen1_retrieve_booking;type:pnr_screen1_pnr=" + pnr.substring(1)
                + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking", null);
        assertTrue(driver.texts().contains("* Please enter a valid 6-character PNR"));
        driver.steps("click:close;type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=SHAH;click:pnr_screen1_retrieve_booking", null);
        assertTrue(driver.texts().contains("No booking matches this PNR and last name"));
        assertEquals(null, ((ManageBookingActivity) driver.current()).getPnrSummary());
    }

    /** Job E2: My Trips asks a guest to log in, then lists the member's booking; a tap opens it. */
    @Test
    public void myTripsAfterLogin() throws Exception {
        String pnr = book("BOM", 0);
        driver.home().steps("click:llManageBooking;click:btn_my_trips;click:btn_my_trips", null);
        assertTrue(driver.texts().contains("Please login to view active trips"));
        driver.steps("type:editTxt_dialog_id=asha.rao@example.com;type:editTxt_dialog_pin=Secret@123;click:btn_dialog_login", null);
        assertTrue(driver.texts().contains("MY TRIPS\n" + pnr + "\nDEL\n-\nBOM\n1 Passenger(s)"));
        driver.steps("click:" + pnr, null);
        assertTrue(driver.texts().contains("PNR: " + pnr + "\nNew Delhi\n-\nMumbai"));
    }

    /** Jobs E3 and E4: a one-stop booking lists both segments; the second opens its details, where meals are locked on a short flight. */
    @Test
    public void bookingSummaryOpensTheChosenSegment() throws Exception {
        String pnr = book("GOI", 1);
        retrieve(pnr);
        assertTrue(driver.texts().contains("Bengaluru\n-\nMumbai"));
        driver.steps("click:Goa", null);
        assertEquals(1, ((ManageBookingActivity) driver.current()).getStep());
        String texts = driver.texts();
        assertTrue(texts, texts.contains("Mumbai\nChhatrapati Shivaji Maharaj International Airport"));
        assertTrue(texts, texts.contains("Goa\nDabolim Airport"));
        assertTrue(texts, texts.contains("Meals cannot be chosen on flights under 90 minutes"));
        assertFalse(((Spinner) driver.find("mb_adult_meal_selection")).isEnabled());
    }

    /** Job E4: a segment's details show the flight and the passenger's seat and meal choice from the stored meal list. */
    @Test
    public void tripDetailsOfferMeals() throws Exception {
        retrieve(book("BOM", 0));
        driver.steps("click:New Delhi", null);
        String texts = driver.texts();
        assertTrue(texts, texts.contains("UK 801\n1 Passenger(s)\nECONOMY\nNon-Stop 2h 15m\nASHA RAO (Adult)\nSeat\n--\nMeal"));
        Spinner meals = (Spinner) driver.find("mb_adult_meal_selection");
        assertTrue(meals.isEnabled());
        assertTrue(meals.getCount() > 1);
        assertTrue(mealPosition(meals, "VGML") > 0);
    }

    /** Job E5: the seat map of the flight opens from the passenger's seat; a free seat picked shows on the card, not yet sent. */
    @Test
    public void seatMapPicksAFreeSeat() throws Exception {
        String pnr = book("BOM", 0);
        retrieve(pnr);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        assertTrue(driver.texts().startsWith("SEATS\nAirbus A320\nAsha Rao\nSeat:\nA\nB\nC\nD\nE\nF\n4\n4\n5\n5\n")); // column letters over the first row only
        String seat = pickFreeSeat();
        driver.steps("click:btnContinue", null);
        assertEquals(seat, ((android.widget.TextView) driver.find("mb_adult_seat_selected")).getText().toString());
        assertEquals("", seatAndMeal(pnr)[0]);
    }

    /** Job E6: a seat and a meal saved show on the confirmation, the server holds them, and the seat is taken for others. */
    @Test
    public void saveSeatAndMeal() throws Exception {
        String pnr = book("BOM", 0);
        retrieve(pnr);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        String seat = pickFreeSeat();
        driver.steps("click:btnContinue", null);
        Spinner meals = (Spinner) driver.find("mb_adult_meal_selection");
        meals.setSelection(mealPosition(meals, "VGML"));
        driver.steps("click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("Seat\n:\n" + seat));
        assertEquals(seat + " VGML", String.join(" ", seatAndMeal(pnr)));
        assertTrue(takenForOthers(book("BOM", 0), seat));
        driver.steps("click:FINISH", null);
        assertTrue(driver.current() instanceof MasterActivity);
    }

    /** Job E6: a seat another booking took meanwhile is refused; the server's message is shown and nothing is saved. */
    @Test
    public void saveRefusesASeatTakenMeanwhile() throws Exception {
        String pnr = book("BOM", 0);
        JsonObject other = retrievePnr(book("BOM", 0));
        retrieve(pnr);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        String seat = pickFreeSeat();
        driver.steps("click:btnContinue", null);
        post("manage/saveChanges", "{updatePNRReq:{headers:" + other.get("headers") + ",paxUpdateList:[{travellerId:'1',seatAndMealPrefList:[{segmentId:1,SeatNo:'" + seat + "'}]}]}}");
        driver.steps("click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("Seat " + seat + " on UK 801 is taken"));
        assertEquals("", seatAndMeal(pnr)[0]);
    }

    /** Job E7: on an international booking, contact, frequent-flyer and passport edits are saved at the server. */
    @Test
    public void modifyPassengerDetails() throws Exception {
        String pnr = book("DXB", 0);
        retrieve(pnr);
        driver.steps("click:btn_modify_pax_details", null);
        String texts = driver.texts();
        assertTrue(texts, texts.contains("P1234567\n01/01/2032\nNationality\nIndian\nIssuing country\nIndia\n12/04/1990"));
        assertEquals("asha.rao@example.com", ((EditText) driver.find("et_edit_pax_email")).getText().toString());
        driver.steps("type:et_edit_pax_email=asha.new@example.com;type:et_edit_pax_phone=9123456780;type:et_edit_pax_ffp=100000001;"
                + "type:et_edit_pax_passport_number=Z7654321;click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("Your details are updated successfully"));
        JsonObject pax = retrievePnr(pnr).getAsJsonArray("listPax").get(0).getAsJsonObject();
        assertEquals("asha.new@example.com", pax.getAsJsonObject("contactDetails").get("emailId").getAsString());
        assertEquals("9123456780", pax.getAsJsonObject("contactDetails").getAsJsonArray("phoneDetails").get(0).getAsJsonObject().get("phoneNo").getAsString());
        assertEquals("100000001", pax.getAsJsonObject("ffpNo").get("ffNo").getAsString());
        assertEquals("Z7654321", pax.getAsJsonObject("passportDetails").get("passportNumber").getAsString());
    }

    /** Job E8: after 8 idle minutes the app offers to extend the session (the server extends it); unanswered, it times out to the form. */
    @Test
    public void sessionExtendThenTimeout() throws Exception {
        retrieve(book("BOM", 0));
        idle(Duration.ofMinutes(8));
        assertTrue(driver.texts().contains("Your session is about to expire. Do you want to continue?"));
        driver.steps("click:YES", null);
        assertFalse(driver.texts().contains("could not be extended"));
        idle(Duration.ofMinutes(8));
        assertTrue(driver.texts().contains("Your session is about to expire. Do you want to continue?"));
        idle(Duration.ofMinutes(2));
        assertTrue(driver.texts().contains(driver.app.getString(R.string.booking_time_out)));
        assertTrue(driver.find("pnr_screen1_retrieve_booking").isShown());
    }

    /** Job E8: a session the server has expired (A0001) ends with the timed-out message and back to the form. */
    @Test
    public void serverExpiredSessionReturnsToForm() throws Exception {
        retrieve(book("BOM", 0));
        driver.server.sessionIdleSeconds(0);
        Thread.sleep(5);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        assertTrue(driver.texts().contains("Your session has timed out. Please retrieve your booking again."));
        driver.steps("click:OK", null);
        assertTrue(driver.find("pnr_screen1_retrieve_booking").isShown());
        assertEquals(null, ((ManageBookingActivity) driver.current()).getJsessionId());
    }

    /** Job E9: the drawer's Manage Booking opens the form, which hands the PNR and last name to the booking screens. */
    @Test
    public void manageBookingFromTheMenu() throws Exception {
        driver.home();
        ((DrawerLayout) driver.find("drawer_layout")).openDrawer(GravityCompat.START, false);
        driver.steps("click:Manage Booking", null);
        assertTrue(driver.current() instanceof ManageBookingActivityRwd);
        driver.steps("type:pnr_screen1_pnr=ABC123;type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking", null);
        assertTrue(driver.current() instanceof ManageBookingActivity);
        assertEquals("ABC123", ((EditText) driver.find("pnr_screen1_pnr")).getText().toString());
        assertEquals("RAO", ((EditText) driver.find("pnr_screen1_lastname")).getText().toString());
    }

    private void retrieve(String pnr) throws Exception {
        driver.home().steps("click:llManageBooking;type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking"
                + ";click:pnr_screen1_retrieve_booking", null);
    }

    private void idle(Duration time) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        driver.settle(300);
    }

    /** Taps the first free seat of the map; returns its number. */
    private String pickFreeSeat() throws Exception {
        View seat = freeSeat(driver.current().getWindow().getDecorView());
        seat.performClick();
        driver.settle(300);
        return (String) seat.getTag();
    }

    private static View freeSeat(View v) {
        if (v instanceof MBSeatItem && v.hasOnClickListeners() && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = freeSeat(((ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    private static int mealPosition(Spinner meals, String code) {
        for (int i = 0; i < meals.getCount(); i++) if (code.equals(((ManageBookingActivity.MealOption) meals.getItemAtPosition(i)).getCode())) return i;
        return -1;
    }

    /** Books one adult (Asha Rao, her e-mail) from DEL, or BLR for a one-stop, to the destination in 20 days, through the server's own booking calls. */
    private String book(String to, int stops) throws Exception {
        JsonObject search = post("booking/flightSearch", "{flightSearchReq:{tripType:'O',adults:1,cabinClass:'E',sourceCountry:'IN',listItinerary:[{originCode:'"
                + (stops == 0 ? "DEL" : "BLR") + "',destinationCode:'" + to + "',boardDate:'" + LocalDate.now().plusDays(20) + "'}]}}").getAsJsonObject("flightSearchRes");
        String session = "{jsessionId:'" + search.getAsJsonObject("headers").get("jsessionId").getAsString() + "'}";
        JsonObject flight = null;
        for (com.google.gson.JsonElement f : search.getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlight"))
            if (flight == null && f.getAsJsonObject().get("noOfFlightStops").getAsInt() == stops) flight = f.getAsJsonObject();
        post("booking/getfare", "{fareReq:{headers:" + session + ",recommendationId:" + flight.getAsJsonArray("listFareFamily").get(0).getAsJsonObject().get("recommendationId")
                + ",listFlight:[{flightId:" + flight.get("flightId") + "}]}}");
        post("booking/passengerDetails", "{addPaxReq:{headers:" + session + ",passengers:[{paxType:'ADT',title:'MS',firstName:'Asha',lastName:'Rao',"
                + "contactDetails:{emailId:'asha.rao@example.com',phoneDetails:[{phoneNo:'9876543210'}]},"
                + "passportDetails:{passportNumber:'P1234567',expiryDate:'2032-01-01',nationality:'IN',issuingCountry:'IN',dateOfBirth:'1990-04-12',gender:'F'}}]}}");
        driver.server.acceptPayments(true);
        return post("booking/confirmPayment", "{confirmBookingReq:{headers:" + session + "}}").getAsJsonObject("confirmBookingRes").get("pnrNumber").getAsString();
    }

    private JsonObject retrievePnr(String pnr) throws Exception {
        return post("manage/retrievePNR", "{retrievePNRReq:{pnrNo:'" + pnr + "',lastName:'RAO'}}").getAsJsonObject("retrievePNRRes");
    }

    /** The seat and meal the server holds for the first passenger on the first segment. */
    private String[] seatAndMeal(String pnr) throws Exception {
        JsonObject pref = retrievePnr(pnr).getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlightSegment").get(0).getAsJsonObject()
                .getAsJsonArray("listPaxPreference").get(0).getAsJsonObject();
        return new String[]{pref.get("seatNo").getAsString(), pref.get("mealCode").getAsString()};
    }

    /** Whether the seat shows occupied on the seat map another booking on the same flight gets. */
    private boolean takenForOthers(String otherPnr, String seat) throws Exception {
        JsonObject other = retrievePnr(otherPnr), segment = other.getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlightSegment").get(0).getAsJsonObject();
        JsonObject map = post("manage/getSeatmap", "{seatMapReq:{headers:" + other.get("headers") + ",flightNo:'" + segment.get("flightNo").getAsString() + "',originCode:'DEL',bookingClass:'U',boardDate:'"
                + segment.get("departureDateTime").getAsString().substring(0, 10) + "'}}").getAsJsonObject("seatMapRes");
        for (com.google.gson.JsonElement row : map.getAsJsonArray("listRow"))
            for (com.google.gson.JsonElement s : row.getAsJsonObject().getAsJsonArray("listColumnIndex"))
                if ((row.getAsJsonObject().get("rowIndex").getAsString() + s.getAsJsonObject().get("index").getAsString()).equals(seat))
                    return s.getAsJsonObject().get("seatOccupation").getAsString().equals("O");
        throw new AssertionError("no seat " + seat);
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(driver.server.baseUrl() + "/int/BookingEngineApi/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(JsonParser.parseString(json).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(path + ": " + body, c.getResponseCode() < 400);
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }
}
