/*
 * Stand-in for TapDB's TyrantdbGameTracker: logs what it is given, nothing more.
 */
package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

public class TyrantdbGameTracker {
	private static final String TAG = "TyrantdbGameTracker";

	public enum TGTUserType {
		TGTTypeRegistered
	}

	public enum TGTUserSex {
		TGTSexMale, TGTSexFemale, TGTSexUnknown
	}

	public static void setHost(String host) {
		Log.i(TAG, "setHost " + host);
	}

	public static void init(Activity activity, String appId, String channel, String version, boolean request) {
		Log.i(TAG, "init " + appId + " " + channel);
	}

	public static void setUser(String userId, TGTUserType type, TGTUserSex sex, int age, String name) {
		Log.i(TAG, "setUser " + userId + " " + type + " " + sex + " " + age + " " + name);
	}

	public static void setServer(String server) {
		Log.i(TAG, "setServer " + server);
	}

	public static void setLevel(int level) {
		Log.i(TAG, "setLevel " + level);
	}

	/**
	 * Only logs, dropping the last two arguments; the real tracker reports the charge to TapDB.
	 */
	public static void onChargeOnlySuccess(String orderId, String product, int amount, String currencyType,
			int virtualCurrencyAmount, String payment) {
		Log.i(TAG, "onChargeOnlySuccess " + orderId + " " + product + " " + amount + " " + currencyType);
	}
}
