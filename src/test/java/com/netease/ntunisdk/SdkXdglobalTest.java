/*
 * Tests the SDK channel through SdkMgr's instance against a local passport server. Each listener
 * appends a short line to results, so a test can assert the order of the callbacks. launch resets
 * the pay helper singleton, starts the server, builds the game activity and marks the terms as
 * agreed before any sign-in. stop shuts the server down and clears the test store. signIn runs a
 * call, builds the sign-in activity from the intent that call started, and waits for one more
 * result.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.TestStore;
import com.netease.cwar.AppActivity;
import com.netease.cwar.Await;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.StartupDialog;
import com.soldevel.passport.billing.PayHelper;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PassportServer;

@RunWith(RobolectricTestRunner.class)
public class SdkXdglobalTest {
	/**
	 * This is the product used by the store tests: $4.99 in USD, held as 4990000. Its purchase
	 * event shows up in the log as "purchase 4 USD".
	 */
	public static final ProductDetails GEMS = new ProductDetails("cwar.gem.60", "inapp", "$4.99", 4990000, "USD", "60 gems", "A pouch of gems");
	private final List<String> results = new ArrayList<String>();
	private PassportServer server;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private SdkBase sdk;

	@Before
	public void launch() throws Exception {
		// Clearing the pay helper's static instance keeps an earlier test's helper from being
		// reused.
		ReflectionHelpers.setStaticField(PayHelper.class, "instance", null);
		server = new PassportServer(18443, "1001", "cwar-local-key", 1, 1, "https://localhost:18443/download", false);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		sdk = SdkMgr.getInst();
		sdk.setLoginListener(code -> results.add("login " + code));
		sdk.setLogoutListener(code -> results.add("logout " + code));
		sdk.setOrderListener(order -> results.add("order " + order.getOrderId() + " " + order.getOrderStatus()));
		sdk.setQuerySkuDetailsListener(skus -> results.add("skus " + skus.size()));
		sdk.setExtendFuncListener(json -> results.add(json));
		sdk.setShareListener(success -> results.add("share " + success));
		SP.putBoolean(activity, Constants.TERMS_AGREE, true);
	}

	@After
	public void stop() {
		server.stop();
		TestStore.reset();
	}

	private void signIn(Runnable call) throws InterruptedException {
		// The count is taken before the call, so the wait ends at the first new result. The next
		// started intent is the one the call asked for, and it is used to build the sign-in
		// screen.
		int before = results.size();
		call.run();
		Robolectric.buildActivity(XDWayLoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		Await.until(() -> results.size() > before);
	}

	@Test
	public void initShowsTheSplashUnlessTurnedOff() throws Exception {
		// Init runs at launch. Once the push content is saved, the pay host is localhost:18443 and
		// the push content contains app_1001.
		Await.until(() -> !SP.getString(activity, Constants.PUSH_CONTENT, "").isEmpty());
		assertEquals("localhost:18443", SP.getString(activity, Constants.PAY_HOST, ""));
		assertTrue(SP.getString(activity, Constants.PUSH_CONTENT, "").contains("app_1001"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		int[] code = {-1};
		// With the splash on, the init callback and the saved language only arrive after SHOW_TIME
		// of looper time has passed.
		sdk.setPropStr("LANGUAGE_CODE", "tw");
		sdk.init(c -> code[0] = c);
		ShadowLooper.idleMainLooper(StartupDialog.SHOW_TIME, TimeUnit.MILLISECONDS);
		assertEquals(0, code[0]);
		assertEquals("tw", SP.getString(activity, Constants.LANGUAGE, ""));
		sdk.init(null);
		ShadowLooper.idleMainLooper(StartupDialog.SHOW_TIME, TimeUnit.MILLISECONDS);

		code[0] = -1;
		// SPLASH 0 makes init call back with 0 at once, without any looper time.
		sdk.setPropInt("SPLASH", 0);
		sdk.init(c -> code[0] = c);
		assertEquals(0, code[0]);
		sdk.init(null);
	}

	@Test
	public void loginSucceedsAndSwitchAccountGivesANewSession() throws Exception {
		// Before sign-in, the session is the text "not_login" and the uid is empty.
		assertEquals("not_login", sdk.getLoginSession());
		assertEquals("", sdk.getLoginUid());
		signIn(sdk::login);
		assertEquals(List.of("login 0"), results);
		String session = sdk.getLoginSession();
		assertEquals(SP.getString(activity, Constants.SESSION, ""), session);
		assertEquals("100001", sdk.getLoginUid());

		// Switching account keeps uid 100001 but gives a new session.
		signIn(sdk::switchAccount);
		assertEquals("100001", sdk.getLoginUid());
		assertNotEquals(session, sdk.getLoginSession());

		// The logout result comes third, after the two sign-ins, and it clears both the session
		// and the stored passport info.
		sdk.logout();
		assertEquals("logout 0", results.get(2));
		assertEquals("not_login", sdk.getLoginSession());
		assertNull(SDKTxwyPassport.getPassportInfo(activity));
	}

	@Test
	public void loginRefusedByTheServerReportsCode10() throws Exception {
		// An app id the server does not know gives login code 10 and shows the server's message in
		// a toast.
		SP.putString(activity, Constants.APPID, "9999");
		signIn(sdk::login);
		assertEquals(List.of("login 10"), results);
		assertEquals("unknown app or device", ShadowToast.getTextOfLatestToast());
		assertFalse(sdk.hasLogin());
	}

	@Test
	public void checkOrderPaysWithTheChannelCodeAndCancelsOtherwise() throws Exception {
		// Without a sign-in, the order is reported with status 3 straight away.
		sdk.checkOrder(new OrderInfo(GEMS.sku, "o1"));
		assertEquals(List.of("order o1 3"), results);

		signIn(sdk::login);
		TestStore.pays(GEMS);
		OrderInfo order = new OrderInfo("gem60", "o2");
		order.getSdkPids().put("xdglobal_common", GEMS.sku);
		// Order o2 is mapped to the store product through the xdglobal_common pid and is paid with
		// status 2. Order o3 has no mapping and gets status 3, and that result comes before o2's
		// store answer.
		sdk.checkOrder(order);
		sdk.checkOrder(new OrderInfo("gem60", "o3"));
		Await.until(() -> results.size() == 4);
		assertEquals(List.of("order o1 3", "login 0", "order o3 3", "order o2 2"), results);
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(log -> log.msg.equals("purchase 4 USD")));
	}

	@Test
	public void querySkuDetailsWithAndWithoutProducts() {
		// Before the store lists GEMS, the query gives 0 details. Afterwards the unknown id is
		// dropped and 1 detail comes back.
		sdk.querySkuDetails("inapp", List.of(GEMS.sku));
		TestStore.pays(GEMS);
		sdk.querySkuDetails("inapp", List.of(GEMS.sku, "cwar.none"));
		assertEquals(List.of("skus 0", "skus 1"), results);
	}

	@Test
	public void managerAndBugReportOpenTheAccountPages() {
		// The manager URL takes hostid from USERINFO_HOSTID and fills in a default name when
		// nobody is signed in.
		sdk.setPropStr("USERINFO_HOSTID", "7");
		sdk.openManager();
		Intent manager = shadowOf(activity).getNextStartedActivity();
		assertEquals("account.example.com", manager.getData().getHost());
		assertEquals("7", manager.getData().getQueryParameter("hostid"));
		assertEquals("未登入", manager.getData().getQueryParameter("name"));
		// The BUGREPORT method passed through extendFunc opens the support host.
		sdk.extendFunc("{\"methodId\":\"BUGREPORT\"}");
		assertEquals("support.example.com", shadowOf(activity).getNextStartedActivity().getData().getHost());
	}

	@Test
	public void eventsReachTheTrackers() {
		// Of these calls, only evtCompletedTutorial answers through the extend listener; the
		// unknown method and the text that is not JSON add nothing to results.
		sdk.setPropInt("USERINFO_GRADE", 12);
		sdk.upLoadUserInfo();
		sdk.updateAchievement("a1", 1);
		sdk.extendFunc("{\"methodId\":\"evtCompletedTutorial\"}");
		sdk.extendFunc("{\"methodId\":\"evtTrack\",\"eventName\":\"boss_down\"}");
		sdk.extendFunc("{\"methodId\":\"setLanguage\",\"langID\":\"jp\"}");
		sdk.extendFunc("{\"methodId\":\"unknown\"}");
		sdk.extendFunc("not json");
		assertEquals(List.of("{\"methodId\":\"evtCompletedTutorial\"}"), results);
		// The tutorial flag, the tracked event name and the language are each saved to shared
		// preferences.
		assertEquals(1, SP.getInt(activity, Constants.ROLE_TUTORIAL, 0));
		assertEquals("boss_down", SP.getString(activity, Constants.ROLE_ACHIEVEMENT, ""));
		assertEquals("jp", SP.getString(activity, Constants.LANGUAGE, ""));
		List<String> events = new ArrayList<String>();
		// The first word of each event log line is the event name, and the grade, achievement and
		// tutorial calls must each have logged one.
		ShadowLog.getLogsForTag("AppEventsLogger").forEach(log -> events.add(log.msg.split(" ")[0]));
		assertTrue(events.containsAll(List.of("fb_mobile_level_achieved", "fb_mobile_achievement_unlocked", "fb_mobile_tutorial_completion")));
	}

	@Test
	public void storeReviewEchoesTheChoice() {
		sdk.extendFunc("{\"methodId\":\"storeReview\"}");
		// Clicking the Wait button echoes the request back with the result "onClickWait".
		ShadowDialog.getLatestDialog().findViewById(activity.getResources().getIdentifier("btnWait", "id", activity.getPackageName())).performClick();
		assertEquals(List.of("{\"methodId\":\"storeReview\",\"result\":\"onClickWait\"}"), results);
	}

	@Test
	public void shareReachesEachApp() {
		ShareInfo share = new ShareInfo();
		share.setShareBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		share.setShareChannel(108);
		// With no target app installed, channel 108 answers "share false". Once the three packages
		// are installed, the same share starts a result-expecting intent for the first package,
		// and RESULT_OK answers "share true".
		sdk.share(share);
		for (String pkg : new String[] {"com.facebook.katana", "com.twitter.android", "com.instagram.android"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		sdk.share(share);
		Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.katana", facebook.getPackage());
		shadowOf(activity).receiveResult(facebook, Activity.RESULT_OK, null);

		// Channel 111 shares the text and the link joined by one space.
		share.setShareChannel(111);
		share.setLink("https://cwar.example.com/event");
		share.setText("Join me");
		sdk.share(share);
		assertEquals("Join me https://cwar.example.com/event", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		// A value that is not a link gives "share false".
		share.setLink("not a link");
		sdk.share(share);
		// Channel 121 targets the third package and answers true, while a null share answers
		// false.
		share.setShareChannel(121);
		sdk.share(share);
		assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
		sdk.share(null);
		assertEquals(List.of("share false", "share true", "share true", "share false", "share true", "share false"), results);
	}

	@Test
	public void lifecycleAndChannelFacts() {
		// Pausing, stopping, restarting and resuming logs a deactivate and then an activate after
		// the launch's first activate.
		controller.pause().stop();
		controller.restart().resume();
		List<String> calls = new ArrayList<String>();
		ShadowLog.getLogsForTag("AppEventsLogger").forEach(log -> calls.add(log.msg));
		assertEquals(List.of("activateApp", "deactivateApp", "activateApp"), calls);
		// The permission result is logged with its request code and the number of permissions.
		activity.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
		assertEquals("xdglobal_common", sdk.getChannel());
		assertEquals("permission: request 1 answered for 1 permissions", ShadowLog.getLogsForTag("SDK SDKTxwyPassport").get(0).msg);
	}
}
