package com.testin.agent.crash;

import android.content.Context;

/**
 * What the crash reporter runs with: the application context and the report settings, read
 * from the app's resources by setup().
 */
public class AgentState {
	public static Context appContext;
	public static Config config;

	public static class Config {
		private final String baseUrl;
		private final boolean reportOnlyWifi;

		Config(String baseUrl, boolean reportOnlyWifi) {
			this.baseUrl = baseUrl;
			this.reportOnlyWifi = reportOnlyWifi;
		}

		public String getBaseUrl() {
			return baseUrl;
		}

		public boolean isReportOnlyWifi() {
			return reportOnlyWifi;
		}
	}

	public static void setup(Context context) {
		appContext = context.getApplicationContext();
		config = new Config(
				appContext.getString(appContext.getResources().getIdentifier("testin_base_url", "string", appContext.getPackageName())),
				appContext.getResources().getBoolean(appContext.getResources().getIdentifier("testin_report_only_wifi", "bool", appContext.getPackageName())));
	}
}
