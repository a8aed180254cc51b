/* Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no reachable registry serves: only the members the app calls. */
package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    /** As in the SDK, this needs the default FirebaseApp: without it FirebaseApp throws IllegalStateException. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
