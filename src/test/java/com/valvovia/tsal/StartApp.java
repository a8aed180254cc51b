package com.valvovia.tsal;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app from its launcher against the stand-in server and carries out the steps in the
 * property "steps" (see README, "Start the app"); prints the texts shown and writes
 * target/screen.png (and target/screen-N.png after step N). Not a test: surefire's default pattern
 * skips it; run it with -Dtest=StartApp.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.server.acceptPayments(Boolean.getBoolean("stub.acceptPayments")); // as the stand-in started on its own: declined unless asked
        try {
            driver.launch().steps(System.getProperty("steps", ""), "target/screen.png");
            if (driver.current() != null) {
                System.out.println("== on " + driver.current().getClass().getSimpleName() + ":\n" + driver.texts());
                driver.screenshot(new File("target/screen.png"));
            }
        } finally {
            driver.stop();
        }
    }
}
