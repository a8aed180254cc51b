package com.valvovia.tsal.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.belnevio.InMobileException;
import com.belnevio.MMEWrapper;
import com.valvovia.tsal.AppDriver;
import com.valvovia.tsal.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.device.MmeDataReporter;

/**
 * Jobs F1 and F2: the device-risk SDK run from the app. The server keys' signature check stays in
 * force (no key is made for it), so setup is refused and each run reports its failure back.
 */
@RunWith(AppTestRunner.class)
public class DeviceRiskTest {

    /** Job F1: the splash screen starts the SDK; setup is refused at the server-key check and the app stores false. */
    @Test
    public void startAtLaunchGoesThroughSetupAndStoresTheResult() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            SharedPreferences prefs = driver.app.getSharedPreferences("vistara_prefs", 0);
            driver.launch();
            for (int i = 0; i < 100 && !prefs.contains("accertify_value"); i++) driver.settle(100);
            assertFalse(prefs.getBoolean("accertify_value", true));

            InMobileException refused = call(driver, true);
            assertEquals("Failed to verify the server keys", refused.getMessage());
            assertTrue(trace(refused).contains("app.di.DeviceRegistrar.initialize"));
        } finally {
            driver.stop();
        }
    }

    /** Job F2: device data goes through SdkCoordinator.sendLogs, which refuses an unset device; the app stores " ". */
    @Test
    public void deviceDataReachesSendLogsAndReportsBack() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            SharedPreferences prefs = driver.app.getSharedPreferences("vistara_prefs", 0);
            new MmeDataReporter().sendDeviceData(driver.app);
            for (int i = 0; i < 100 && !prefs.contains("accertify_transid"); i++) driver.settle(100);
            assertEquals(" ", prefs.getString("accertify_transid", null));

            InMobileException refused = call(driver, false);
            assertEquals("The device is not initialized", refused.getMessage());
            assertTrue(trace(refused).contains("app.di.SdkCoordinator$sendLogs"));
        } finally {
            driver.stop();
        }
    }

    /** The exception that MMEWrapper's start or sendDeviceData reports to its callback. */
    private static InMobileException call(AppDriver driver, boolean start) throws Exception {
        InMobileException[] got = new InMobileException[1];
        if (start) MMEWrapper.INSTANCE.start(driver.app, (ok, map, e) -> got[0] = e);
        else MMEWrapper.INSTANCE.sendDeviceData(driver.app, (ok, map, e) -> got[0] = e);
        for (int i = 0; i < 100 && got[0] == null; i++) driver.settle(100);
        return got[0];
    }

    private static String trace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
