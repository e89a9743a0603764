/*
 * Stand-in for Firebase Messaging: logs what it is given, nothing more.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public void setAutoInitEnabled(boolean enable) {
		Log.i("FirebaseMessaging", "setAutoInitEnabled " + enable);
	}
}
