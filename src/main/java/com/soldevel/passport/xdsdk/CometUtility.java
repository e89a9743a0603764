/*
 * Holds two static helpers. One opens a URI in whatever app handles a view intent. The other saves
 * the SDK language id and sets the SDK locale from it.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

public class CometUtility {

	public static void startBrower(Context ctx, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// This flag lets the call start an activity from any Context, not only from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Keeps the SDK's language id (tw, en, jp, kr, ...) for its screens and strings.
	 */
	public static void setLanguage(Activity ctx, String langID) {
		LogUtil.d("SDK CometUtility", "setLanguage " + langID);
		SP.putString(ctx, Constants.LANGUAGE, langID);
		CometOptions.lang = LocaleConfigurationWrapper.getLocale(langID);
	}
}
