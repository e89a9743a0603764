/*
 * Sends the game's events to the Facebook app events logger through one shared instance. Each
 * method logs one standard event, with or without parameters, through a new logger made for the
 * given activity. activateApp and deactivateApp pass the app's activation and deactivation on to
 * the library.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Logs the game's events to Facebook app events.
 */
public class FacebookHelper {
	private static final FacebookHelper MODEL = new FacebookHelper();

	public static FacebookHelper model() {
		return MODEL;
	}

	private void log(Activity ctx, String eventName, Bundle params) {
		AppEventsLogger.newLogger(ctx).logEvent(eventName, params);
	}

	public void completedRegistration(Activity ctx) {
		log(ctx, "fb_mobile_complete_registration", null);
	}

	public void trackAccount(Activity ctx, String svrid, Integer level) {
		Bundle params = new Bundle();
		params.putString("server", svrid);
		// String.valueOf turns a null level into the text "null" instead of failing.
		params.putString("fb_level", String.valueOf(level));
		log(ctx, "fb_mobile_level_achieved", params);
	}

	public void onChargeSuccess(Activity ctx, Integer price, String cur) {
		// A null price fails when it is unboxed, and Currency.getInstance throws for a code that
		// is not ISO 4217. The price is logged as a whole number.
		AppEventsLogger.newLogger(ctx).logPurchase(BigDecimal.valueOf(price), Currency.getInstance(cur));
	}

	public void evtCompletedTutorial(Activity ctx) {
		log(ctx, "fb_mobile_tutorial_completion", null);
	}

	public void evtUnlockedAchievement(Activity ctx, String description) {
		Bundle params = new Bundle();
		params.putString("fb_description", description);
		log(ctx, "fb_mobile_achievement_unlocked", params);
	}

	public void appEventNameRated(Activity ctx) {
		log(ctx, "fb_mobile_rate", null);
	}

	public void activateApp(Activity ctx) {
		AppEventsLogger.activateApp(ctx);
	}

	public void deactivateApp(Activity ctx) {
		AppEventsLogger.deactivateApp(ctx);
	}
}
