package com.valvovia.tsal.managebooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.SparseArray;
import android.webkit.WebView;


import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;
import com.valvovia.tsal.R;
import com.valvovia.tsal.activity.BarcodeScanActivity;
import com.valvovia.tsal.activitycheckin.CheckInActivity;
import com.valvovia.tsal.activityflightschedule.FlightScheduleActivity;
import com.valvovia.tsal.activityflightstatus.FlightStatusActivity;
import com.valvovia.tsal.activitymaster.WebviewActivity;
import com.valvovia.tsal.activitysignup.SignupActivity;
import com.valvovia.tsal.utils.AnalyticsConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Jobs E10-E13: web check-in, flight status, flight schedule, boarding-pass scan. */
@RunWith(AppTestRunner.class)
public class TravelDayJobsTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void stop() {
        driver.stop();
    }

    /** Job E10: the home tile opens check-in, which loads the mobile check-in page. */
    @Test
    public void webCheckIn() throws Exception {
        driver.home().steps("click:llCheckIn", null);
        assertTrue(driver.current() instanceof CheckInActivity);
        assertTrue(driver.texts().startsWith("CHECK-IN"));
        assertEquals("https://www.airline.example/content/airline-mobile/in/en/mobile-checkin?channel=MOB", loadedUrl());
    }

    /** Job E11: flight status by route: airports picked from the stored network open today's status page for the route. */
    @Test
    public void flightStatusByRoute() throws Exception {
        driver.home().steps("click:llFlightStatus;click:flightstatus_et_rq2_departure_city;click:New Delhi (DEL);"
                + "click:flightstatus_et_rq2_arrival_city;click:Bengaluru (BLR);click:flightstatus_button_findflight", null);
        assertTrue(driver.current() instanceof WebviewActivity);
        assertEquals("https://www.airline.example/content/airline-mobile/in/en/flight-status?departureStation=DEL&arrivalStation=BLR&flightDate="
                + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()) + "&channel=mobile", driver.current().getIntent().getStringExtra(AnalyticsConstants.URL_KEY));
    }

    /** Job E11: flight status by number refuses a malformed number and an incomplete form, and takes a valid one; back leaves its page at once. */
    @Test
    public void flightStatusByNumber() throws Exception {
        driver.home().steps("click:llFlightStatus;click:flightstatus_button_findflight", null);
        assertTrue(driver.texts().contains("Please fill proper details"));
        driver.steps("click:close;click:flightstatus_et_rq1_departure_city;click:New Delhi (DEL);type:flightstatus_et_rq2_flight_number=1234;"
                + "click:flightstatus_button_findflight", null);
        assertTrue(driver.texts().contains("please enter correct flight number"));
        driver.steps("click:close;type:flightstatus_et_rq2_flight_number=801", null);
        driver.find("flightstatus_button_findflight").performClick();
        driver.settle(100); // the page opens; its content is added a second later
        assertTrue(driver.current().getIntent().getStringExtra(AnalyticsConstants.URL_KEY).contains("departureStation=DEL&flightDate="));
        assertTrue(driver.current().getIntent().getStringExtra(AnalyticsConstants.URL_KEY).endsWith("&flightNumber=801&channel=mobile"));
        driver.steps("back", null); // within the second before the page is added
        assertTrue(driver.current() instanceof FlightStatusActivity);
    }

    /** Job E12: the drawer's Flight Schedule opens the schedule page. */
    @Test
    public void flightSchedule() throws Exception {
        driver.home();
        driver.menu("Flight Schedule");
        assertTrue(driver.current() instanceof FlightScheduleActivity);
        assertEquals("https://www.airline.example/content/airline-mobile/in/en/plantravel/flightschedule", loadedUrl());
    }

    /** Job E13: sign-up's scan opens the scanner; a boarding pass it sees fills the sign-up names. */
    @Test
    public void scanBoardingPassIntoSignUp() throws Exception {
        driver.home();
        driver.menu("Log in / Sign up");
        driver.steps("click:act_auth_tv_create", null);
        Activity signup = driver.current();
        assertTrue(signup instanceof SignupActivity);
        driver.steps("click:imgScan_quickenrolment", null);
        Activity scanner = driver.current();
        assertTrue(scanner instanceof BarcodeScanActivity);

        Barcode pass = new Barcode();
        pass.rawValue = "M1RAO/ASHA EABC123 DELBOMUK 0801 020Y004A0001 100 >5180 0E2281000000000";
        SparseArray<Barcode> seen = new SparseArray<>();
        seen.put(0, pass);
        processor(scanner).receiveDetections(new Detector.Detections<>(seen, new Frame.Metadata(), true));
        driver.settle(300);
        assertTrue(scanner.isFinishing());
        assertEquals(pass.rawValue, shadowOf(scanner).getResultIntent().getStringExtra("value"));
        // The driver follows started activities but hands no results back: done here as the system would.
        shadowOf(signup).receiveResult(new android.content.Intent(signup, BarcodeScanActivity.class), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        driver.settle(300);
        assertEquals("ASHA", ((android.widget.EditText) driver.find("quickenrolment_firstname")).getText().toString());
        assertEquals("RAO", ((android.widget.EditText) driver.find("activity_signup_et_lastname")).getText().toString());
    }

    /** The processor the scanner registered with its barcode detector (the camera's frames go to it). */
    @SuppressWarnings("unchecked")
    private static Detector.Processor<Barcode> processor(Activity scanner) throws Exception {
        Field detector = BarcodeScanActivity.class.getDeclaredField("barcodeDetector");
        detector.setAccessible(true);
        for (Field f : Detector.class.getDeclaredFields()) {
            if (f.getType() == Detector.Processor.class) {
                f.setAccessible(true);
                return (Detector.Processor<Barcode>) f.get(detector.get(scanner));
            }
        }
        throw new AssertionError("no processor");
    }

    private String loadedUrl() {
        return shadowOf((WebView) driver.current().findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
