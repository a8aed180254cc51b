/*
 * Each method builds a fresh HashMap of Object values for the Adobe call, so the library never
 * holds a caller's map. The key-value, category and page-code helpers all funnel into
 * trackStateWithData or trackActionWithData.
 */
package com.valvovia.tsal.utils;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends screen states and user actions with their context data to the Adobe Mobile analytics
 * library. The category and user id of the screen calls travel as context data.
 */
public class AnalyticsTracker {

	public static void trackState(String state) {
		Analytics.trackState(state, new HashMap<String, Object>());
	}

	public static void trackStateWithData(Map<String, String> data, String state) {
		// Copying widens the String values to Object, as the library expects; a null data map
		// makes the HashMap constructor throw.
		Analytics.trackState(state, new HashMap<String, Object>(data));
	}

	public static void trackStateWithKeyValue(String key, String value, String state) {
		Map<String, String> data = new HashMap<>();
		data.put(key, value);
		trackStateWithData(data, state);
	}

	/**
	 * The category goes under the literal key category, and the user id under
	 * AnalyticsConstants.USER_ID_KEY.
	 */
	public static void trackStateWithCategory(String state, String category, String userId) {
		Map<String, String> data = new HashMap<>();
		data.put("category", category);
		data.put(AnalyticsConstants.USER_ID_KEY, userId);
		trackStateWithData(data, state);
	}

	/**
	 * The page name is the tracked state; the page code travels under pagecode.
	 */
	public static void trackWebContainerPage(String pageCode, String pageName) {
		trackStateWithKeyValue("pagecode", pageCode, pageName);
	}

	public static void trackAction(String action) {
		Analytics.trackAction(action, new HashMap<String, Object>());
	}

	public static void trackActionWithData(Map<String, String> data, String action) {
		Analytics.trackAction(action, new HashMap<String, Object>(data));
	}

	public static void trackActionWithKeyValue(String key, String value, String action) {
		Map<String, String> data = new HashMap<>();
		data.put(key, value);
		trackActionWithData(data, action);
	}
}
