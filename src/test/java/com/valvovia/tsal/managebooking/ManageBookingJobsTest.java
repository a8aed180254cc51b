package com.valvovia.tsal.managebooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Jobs E1-E9: manage a booking made through the stand-in server's own booking path. */
@RunWith(AppTestRunner.class)
public class ManageBookingJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    @org.junit.Ignore /** Job E1, E3, E9: from the home tile, a PNR and last name retrieve the booking and list its segments. */
    @Test
    public void xretrieveBookingFromHome() throws Exception {
        String pnr = book("asha.rao@example.com", "Rao");
        driver.home().steps("click:llManageBooking;type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking"
                + ";click:pnr_screen1_retrieve_booking", null);
        System.out.println("== on " + driver.current().getClass().getSimpleName() + ":\n" + driver.texts());
    }

    /** Job E4, E5, E6: a segment's details, a free seat picked on the seat map, saved; the server then holds the seat. */
    @org.junit.Ignore @Test
    public void chooseSeatAndSave() throws Exception {
        String pnr = book("asha.rao@example.com", "Rao");
        driver.home().steps("click:llManageBooking;type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking"
                + ";click:pnr_screen1_retrieve_booking;click:New Delhi", null);
        dump();
        driver.steps("click:mb_adult_seat_layout", null);
        dump();
        android.view.View seat = freeSeat(driver.current().getWindow().getDecorView());
        seat.performClick();
        driver.settle(500);
        dump();
        driver.steps("click:btnContinue", null);
        dump();
        driver.steps("click:btn_save_changes_or_finish", null);
        dump();
        System.out.println(post("manage/retrievePNR", "{retrievePNRReq:{pnrNo:'" + pnr + "',lastName:'RAO'}}"));
    }

    /** Job E2 */
    @Test
    public void myTrips() throws Exception {
        String pnr = book("asha.rao@example.com", "Rao");
        driver.home().steps("click:llManageBooking;click:btn_my_trips;click:btn_my_trips", null);
        dump();
        driver.steps("type:editTxt_dialog_id=asha.rao@example.com;type:editTxt_dialog_pin=Secret@123;click:btn_dialog_login", null);
        dump();
        driver.steps("click:" + pnr, null); dump(); driver.steps("click:New Delhi", null);
        dump();
    }

    /** Job E7 */
    @Test
    public void modifyPax() throws Exception {
        String pnr = book("asha.rao@example.com", "Rao");
        driver.home().steps("click:llManageBooking;type:pnr_screen1_pnr=" + pnr + ";type:pnr_screen1_lastname=RAO;click:pnr_screen1_retrieve_booking"
                + ";click:pnr_screen1_retrieve_booking;click:btn_modify_pax_details", null);
        dump();
        driver.steps("click:mb_contact_heading;type:et_edit_pax_email=asha.new@example.com;type:et_edit_pax_phone=9123456780;click:mb_edit_pax_heading;type:et_edit_pax_ffp=100000001", null);
        dump();
        driver.steps("click:btn_save_changes_or_finish", null);
        dump();
        System.out.println(post("manage/retrievePNR", "{retrievePNRReq:{pnrNo:'" + pnr + "',lastName:'RAO'}}"));
    }

    private void dump() {
        System.out.println("== on " + driver.current().getClass().getSimpleName() + ":\n" + driver.texts().replace('\n', '|'));
    }

    private static android.view.View freeSeat(android.view.View v) {
        if (v instanceof com.valvovia.tsal.widget.MBSeatItem && v.hasOnClickListeners() && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View hit = freeSeat(((android.view.ViewGroup) v).getChildAt(i));
            if (hit != null) return hit;
        }
        return null;
    }

    /** Books DEL-BOM in 20 days for one adult through the server's search, fare, passenger and payment calls; returns the PNR. */
    private String book(String email, String lastName) throws Exception {
        JsonObject search = post("booking/flightSearch", "{flightSearchReq:{tripType:'O',adults:1,cabinClass:'E',sourceCountry:'IN',listItinerary:[{originCode:'DEL',destinationCode:'BOM',boardDate:'"
                + LocalDate.now().plusDays(20) + "'}]}}").getAsJsonObject("flightSearchRes");
        String session = "{jsessionId:'" + search.getAsJsonObject("headers").get("jsessionId").getAsString() + "'}";
        JsonObject flight = search.getAsJsonArray("listItinerary").get(0).getAsJsonObject().getAsJsonArray("listFlight").get(0).getAsJsonObject();
        post("booking/getfare", "{fareReq:{headers:" + session + ",recommendationId:" + flight.getAsJsonArray("listFareFamily").get(0).getAsJsonObject().get("recommendationId")
                + ",listFlight:[{flightId:" + flight.get("flightId") + "}]}}");
        post("booking/passengerDetails", "{addPaxReq:{headers:" + session + ",passengers:[{paxType:'ADT',title:'MS',firstName:'Asha',lastName:'" + lastName
                + "',contactDetails:{emailId:'" + email + "',phoneDetails:[{phoneNo:'9876543210'}]}}]}}");
        driver.server.acceptPayments(true);
        return post("booking/confirmPayment", "{confirmBookingReq:{headers:" + session + "}}").getAsJsonObject("confirmBookingRes").get("pnrNumber").getAsString();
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
