/*
 * Stand-in for the Naver plug SDK's error logger: writes the error to android.util.Log.
 */
package com.naver.plug.android.core.util;

import android.util.Log;

public class ErrorLogger {
	private static final String TAG = "ErrorLogger";

	public static void log(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
