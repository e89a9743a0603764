/*
 * Static helpers for the crash agent: a Wi-Fi check that uses the app context held in AgentState,
 * a process-wide timestamp that reports carry, and a converter from a throwable to text. The
 * timestamp is shared static state. It stays 0 until updateTimestamp runs, and getTimestamp only
 * reads it back.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentState;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GeneralUtil {
	private static long timestamp;

	/**
	 * AgentState.appContext must be set before this call. The result is true only when an active
	 * network exists, is connected and is of the Wi-Fi type, so having no network gives false.
	 */
	public static boolean isWifi() {
		ConnectivityManager cm = (ConnectivityManager) AgentState.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Sets the time that reports carry; null means now.
	 */
	public static void updateTimestamp(Long time) {
		timestamp = time == null ? System.currentTimeMillis() : time;
	}

	public static long getTimestamp() {
		return timestamp;
	}

	/**
	 * Prints the whole trace, causes included, into an in-memory writer and returns it as one
	 * string.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
