/*
 * Stand-in for Firebase Analytics, with the event and parameter names used: logs what it is
 * given, nothing more.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";

	public static class Event {
		public static final String LOGIN = "login";
		public static final String LEVEL_UP = "level_up";
		public static final String TUTORIAL_COMPLETE = "tutorial_complete";
		public static final String UNLOCK_ACHIEVEMENT = "unlock_achievement";
	}

	public static class Param {
		public static final String LEVEL = "level";
		public static final String ACHIEVEMENT_ID = "achievement_id";
	}

	public static FirebaseAnalytics getInstance(Context context) {
		return new FirebaseAnalytics();
	}

	public void logEvent(String name, Bundle params) {
		Log.i(TAG, name + " " + params);
	}
}
