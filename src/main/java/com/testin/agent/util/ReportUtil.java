/*
 * Turns a CrashInfo into JSON. buildExceptionContent fills the common fields, buildSubmitContent
 * adds the shared report timestamp from GeneralUtil, and saveCrash adds the crash type and hands
 * the object to CrashStore. Any JSONException on a put is swallowed, so each method returns an
 * object, which may have fewer fields.
 */
package com.testin.agent.util;

import android.content.Context;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.CrashStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {

	/**
	 * Keeps the crash, with its report type, in the device's crash store.
	 */
	public static void saveCrash(Context context, CrashInfo crashInfo) {
		JSONObject crash = buildExceptionContent(crashInfo);
		try {
			// The type is added only on this storing path; buildSubmitContent does not add it.
			crash.put("type", crashInfo.getType());
		} catch (JSONException e) {
		}
		new CrashStore(context).saveCrash(crash);
	}

	public static JSONObject buildSubmitContent(CrashInfo crashInfo) {
		JSONObject content = buildExceptionContent(crashInfo);
		try {
			content.put("ts", GeneralUtil.getTimestamp());
		} catch (JSONException e) {
		}
		return content;
	}

	public static JSONObject buildExceptionContent(CrashInfo crashInfo) {
		JSONObject content = new JSONObject();
		try {
			// The keys are short: et is the error type, rs the reason, info the info and ct the
			// crash time. If one put throws, the puts after it are skipped.
			content.put("et", crashInfo.getErrorType());
			content.put("rs", crashInfo.getReason());
			content.put("info", crashInfo.getInfo());
			content.put("ct", crashInfo.getTime());
		} catch (JSONException e) {
		}
		return content;
	}
}
