/*
 * Shows short toasts; the two logging methods have empty bodies and discard their arguments.
 */
package com.valvovia.tsal.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void logWarning(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void showToast(Context context, String message) {
        // Concatenating with "" turns a null message into the text "null".
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }
}
