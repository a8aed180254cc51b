/*
 * Checks that the application starts under AppTestRunner, returns its name resource and can build
 * an AppCompat text view.
 */
package com.valvovia.tsal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(AppTestRunner.class)
public class SmokeTest {
    @Test
    public void boots() {
        // Getting here means the application's startup finished without throwing.
        Context c = ApplicationProvider.getApplicationContext();
        assertEquals("Valvovia", c.getString(R.string.app_name));
        new androidx.appcompat.widget.AppCompatTextView(c);
    }
}
