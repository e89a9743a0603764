/*
 * Exercises CrashHandler inside a Robolectric AppActivity, with a CrashServer on port 18091
 * recording requests and, in one test, a JDK HttpServer on 18092 refusing them. Each test starts
 * from a cleared singleton and a recording default handler, and builds the activity last, after
 * which handler() expects the default handler to be the CrashHandler. Element 0 of each received
 * entry holds a name such as "submore" and element 1 holds the JSON body.
 */
package com.testin.agent.crash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.netease.cwar.AppActivity;
import com.netease.cwar.Await;
import com.sun.net.httpserver.HttpServer;
import com.testin.agent.data.CrashStore;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.CrashServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	private final List<Throwable> handedOn = new ArrayList<Throwable>();
	private AppActivity activity;
	private CrashServer server;

	@Before
	public void launch() throws Exception {
		// Clearing the static singleton makes the activity set up below build a fresh handler, so
		// no state from an earlier test carries over.
		ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
		CrashHandler.testinHandler = null;
		// Installed before the activity, so the crash handler made during setup passes crashes on
		// to this recorder, as handedOn shows.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		server = new CrashServer(18091);
	}

	@After
	public void stop() {
		// Stopping frees port 18091 for the next test's server.
		server.stop();
	}

	private CrashHandler handler() {
		return (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
	}

	private JSONArray saved() throws Exception {
		// A missing key reads as "[]", so a test that stored nothing sees an empty array.
		return new JSONArray(activity.getSharedPreferences("testin_crash_store", Context.MODE_PRIVATE).getString("crashes", "[]"));
	}

	@Test
	public void uncaughtExceptionIsReportedThenHandedOn() throws Exception {
		// Reset so that the wait below ends only when this async report sets the flag again.
		handler().reported = false;
		handler().reportAsync(3, "earlier", "");
		Await.until(() -> handler().reported);
		assertEquals("appinfo", new JSONArray(server.received.get(0)[1]).getJSONObject(1).getString("type"));
		RuntimeException crash = new RuntimeException("boom");
		handler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(List.of(crash), handedOn);
		assertEquals("submore", server.received.get(1)[0]);
		JSONArray report = new JSONArray(server.received.get(1)[1]);
		assertEquals("submit", report.getJSONObject(0).getString("type"));
		assertTrue(report.getJSONObject(0).getJSONObject("content").getString("rs").contains("boom"));

		int[] testinCalls = {0};
		CrashHandler.testinHandler = () -> testinCalls[0]++;
		// With testinHandler set, a crash goes only to it: handedOn stays at one entry and no
		// third request arrives.
		handler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(1, testinCalls[0]);
		assertEquals(1, handedOn.size());
		assertEquals(2, server.received.size());
	}

	@Test
	public void syncAndAsyncReportsCarryTheAppInfoOnce() throws Exception {
		// Only the first report carries the app info, so the sync one has two elements and the
		// later async one has one; et holds the first argument.
		handler().reportSync(2, "sync reason", "sync info");
		handler().reportAsync(3, "async reason", "async info");
		Await.until(() -> server.received.size() >= 2);
		JSONArray first = new JSONArray(server.received.get(0)[1]);
		JSONArray second = new JSONArray(server.received.get(1)[1]);
		assertEquals(2, first.length());
		assertEquals(2, first.getJSONObject(0).getJSONObject("content").getInt("et"));
		assertEquals("exception", second.getJSONObject(0).getString("type"));
		assertEquals(3, second.getJSONObject(0).getJSONObject("content").getInt("et"));
		assertEquals("async info", second.getJSONObject(0).getJSONObject("content").getString("info"));
		assertEquals(1, second.length());
	}

	@Test
	public void reportExceptionPostsTheStackTrace() throws Exception {
		CrashHandler.reportException(new IllegalStateException("inner"));
		assertEquals("sdkcatch", server.received.get(0)[0]);
		assertTrue(new JSONObject(server.received.get(0)[1]).getString("et").startsWith("java.lang.IllegalStateException: inner"));
	}

	@Test
	public void crashIsSavedWithoutWifiWhenWifiOnlyAndWhenOffline() throws Exception {
		// A second Config argument of true, which the test name ties to wifi-only, keeps this
		// report from the server under Robolectric's default network.
		AgentState.config = new AgentState.Config(AgentState.config.getBaseUrl(), true);
		handler().reportSync(0, "mobile", "");
		ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
		AgentState.config = new AgentState.Config(AgentState.config.getBaseUrl(), false);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		CrashHandler.getInstance(activity).reportSync(0, "offline", "");
		// Neither report reached the server, and both were saved in call order.
		assertTrue(server.received.isEmpty());
		assertEquals("mobile", saved().getJSONObject(0).getString("rs"));
		assertEquals("offline", saved().getJSONObject(1).getString("rs"));
	}

	@Test
	public void refusedReportIsSavedAndAppInfoKeptPending() throws Exception {
		HttpServer refusing = HttpServer.create(new InetSocketAddress("localhost", 18092), 0);
		// Every post under /cpi/crash is answered with {"en":3}, which the handler treats as
		// refused.
		refusing.createContext("/cpi/crash", exchange -> {
			byte[] answer = "{\"en\":3}".getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		refusing.start();
		AgentState.config = new AgentState.Config("http://localhost:18092", false);
		handler().reportSync(0, "refused", "");
		refusing.stop(0);
		assertEquals("refused", saved().getJSONObject(0).getString("rs"));
		// The app info stays in the store for a later report rather than being dropped.
		assertNotNull(new CrashStore(activity).getAppInfo());
	}
}
