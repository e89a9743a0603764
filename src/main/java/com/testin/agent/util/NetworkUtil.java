/*
 * Two static network helpers: a connectivity check on any given context, and URL building that
 * puts the base URL from AgentState's config in front of a path, so that config must be set before
 * buildUrl runs.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentState;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String buildUrl(String path) {
		return AgentState.config.getBaseUrl() + path;
	}
}
