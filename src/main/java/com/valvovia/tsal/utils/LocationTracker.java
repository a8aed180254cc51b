/*
 * Reads the device's last known position, preferring the network provider and falling back to GPS,
 * and exposes it through getLatitude and getLongitude. Each provider read also registers this
 * object for updates. Failures of any kind are swallowed, leaving the earlier values in place.
 */
package com.valvovia.tsal.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The location is read by updateLocation, which the constructor calls. onLocationChanged only
 * unregisters the listener, so latitude and longitude change only when updateLocation runs again.
 */
public class LocationTracker extends Service implements LocationListener {

    /**
     * Must be an Activity when location permission is missing, because updateLocation casts it to
     * request permissions.
     */
    private final Context context;
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    /**
     * Set true once either provider is enabled; nothing in this class sets it back to false.
     */
    boolean canGetLocation = false;

    Location location; // location
    /**
     * Cached coordinates, 0.0 until a fix has been read.
     */
    double latitude; // latitude
    double longitude; // longitude
    protected LocationManager locationManager;

    public LocationTracker(Context context) {
        this.context = context;
        updateLocation();
    }

    public boolean getCanGetLocation() {
        return canGetLocation;
    }

    /**
     * Takes the value from the stored Location when there is one, and otherwise returns the cached
     * value, which stays 0.0 if no fix was ever found.
     */
    public double getLatitude() {
        if (location != null) {
            latitude = location.getLatitude();
        }
        return latitude;
    }

    @SuppressLint("MissingPermission")
    public Location updateLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGpsEnabled || isNetworkEnabled) {
                this.canGetLocation = true;

                if (isNetworkEnabled) {
                    // Updates are requested at most every 60000 ms (1000 * 60 * 1) and after at
                    // least 10 m of movement.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 1, 10, this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                //get the location by gps
                if (isGpsEnabled) {
                    // GPS is consulted only when the network provider gave no fix.
                    if (location == null) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 101 comes back to the activity's permission callback.
                            // The method does not wait for it. Without permission the update
                            // request below throws SecurityException, which the outer catch
                            // swallows.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);


                        }
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60 * 1, 10, this);
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            //nop
        }
        return location;
    }

    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }
        return longitude;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is not supported.
        return null;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stops further updates after the first callback; the new fix passed in is not stored.
        locationManager.removeUpdates(this);
    }


}
