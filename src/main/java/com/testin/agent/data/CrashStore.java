/*
 * Keeps crash reporter state in a private preferences file: a flag saying whether the app info has
 * been reported, and a JSON array of saved crash objects. getAppInfo builds the app info report
 * while the flag is unset. onReportSuccess sets the flag and onReportFailure clears it, so after a
 * failure getAppInfo builds the report again.
 */
package com.testin.agent.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.testin.agent.report.ReportBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the crash reporter keeps on the device: whether the app info has been reported, and the
 * crashes it could not report.
 */
public class CrashStore {
	private static final String PREFS_NAME = "testin_crash_store";
	private static final String KEY_APP_INFO_REPORTED = "app_info_reported";
	private static final String KEY_CRASHES = "crashes";

	private final Context context;
	private final SharedPreferences prefs;

	public CrashStore(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The app's info as a report, or null once it has been reported.
	 */
	public ReportBuilder getAppInfo() {
		if (prefs.getBoolean(KEY_APP_INFO_REPORTED, false)) {
			return null;
		}
		try {
			JSONObject content = new JSONObject();
			content.put("pn", context.getPackageName());
			// getPackageInfo can throw NameNotFoundException. Any exception here makes getAppInfo
			// return null, the same result as when the info is already reported.
			content.put("vn", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			content.put("dm", Build.MODEL);
			content.put("os", Build.VERSION.RELEASE);
			ReportBuilder builder = new ReportBuilder();
			builder.setType("appinfo");
			builder.setContent(content);
			return builder;
		} catch (Exception e) {
			return null;
		}
	}

	public void onReportSuccess(int id) {
		prefs.edit().putBoolean(KEY_APP_INFO_REPORTED, true).apply();
	}

	public void onReportFailure(int id) {
		prefs.edit().putBoolean(KEY_APP_INFO_REPORTED, false).apply();
	}

	public void saveCrash(JSONObject crash) {
		try {
			// If the stored value is not a JSON array, this parse throws. The catch then replaces
			// it with a new array holding only this crash, and the earlier entries are dropped.
			JSONArray crashes = new JSONArray(prefs.getString(KEY_CRASHES, "[]"));
			crashes.put(crash);
			prefs.edit().putString(KEY_CRASHES, crashes.toString()).apply();
		} catch (JSONException e) {
			prefs.edit().putString(KEY_CRASHES, new JSONArray().put(crash).toString()).apply();
		}
	}

}
