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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activitymanagebooking.ManageBookingActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs E1-E9: managing a booking a guest made through the app's own booking screens. */
@RunWith(AppTestRunner.class)
public class ManageBookingJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    /** Jobs E1 and E9: the drawer's Manage Booking shows the server's refusal of a wrong last name, then retrieves on one tap and opens the booking's summary. */
    @Test
    public void retrieveFromTheMenuAfterARefusal() throws Exception {
        String pnr = bookInApp("Mumbai (BOM)", false, "Asha");
        driver.steps("back;back", null);
        driver.menu("Manage Booking");
        driver.steps("type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=SHAH;click:pnr_screen1_retrieve_booking", null);
        assertTrue(driver.texts().contains("No booking matches this PNR and last name"));
        assertFalse(driver.texts().contains("Retrieving details...")); // the progress dialog closed once the answer came
        driver.steps("click:close;type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking", null);
        assertTrue(driver.current() instanceof ManageBookingActivity);
        String texts = driver.texts();
        assertTrue(texts, texts.contains("PNR: " + pnr + "\nNew Delhi\n-\nMumbai\n1 Passenger(s)"));
    }

    /** Job E2 and E6's last FINISH: My Trips asks a guest to log in, lists the member's booking; a seat saved there, FINISH goes back to My Trips. */
    @Test
    public void myTripsAfterLoginAndFinishBackToThem() throws Exception {
        String pnr = bookInApp("Mumbai (BOM)", false, "Asha");
        driver.steps("back;back", null);
        driver.menu("Manage Booking");
        driver.steps("click:btn_my_trips", null);
        assertTrue(driver.texts().contains("Please login to view active trips"));
        driver.steps("type:editTxt_dialog_id=asha.rao@example.com;type:editTxt_dialog_pin=Secret@123;click:btn_dialog_login;wait:1000", null);
        assertTrue(driver.texts().startsWith("MY TRIPS\n") && driver.texts().contains("\n" + pnr + "\nDEL\n-\nBOM\n1 Passenger(s)"));
        driver.steps("click:" + pnr + ";click:New Delhi;click:mb_adult_seat_layout", null);
        pickFreeSeat();
        driver.steps("click:btnContinue;click:btn_save_changes_or_finish;click:FINISH", null);
        assertTrue(driver.texts().startsWith("MY TRIPS\n") && driver.texts().contains("\n" + pnr + "\n"));
    }

    /** Job E6: a member who retrieved the seeded booking by PNR (not from My Trips) saves a seat; FINISH goes home. */
    @Test
    public void finishAfterAMembersRetrieveGoesHome() throws Exception {
        driver.logIn("asha.rao@example.com", "Secret@123");
        driver.menu("Manage Booking");
        driver.steps("type:pnr_screen1_pnr=KX4R7P;type:pnr_screen1_lastname=Rao;click:pnr_screen1_retrieve_booking;click:New Delhi;click:mb_adult_seat_layout", null);
        pickFreeSeat();
        driver.steps("click:btnContinue;click:btn_save_changes_or_finish;click:FINISH", null);
        assertTrue(driver.current() instanceof MasterActivity);
    }

    /** Jobs E3 and E4: a one-stop booking lists both segments; the second opens its details, where meals are locked on a short flight. */
    @Test
    public void bookingSummaryOpensTheChosenSegment() throws Exception {
        retrieve(bookInApp("Goa (GOI)", true, "Asha"));
        assertTrue(driver.texts().contains("Bengaluru\n-\nMumbai"));
        driver.steps("click:Goa", null);
        assertEquals(1, ((ManageBookingActivity) driver.current()).getStep());
        String texts = driver.texts();
        assertTrue(texts, texts.contains("Goa\nDabolim Airport"));
        assertTrue(texts, texts.contains("Meals cannot be chosen on flights under 90 minutes"));
        assertFalse(((Spinner) driver.find("mb_adult_meal_selection")).isEnabled());
    }

    /** Jobs E4-E6: two passengers each get a seat from the map and a meal from the stored list; nothing is sent before SAVE; saved, they show on the confirmation and again when the leg is reopened. */
    @Test
    public void seatsAndMealsSavedForTwoPassengers() throws Exception {
        String pnr = bookInApp("Mumbai (BOM)", false, "Asha", "Ravi");
        retrieve(pnr);
        driver.steps("click:New Delhi", null);
        assertTrue(driver.texts().contains("2 Passenger(s)\nECONOMY\nNon-Stop 2h 15m\nASHA RAO (Adult)\nSeat\n--\nMeal"));
        String[] seats = new String[2];
        for (int i = 0; i < 2; i++) {
            all("mb_adult_seat_layout").get(i).performClick();
            driver.settle(1000);
            if (i == 0) assertTrue(driver.texts().startsWith("SEATS\nAirbus A320\nAsha Rao\nSeat:\nA\nB\nC\nD\nE\nF\n4\n4\n5\n5\n")); // column letters over the first row only
            seats[i] = pickFreeSeat();
            driver.steps("click:btnContinue", null);
            Spinner meals = (Spinner) all("mb_adult_meal_selection").get(i);
            meals.setSelection(mealPosition(meals, i == 0 ? "VLML" : "HNML"));
        }
        assertEquals("", seatAndMeal(pnr, 0)[0]);
        driver.steps("click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("ASHA RAO (Adult)\nSeat\n:\n" + seats[0] + "\nMeal:\nVegetarian\nRAVI RAO (Adult)\nSeat\n:\n" + seats[1]));
        assertEquals(seats[1] + " HNML", String.join(" ", seatAndMeal(pnr, 1)));
        driver.steps("click:FINISH", null);
        assertTrue(driver.current() instanceof MasterActivity);
        driver.menu("Manage Booking");
        driver.steps("type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking;click:New Delhi", null);
        assertTrue(driver.texts().contains("ASHA RAO (Adult)\nSeat\n" + seats[0] + "\nMeal\nMeal preference\nVegetarian\nRAVI RAO (Adult)\nSeat\n" + seats[1] + "\nMeal\nMeal preference\nHindu non-vegetarian"));
    }

    /** Job E6: a seat another booking took meanwhile is refused; the server's message is shown and nothing is saved. */
    @Test
    public void saveRefusesASeatTakenMeanwhile() throws Exception {
        String pnr = bookInApp("Mumbai (BOM)", false, "Asha");
        retrieve(pnr);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        String seat = pickFreeSeat();
        driver.steps("click:btnContinue", null);
        JsonObject segment = retrievePnr(pnr).getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlightSegment").get(0).getAsJsonObject();
        post("manage/saveChanges", "{updatePNRReq:{headers:" + retrievePnr(book(segment)).get("headers") + ",paxUpdateList:[{travellerId:'1',seatAndMealPrefList:[{segmentId:1,SeatNo:'" + seat + "'}]}]}}");
        driver.steps("click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("Seat " + seat + " on UK " + segment.get("flightNo").getAsString() + " is taken"));
        assertEquals("", seatAndMeal(pnr, 0)[0]);
    }

    /** Job E7: the passenger's contact and frequent-flyer number edited are saved at the server. */
    @Test
    public void modifyPassengerDetails() throws Exception {
        String pnr = bookInApp("Mumbai (BOM)", false, "Asha");
        retrieve(pnr);
        driver.steps("click:btn_modify_pax_details", null);
        assertEquals("asha.rao@example.com", ((EditText) driver.find("et_edit_pax_email")).getText().toString());
        driver.steps("type:et_edit_pax_email=asha.new@example.com;type:et_edit_pax_phone=9123456780;type:et_edit_pax_ffp=100000001;click:btn_save_changes_or_finish", null);
        assertTrue(driver.texts().contains("Your details are updated successfully"));
        JsonObject pax = retrievePnr(pnr).getAsJsonArray("listPax").get(0).getAsJsonObject();
        assertEquals("asha.new@example.com", pax.getAsJsonObject("contactDetails").get("emailId").getAsString());
        assertEquals("9123456780", pax.getAsJsonObject("contactDetails").getAsJsonArray("phoneDetails").get(0).getAsJsonObject().get("phoneNo").getAsString());
        assertEquals("100000001", pax.getAsJsonObject("ffpNo").get("ffNo").getAsString());
    }

    /** Job E8: after 8 idle minutes the app offers to extend the session (the server extends it); unanswered, it times out to the form. */
    @Test
    public void sessionExtendThenTimeout() throws Exception {
        retrieve(bookInApp("Mumbai (BOM)", false, "Asha"));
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
        retrieve(bookInApp("Mumbai (BOM)", false, "Asha"));
        driver.server.sessionIdleSeconds(0);
        Thread.sleep(5);
        driver.steps("click:New Delhi;click:mb_adult_seat_layout", null);
        assertTrue(driver.texts().contains("Your session has timed out. Please retrieve your booking again."));
        driver.steps("click:OK", null);
        assertTrue(driver.find("pnr_screen1_retrieve_booking").isShown());
        assertEquals(null, ((ManageBookingActivity) driver.current()).getJsessionId());
    }

    /** From the booking's confirmation back home, then the drawer's Manage Booking: one tap retrieves. */
    private void retrieve(String pnr) throws Exception {
        driver.steps("back;back", null);
        driver.menu("Manage Booking");
        driver.steps("type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking", null);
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

    /**
     * A guest books economy from New Delhi (Bengaluru for a one-stop) to the destination on the first of next month
     * (never within 2 h of now) through the app's booking screens, payments accepted: adults of those first names, surname Rao, Asha's contact.
     * Returns the PNR the confirmation shows.
     */
    private String bookInApp(String to, boolean oneStop, String... adults) throws Exception {
        driver.server.acceptPayments(true);
        driver.home().steps("click:llBooking;click:booking_from;click:" + (oneStop ? "Bengaluru (BLR)" : "New Delhi (DEL)") + ";click:booking_to;click:" + to, null);
        for (int i = 1; i < adults.length; i++) driver.find("booking_adult_counter").findViewById(R.id.plus_button).performClick();
        driver.steps("click:onward_calendar;click:btnDialogNextMonth;click:1;click:btnDialogOK;click:booking_search" + (oneStop ? ";click:Filter;click:check_box_one_stop;click:button_apply_filters" : "") + ";click:mbe_screen2_complete_layout", null);
        View fare = startingWith(driver.current().getWindow().getDecorView(), "Economy Value");
        while (!fare.isClickable()) fare = (View) fare.getParent();
        fare.performClick();
        driver.steps("wait:1000;click:Continue;click:Continue as guest", null);
        for (int i = 0; i < adults.length; i++) {
            ((Spinner) all("mbe_adult_title").get(i)).setSelection(1);
            ((EditText) all("mbe_adult_firstname").get(i)).setText(adults[i]);
            ((EditText) all("mbe_adult_lastname").get(i)).setText("Rao");
        }
        driver.steps("type:et_mbe_pax_email=asha.rao@example.com;type:et_mbe_pax_primary_phone=9876543210;click:mbe_3b_tandc;click:terms_dialog_accept;click:procced_pay_button", null);
        EditText card = (EditText) driver.find("mbe_payment_cardnumber");
        card.requestFocus();
        for (char c : "4111111111111111".toCharArray()) card.getText().append(c); // one key at a time, as the card field's formatting expects
        ((Spinner) driver.find("mbe_payment_monthspinner")).setSelection(3);
        ((Spinner) driver.find("mbe_payment_yearspinner")).setSelection(3);
        driver.steps("type:mbe_payment_nameoncard=Asha Rao;type:mbe_payment_cvvnumber=123;click:button_mbe_ps_make_payment;wait:1000", null);
        Matcher pnr = Pattern.compile("\nEconomy Value\n([A-Z2-9]{6})\n").matcher(driver.texts());
        assertTrue(driver.texts(), pnr.find());
        return pnr.group(1);
    }

    /** Books one adult on that segment's flight and day through the server's own booking calls (another party, not the app's). */
    private String book(JsonObject segment) throws Exception {
        JsonObject search = post("booking/flightSearch", "{flightSearchReq:{tripType:'O',adults:1,cabinClass:'E',sourceCountry:'IN',listItinerary:[{originCode:'DEL',destinationCode:'BOM',boardDate:'"
                + segment.get("departureDateTime").getAsString().substring(0, 10) + "'}]}}").getAsJsonObject("flightSearchRes");
        String session = "{jsessionId:'" + search.getAsJsonObject("headers").get("jsessionId").getAsString() + "'}";
        JsonObject flight = null;
        for (com.google.gson.JsonElement f : search.getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlight"))
            if (f.getAsJsonObject().getAsJsonArray("listFlightSegment").get(0).getAsJsonObject().get("flightNo").equals(segment.get("flightNo"))) flight = f.getAsJsonObject();
        post("booking/getfare", "{fareReq:{headers:" + session + ",recommendationId:" + flight.getAsJsonArray("listFareFamily").get(0).getAsJsonObject().get("recommendationId")
                + ",listFlight:[{flightId:" + flight.get("flightId") + "}]}}");
        post("booking/passengerDetails", "{addPaxReq:{headers:" + session + ",passengers:[{travellerCode:'ADT',title:'MS',firstName:'Asha',lastName:'Rao',"
                + "contactDetails:{emailId:'asha.rao@example.com',phoneDetails:[{phoneNo:'9876543210'}]}}]}}");
        return post("booking/confirmPayment", "{confirmBookingReq:{headers:" + session + "}}").getAsJsonObject("confirmBookingRes").get("pnrNumber").getAsString();
    }

    /** The views of the screen with that id name, in layout order (the passenger forms and cards repeat theirs). */
    private List<View> all(String name) {
        List<View> found = new ArrayList<>();
        collect(driver.current().getWindow().getDecorView(), driver.app.getResources().getIdentifier(name, "id", driver.app.getPackageName()), found);
        return found;
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
    }

    private static View startingWith(View v, String prefix) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = startingWith(((ViewGroup) v).getChildAt(i), prefix);
            if (hit != null) return hit;
        }
        return null;
    }

    private JsonObject retrievePnr(String pnr) throws Exception {
        return post("manage/retrievePNR", "{retrievePNRReq:{pnrNo:'" + pnr + "',lastName:'RAO'}}").getAsJsonObject("retrievePNRRes");
    }

    /** The seat and meal the server holds for that passenger on the first segment. */
    private String[] seatAndMeal(String pnr, int passenger) throws Exception {
        JsonObject pref = retrievePnr(pnr).getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlightSegment").get(0).getAsJsonObject()
                .getAsJsonArray("listPaxPreference").get(passenger).getAsJsonObject();
        return new String[]{pref.get("seatNo").getAsString(), pref.get("mealCode").getAsString()};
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
