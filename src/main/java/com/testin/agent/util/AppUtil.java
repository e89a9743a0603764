package com.testin.agent.util;

import android.content.Context;

public class AppUtil {

	/**
	 * The report's time limit in ms: shorter on Wi-Fi than on a mobile network.
	 */
	public static int getTimeout(Context context) {
		return GeneralUtil.isWifi() ? 10000 : 30000;
	}
}
