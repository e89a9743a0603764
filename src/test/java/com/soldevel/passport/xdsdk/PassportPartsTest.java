/*
 * Tests the passport parts one by one: the terms screens, update dialogs, recovery of an
 * unconfirmed purchase, HttpHelper, trackers, helper rules, hosts and locales. launch starts a
 * local PassportServer whose last three arguments choose the latest and minimum app version and
 * the server's terms flag. Configured swaps chosen string resources by entry name, so a test can
 * change app settings. stop shuts down any server and clears the test store after each test.
 */
package com.soldevel.passport.xdsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;
import com.netease.cwar.AppActivity;
import com.netease.cwar.Await;
import com.netease.ntunisdk.SdkXdglobalTest;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class PassportPartsTest {
	/**
	 * One hour in ms is 3600000. The long literal keeps products such as 30 * 24 * HOUR, which is
	 * 2592000000 and above the int maximum, from overflowing.
	 */
	private static final long HOUR = 3600 * 1000L;
	private final List<String> calls = new ArrayList<String>();
	private PassportServer server;

	/** The sign-in screen with some of the app's settings given other values. */
	public static class Configured extends XDWayLoginActivity {
		/**
		 * The map is static so it is filled before the activity exists. configured clears it
		 * first, so only the pairs from the latest call apply.
		 */
		static final Map<String, String> settings = new HashMap<String, String>();
		private Resources resources;

		@Override
		public Resources getResources() {
			// getResources can be called before a base context is attached. The wrapper is made
			// once a base context exists and is cached from then on.
			if (resources == null && getBaseContext() != null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// An entry name found in settings takes the place of the resource's own
						// string; for example, txwy_show_europe_terms becomes "true".
						return settings.getOrDefault(getResourceEntryName(id), super.getString(id));
					}
				};
			}
			return resources == null ? super.getResources() : resources;
		}
	}

	private AppActivity launch(int latestVersion, int minVersion, boolean showTerms) throws Exception {
		server = new PassportServer(18443, "1001", "cwar-local-key", latestVersion, minVersion, "https://localhost:18443/download", showTerms);
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Takes name, value pairs, so the number of arguments must be even.
	 */
	private Configured configured(String... nameValues) {
		Configured.settings.clear();
		for (int i = 0; i < nameValues.length; i += 2) {
			Configured.settings.put(nameValues[i], nameValues[i + 1]);
		}
		return Robolectric.buildActivity(Configured.class).create().get();
	}

	private int id(String name) {
		// Resolves a view id by its name through the app context of a fresh activity that is built
		// but not set up.
		return XDHelper.getIdentifier(Robolectric.buildActivity(AppActivity.class).get().getApplicationContext(), name, "id");
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
		TestStore.reset();
	}

	@Test
	public void termsScreenAsksForBothBoxesThenSignsIn() throws Exception {
		// With latest version 1 and minimum 1, the server asks for no update.
		AppActivity game = launch(1, 1, false);
		// The sign-in screen is built here by hand. The callback adds "signed in" once sign-in
		// completes.
		SDKTxwyPassport.signIn(game, () -> calls.add("signed in"));
		XDWayLoginActivity login = Robolectric.buildActivity(XDWayLoginActivity.class).setup().get();
		Button agree = login.findViewById(id("btnAgree"));
		assertEquals("Agree", agree.getText().toString());
		// With no box ticked, Agree only shows a toast.
		agree.performClick();
		assertEquals("Please tick both boxes to agree to the terms.", ShadowToast.getTextOfLatestToast());

		// Back asks whether to quit. Ticking both boxes stores the terms agreement at once, before
		// Agree is clicked.
		login.onBackPressed();
		assertEquals("Quit the game?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		((CheckBox) login.findViewById(id("cbTerms1"))).setChecked(true);
		((CheckBox) login.findViewById(id("cbTerms2"))).setChecked(true);
		assertTrue(SP.getBoolean(login, Constants.TERMS_AGREE, false));
		agree.performClick();
		Await.until(() -> !calls.isEmpty());
		assertEquals(100001, SDKTxwyPassport.getPassportInfo(game).uid);
		assertTrue(login.isFinishing());
	}

	@Test
	public void europeTermsNeedTheServerFlagAndAllThreeBoxesThenSignIn() throws Exception {
		// The europe setting alone is not enough: isNeedTerms stays false until the server,
		// launched with its terms flag on, has answered.
		Configured activity = configured("txwy_show_europe_terms", "true");
		assertFalse(Utils.isNeedTerms(activity));
		AppActivity game = launch(1, 1, true);
		Await.until(() -> Utils.isNeedTerms(activity));
		SDKTxwyPassport.signIn(game, () -> calls.add("signed in"));
		Configured login = Robolectric.buildActivity(Configured.class).setup().get();
		CheckBox privacy = login.findViewById(id("cbTerms1"));
		assertEquals("I agree that the publisher processes my data as the privacy policy says", privacy.getText().toString());
		Button confirm = login.findViewById(id("btnAgree"));
		assertEquals("Confirm", confirm.getText().toString());
		privacy.setChecked(true);
		((CheckBox) login.findViewById(id("cbTerms2"))).setChecked(true);
		// With two of the three boxes ticked, Confirm neither shows a toast nor stores the
		// agreement; ticking the third box lets sign-in go ahead.
		confirm.performClick();
		assertNull(ShadowToast.getLatestToast());
		assertFalse(SP.getBoolean(login, Constants.TERMS_AGREE, false));
		((CheckBox) login.findViewById(id("cbTerms3"))).setChecked(true);
		confirm.performClick();
		Await.until(() -> !calls.isEmpty());
		assertEquals(100001, SDKTxwyPassport.getPassportInfo(game).uid);
	}

	@Test
	public void updateDialogOffersCancelUnlessForced() throws Exception {
		// Latest version 2 above minimum 1 gives an optional update with a cancel button, and
		// cancel starts nothing. The wait is for more than one shown dialog because the dialog
		// shown at launch is counted too.
		AppActivity game = launch(2, 1, false);
		Await.until(() -> ShadowDialog.getShownDialogs().size() > 1);
		AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
		optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(game).getNextStartedActivity());
		server.stop();

		// Minimum version 2 forces the update: cancel is hidden and OK opens the download URL.
		// Dialogs from both launches are counted, hence the wait for more than three.
		game = launch(2, 2, false);
		Await.until(() -> ShadowDialog.getShownDialogs().size() > 3);
		AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(android.view.View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("https://localhost:18443/download", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void purchaseNotConfirmedIsRemediedAfterSignIn() throws Exception {
		AppActivity game = launch(1, 1, false);
		TestStore.pays(SdkXdglobalTest.GEMS);
		// The store pays, but the listener hears a cancel, and the store keeps one purchase.
		SDKTxwyPassport.payWithProductID(game, SdkXdglobalTest.GEMS.sku, "1", "o9", 3, new SDKTxwyPassport.PaymentListener() {
			@Override
			public void onPayment(SkuDetails skuDetail) {
				calls.add("paid");
			}

			@Override
			public void onCancel() {
				calls.add("cancelled");
			}
		});
		Await.until(() -> !calls.isEmpty());
		BillingClient store = new BillingClient(game, null);
		assertEquals(1, store.queryPurchases().size());

		// After sign-in, the pending purchase is logged as a purchase event and leaves the store,
		// with "cancelled" still before "signed in".
		SP.putBoolean(game, Constants.TERMS_AGREE, true);
		SDKTxwyPassport.signIn(game, () -> calls.add("signed in"));
		Robolectric.buildActivity(XDWayLoginActivity.class).setup();
		Await.until(() -> ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(log -> log.msg.equals("purchase 4 USD")));
		assertTrue(store.queryPurchases().isEmpty());
		assertEquals(List.of("cancelled", "signed in"), calls);
	}

	@Test
	public void httpHelperParsesAnswersAndHonoursTheQueue() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		HttpServer local = HttpServer.create(new InetSocketAddress("localhost", 18093), 0);
		// The handler answers /text with plain text, /missing with a 404, and any other path with
		// a callback( wrapper around JSON that echoes the method and the body.
		local.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = (path.equals("/text") ? "no json here" : "callback({\"ret\":0,\"method\":\"" + exchange.getRequestMethod()
					+ "\",\"body\":\"" + new String(exchange.getRequestBody().readAllBytes()) + "\"}").getBytes();
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		local.start();
		try {
			String url = "http://localhost:18093/";
			// The helpers strip the callback wrapper and return the JSON inside it.
			assertEquals("a=1", HttpHelper.post(url, "a=1", activity).getString("body"));
			assertEquals("b=2", HttpHelper.postByte(url, "b=2".getBytes(), activity).getString("body"));
			assertEquals("GET", HttpHelper.get(url, activity).getString("method"));
			assertEquals("no json here", HttpHelper.getWithString(url + "text", activity));
			// A 404 or a body that is not JSON comes back as an object with ret 1 and httpaction
			// "help", and getWithString also gives that object as text.
			for (JSONObject failed : new JSONObject[] {HttpHelper.post(url + "missing", "", activity), HttpHelper.get(url + "text", activity),
					new JSONObject(HttpHelper.getWithString(url + "missing", activity))}) {
				assertEquals(1, failed.getInt("ret"));
				assertEquals("help", failed.getString("httpaction"));
			}
			// With login state 32204 and a fresh init time, the first postQueue answers ret 32204,
			// and the second call reaches the server and echoes "c=3".
			SP.putString(activity, Constants.LOGIN_STATE, "32204");
			SP.putLong(activity, Constants.INIT_TIME, System.currentTimeMillis());
			assertEquals(32204, HttpHelper.postQueue(url, "c=3", activity).getInt("ret"));
			assertEquals("c=3", HttpHelper.postQueue(url, "c=3", activity).getString("body"));
		} finally {
			local.stop(0);
		}
	}

	@Test
	public void trackersRunOnlyWhenConfigured() {
		// When no tracker keys are set, sign-in logs nothing under the AppsFlyerLib tag.
		ThirdParty.didSignIn(configured());
		assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").isEmpty());
		Configured activity = configured("txwysdk_tyrant", "tdb1", "txwysdk_appflyer", "af1", "txwysdk_firebase", "true");
		SP.putBoolean(activity, Constants.IS_GUEST_LOGIN, true);
		ThirdParty.startUp(activity, "cwar");
		// A payment of 6 is logged to the tyrant tracker as 600. Because the guest sign-in flag is
		// set, the guest recharge flag is set too.
		ThirdParty.paymentSuccess(activity, "gem", 6, "o1", "USD");
		ThirdParty.trackAccount(activity, "3", 20);
		assertTrue(SP.getBoolean(activity, Constants.IS_GUEST_RECHARGE, false));
		assertEquals("onChargeOnlySuccess o1 gem 600 USD", ShadowLog.getLogsForTag("TyrantdbGameTracker").get(2).msg);
		assertEquals(4, ShadowLog.getLogsForTag("AppsFlyerLib").size());
		assertEquals("level_up Bundle[{level=20}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
	}

	@Test
	public void helpersGuardClicksLocaliseAndSpaceReviewAlerts() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// After initLastClickTime, the first check is not a double click, while an immediate
		// second check is.
		XDHelper.initLastClickTime();
		assertFalse(XDHelper.isDoubleClick());
		assertTrue(XDHelper.isDoubleClick());

		SP.putString(activity, Constants.LANGUAGE, "tw");
		assertEquals("更新", XDHelper.getStringByLocale(activity, "MESSAGE_UPDATE_OK"));
		// The toast is requested from a background thread and appears once the main looper has
		// run.
		Thread toast = new Thread(() -> XDHelper.showToastByLocale(activity, "TXWY_PLEASE_CHECK_TERMS"));
		toast.start();
		toast.join();
		Await.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("請勾選兩個選項以同意條款。", ShadowToast.getTextOfLatestToast());

		int shown = ShadowDialog.getShownDialogs().size();
		// Right after Wait, a second call shows nothing. Eight hours later the alert shows and is
		// refused. Of the last two calls, one shows a dialog, giving three new dialogs in all, and
		// the store review flag ends up true.
		XDHelper.showReviewAlert(activity, false);
		ShadowDialog.getLatestDialog().findViewById(id("btnWait")).performClick();
		XDHelper.showReviewAlert(activity, false);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		SP.putLong(activity, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, System.currentTimeMillis() - 8 * HOUR);
		XDHelper.showReviewAlert(activity, false);
		ShadowDialog.getLatestDialog().findViewById(id("btnRefuse")).performClick();
		SP.putLong(activity, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, System.currentTimeMillis() - 30 * 24 * HOUR);
		XDHelper.showReviewAlert(activity, false);
		XDHelper.showReviewAlert(activity, true);
		assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
		assertTrue(SP.getBoolean(activity, Constants.STORE_REVIEW_SDK, false));
	}

	@Test
	public void termsGuestAlertAndNavigationBarRules() {
		Configured activity = configured();
		// Terms are needed until they are agreed. With terms closed in the settings and language
		// kr, they are still needed.
		assertTrue(Utils.isNeedTerms(activity));
		SP.putBoolean(activity, Constants.TERMS_AGREE, true);
		assertFalse(Utils.isNeedTerms(activity));
		Configured closed = configured("txwy_is_open_terms", "false");
		SP.putBoolean(closed, Constants.TERMS_AGREE, false);
		SP.putString(closed, Constants.LANGUAGE, "kr");
		assertTrue(Utils.isNeedTerms(closed));

		// alertGuest is true here with no guest flags set. For a guest who recharged, it is true
		// once and false right after. Seven days and an hour later it is still false, and eight
		// days later it is true again.
		assertTrue(Utils.alertGuest(activity));
		SP.putBoolean(activity, Constants.IS_GUEST_LOGIN, true);
		SP.putBoolean(activity, Constants.IS_GUEST_RECHARGE, true);
		assertTrue(Utils.alertGuest(activity));
		assertFalse(Utils.alertGuest(activity));
		SP.putLong(activity, Constants.GUEST_RECHARGE_ALERT_TIME, System.currentTimeMillis() - 7 * 24 * HOUR - HOUR);
		assertFalse(Utils.alertGuest(activity));
		SP.putLong(activity, Constants.GUEST_RECHARGE_ALERT_TIME, System.currentTimeMillis() - 8 * 24 * HOUR);
		assertTrue(Utils.alertGuest(activity));

		// When the real height equals the shown height, the bar height is 0. A real height 48 px
		// taller gives a positive bar height.
		assertEquals(0, Utils.getNavigationBarHeight(activity));
		shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(activity.getResources().getDisplayMetrics().heightPixels + 48);
		assertTrue(Utils.getNavigationBarHeight(activity) > 0);
	}

	@Test
	public void hostsFallBackInOrder() {
		Configured activity = configured();
		// Without a saved pay host, the host and the pay host are both localhost:18443 and the api
		// is api2. A saved pay host takes precedence, and an empty txwysdk_host setting falls back
		// to passport.example.
		assertEquals("localhost:18443", CometOptions.getHost(activity));
		assertEquals("api2", CometOptions.getApi(activity));
		assertEquals("localhost:18443", CometOptions.getPayHost(activity));
		SP.putString(activity, Constants.PAY_HOST, "pay.saved");
		assertEquals("pay.saved", CometOptions.getPayHost(activity));
		assertEquals("passport.example", CometOptions.getHost(configured("txwysdk_host", "")));
	}

	@Test
	public void localeIdsMapToLocalesAndResources() {
		// "id" maps to the in/ID locale, "jp" to Japan, and an unknown id to English.
		assertEquals(new Locale("in", "ID"), LocaleConfigurationWrapper.getLocale("id"));
		assertEquals(Locale.JAPAN, LocaleConfigurationWrapper.getLocale("jp"));
		assertEquals(Locale.ENGLISH, LocaleConfigurationWrapper.getLocale("xx"));
		Configured activity = configured();
		// getLocaleResource returns resources for the given locale; here they are used to read the
		// traditional Chinese cancel text.
		Resources chinese = LocaleConfigurationWrapper.getLocaleResource(activity, Locale.TRADITIONAL_CHINESE);
		assertEquals("取消", chinese.getString(XDHelper.getIdentifier(activity, "MESSAGE_UPDATE_CANCEL", "string")));
	}
}
