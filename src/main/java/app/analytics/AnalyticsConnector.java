package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Every method takes an origin string that identifies the caller and is passed along with the call
 * or registration.
 */
@KeepForSdk
public interface AnalyticsConnector {
	/**
	 * Interface for analytics listener that can listen to Firebase Analytics events.
	 */
	@KeepForSdk
	public interface AnalyticsListener {
		@KeepForSdk
		void onEvent(int type, Bundle bundle);
	}

	/**
	 * Represents a ConnectorListener registration.
	 */
	@KeepForSdk
	public interface ListenerRegistration {}

	/**
	 * Registers an Analytics Connector listener.
	 */
	@KeepForSdk
	ListenerRegistration registerListener(String origin, AnalyticsListener listener);

	/**
	 * Sends a user property event to Analytics.
	 */
	@KeepForSdk
	void setUserProperty(String origin, String name, Object value);

	/**
	 * Sends an event to Analytics for logging.
	 */
	@KeepForSdk
	void logEvent(String origin, String name, Bundle params);
}
