package com.valvovia.tsal.activitylogin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvovia.tsal.dto.flightAirportPairs2.Book;
import com.valvovia.tsal.net.DataHelper;
import com.valvovia.tsal.net.ResultListener;

import app.database.schema.VistaraDbHelper;
import errors.ApiError;

/**
 * Fetches the airport list and route pairs and saves them in the local database, then stops.
 */
public class AirportListService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataHelper.getInstance(this).fetchBookingConfig(new ResultListener<Book>() {
            @Override
            public void onResult(final Book book) {
                if (book == null) {
                    stopSelf();
                    return;
                }
                // The database write runs off the main thread, as on the splash screen.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VistaraDbHelper.getInstance(AirportListService.this).saveFlightPairs(book);
                        stopSelf();
                    }
                }).start();
            }

            @Override
            public void onError(ApiError error) {
                stopSelf();
            }
        }, AirportListService.class.getSimpleName());
        return START_NOT_STICKY;
    }
}
