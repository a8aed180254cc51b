/*
 * Routes analytics calls tagged with an origin to one shared AppMeasurementSdk. getInstance builds
 * that instance once under a class lock and, for the default app, forwards each data-collection
 * default change to it. registerListener stores one wrapped AnalyticsListener per accepted origin
 * in listeners, while setUserProperty and logEvent drop any call that fails the zzc checks and
 * pass the rest to the SDK.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.internal.zzc;
import com.google.firebase.analytics.connector.internal.zze;
import com.google.firebase.analytics.connector.internal.zzg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.events.Subscriber;

import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
	@VisibleForTesting
	final Map listeners;
	@VisibleForTesting
	final AppMeasurementSdk appMeasurement;
	/**
	 * Volatile so the unlocked null check in getInstance sees a fully built instance.
	 */
	private static volatile AnalyticsConnector instance;

AnalyticsConnectorImpl(AppMeasurementSdk appMeasurement) {
	Preconditions.checkNotNull(appMeasurement);
	this.appMeasurement = appMeasurement;
	listeners = new ConcurrentHashMap();
}

@KeepForSdk
public static AnalyticsConnector getInstance(FirebaseApp options, Context context, Subscriber eventDispatcher) {
	Preconditions.checkNotNull(options);
	Preconditions.checkNotNull(context);
	Preconditions.checkNotNull(eventDispatcher);
	Preconditions.checkNotNull(context.getApplicationContext());
	if (instance == null)
		synchronized (AnalyticsConnectorImpl.class) {
			// Rechecked under the lock so a thread that waited on it does not build a second
			// instance.
			if (instance == null) {
				Bundle bundle = new Bundle(1);
				if (options.isDefaultApp()) {
					// Runnable::run handles the event on the publishing thread; the handler takes
					// the class lock before reading instance and passes the enabled flag on to the
					// SDK.
					eventDispatcher.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
						boolean enabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
						synchronized (AnalyticsConnectorImpl.class) {
							((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance)).appMeasurement.zza(enabled);
						}
					});
					// Written only for the default app; otherwise the bundle
					// stays empty.
					bundle.putBoolean("dataCollectionDefaultEnabled", options.isDataCollectionDefaultEnabled());
				}
				instance = new AnalyticsConnectorImpl(zzef.zzg(context, null, null, null, bundle).zzd());
			}
		}
	return instance;
}

private boolean hasListener(String str) {
	if (str.isEmpty()) {
		return false;
	}
	if (listeners.containsKey(str) && listeners.get(str) != null) {
		return true;
	}
	return false;
}

@Override
@KeepForSdk
public ListenerRegistration registerListener(String origin, AnalyticsListener listener) {
	Preconditions.checkNotNull(listener);
	// Returns null and stores nothing when the origin fails zzc.zzd, is already registered, or is
	// neither fiam nor clx; for example a second registerListener("clx", l) gets null and the
	// first wrapper stays.
	if (!zzc.zzd(origin)) {
		return null;
	}
	if (hasListener(origin)) {
		return null;
	}
	AppMeasurementSdk appMeasurement = this.appMeasurement;
	Object eventListener = null;
	if ("fiam".equals(origin)) {
		eventListener = new zze(appMeasurement, listener::onEvent);
	} else if ("clx".equals(origin)) {
		eventListener = new zzg(appMeasurement, listener::onEvent);
	}
	if (eventListener == null) {
		return null;
	}
	listeners.put(origin, eventListener);
	return new ListenerRegistration() {};
}

@Override
@KeepForSdk
public void setUserProperty(String origin, String name, Object value) {
	if (!zzc.zzd(origin)) {
		return;
	}
	if (!zzc.zze(origin, name)) {
		return;
	}
	appMeasurement.setUserProperty(origin, name, value);
}

@Override
@KeepForSdk
public void logEvent(String origin, String name, Bundle bundle) {
	// A null bundle becomes an empty one so the checks and the put below have an object to work
	// on.
	if (bundle == null) {
		bundle = new Bundle();
	}
	if (!zzc.zzd(origin)) {
		return;
	}
	if (!zzc.zzb(name, bundle)) {
		return;
	}
	if (!zzc.zza(origin, name, bundle)) {
		return;
	}
	// Only a clx origin logging _ae gets _r set to 1, and it is written into the caller's bundle
	// in place.
	if ("clx".equals(origin) && "_ae".equals(name)) {
		bundle.putLong("_r", 1L);
	}
	appMeasurement.logEvent(origin, name, bundle);
}
}
