/*
 * Stand-in for the AppsFlyer SDK: logs what it is given, nothing more.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public void startTracking(Application application, String devKey) {
		Log.i(TAG, "startTracking " + devKey);
	}

	/**
	 * Only logs; the real SDK sends the event to AppsFlyer.
	 */
	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.i(TAG, eventName + " " + eventValues);
	}
}
