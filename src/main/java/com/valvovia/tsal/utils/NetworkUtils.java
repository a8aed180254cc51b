/*
 * Static connectivity checks, plus a helper that shows an error message in a single-button alert
 * dialog.
 */
package com.valvovia.tsal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentManager;

import app.dialog2.AlertDialogFragment;

public class NetworkUtils {
    /**
     * True only for a connected Wi-Fi or mobile network. Any other connected type, no active
     * network, or a missing ConnectivityManager gives false.
     */
    public static boolean isConnectedToWifiOrMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                        return true;
                    else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                        return true;
                } else
                    return false;
            }
        }
        return false;
    }

    /**
     * True for any connected active network, whatever its type; an exception counts as no network.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Shows an alert with an empty title, the given message and a "close" button, added under the
     * tag "dialog".
     */
    public static void showErrorDialog(FragmentManager fragmentManager, String errorMessage) {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newSingleInstance(AlertDialogFragment.DialogType.SINGLE, "", errorMessage, "close");
        alertDialogFragment.show(fragmentManager, "dialog");

    }
}
