/*
 * Tests the game activity, which the controller field builds and sets up fresh for each test. The
 * tests cover launch state, the GL view's configuration and resume, key and memory handling, the
 * static device and network facts that LCActivity reports, opening a URL, scheduled notifications
 * and events queued on the GL view. Device and network conditions are set through Robolectric
 * shadows just before each LCActivity call, because those calls read the system services at the
 * time they run.
 */
package com.netease.cwar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.pelriren.luagame.LCActivity;

import java.io.BufferedReader;
import java.io.FileReader;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test starts from a freshly
	 * set-up activity.
	 */
	private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
	private final AppActivity activity = controller.get();

	@Test
	public void launchSyncsUdidKeepsScreenOnAndConfiguresGlView() {
		assertSame(activity, LCActivity.getActivity());
		assertFalse(LCActivity.getUdid().isEmpty());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Reads the GL view's config chooser by reflection and checks the sizes field by field:
		// RGB 5-6-5, no alpha, 16-bit depth and 8-bit stencil.
		Object chooser = ReflectionHelpers.getField(activity.getGLSurfaceView(), "mEGLConfigChooser");
		for (String[] size : new String[][] {{"mRedSize", "5"}, {"mGreenSize", "6"}, {"mBlueSize", "5"},
				{"mAlphaSize", "0"}, {"mDepthSize", "16"}, {"mStencilSize", "8"}}) {
			assertEquals(size[0], Integer.parseInt(size[1]), (int) ReflectionHelpers.getField(chooser, size[0]));
		}
	}

	@Test
	public void glViewResumesOnlyOnAStartAfterAPause() {
		assertTrue(activity.getGLSurfaceView().queuedEvents.isEmpty());
		// No event is queued after the first start. A pause, stop and restart then queue exactly
		// one event.
		controller.pause().stop().restart();
		assertEquals(1, activity.getGLSurfaceView().queuedEvents.size());
	}

	@Test
	public void backIsUnhandledAndBackgroundTrimFinishes() {
		// Back returns false, so the key is passed on. TRIM_MEMORY_RUNNING_LOW leaves the activity
		// running, while TRIM_MEMORY_BACKGROUND makes it finish.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		activity.onTrimMemory(Application.TRIM_MEMORY_RUNNING_LOW);
		assertFalse(activity.isFinishing());
		activity.onTrimMemory(Application.TRIM_MEMORY_BACKGROUND);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reportsAppAndDevice() throws Exception {
		assertEquals("Cwar", LCActivity.getAppName());
		// The manufacturer is put in front of the model unless the model already starts with it:
		// "Acme X1" stays as it is, and "X1" becomes "Acme X1".
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Acme X1");
		assertEquals("Acme X1", LCActivity.getDeviceModel());
		ShadowBuild.setModel("X1");
		assertEquals("Acme X1", LCActivity.getDeviceModel());
		// The expected value comes from the first /proc/meminfo line in kB, divided by 1024 with
		// integer division; for example, 2048000 kB gives 2000 MB.
		BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
		int kb = Integer.parseInt(reader.readLine().split("\\s+")[1]);
		reader.close();
		assertEquals(kb / 1024, LCActivity.getSystemMemory());
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperatorName("Carrier");
		assertEquals("Carrier", LCActivity.getOperatorName());
	}

	@Test
	public void reportsNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// With Wi-Fi active, the status is "wifi" and the state is "NETWORK_WIFI".
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertEquals("wifi", LCActivity.getNetworkStatus());
		assertEquals("NETWORK_WIFI", LCActivity.getNetworkState());
		assertTrue(LCActivity.isNetConnected());
		assertTrue(LCActivity.isWifiConnected());

		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// With mobile active and Wi-Fi reported as disconnected, the status is "mobile", the state
		// is the telephony network type name, and the Wi-Fi check is false.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("mobile", LCActivity.getNetworkStatus());
		assertEquals("NETWORK_TYPE_LTE", LCActivity.getNetworkState());
		assertFalse(LCActivity.isWifiConnected());

		NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(ethernet);
		// An active ethernet network gives the status "none", yet the Wi-Fi check answers true for
		// it.
		assertEquals("none", LCActivity.getNetworkStatus());
		assertTrue(LCActivity.isWifiConnected());

		// With no active network at all, the status is "none", the state is "NETWORK_NONE" and the
		// network is not connected.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("none", LCActivity.getNetworkStatus());
		assertEquals("NETWORK_NONE", LCActivity.getNetworkState());
		assertFalse(LCActivity.isNetConnected());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		activity.openUrl("https://example.com/news");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/news", intent.getDataString());
	}

	@Test
	public void notificationIsScheduledPostedAndRemoved() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		// The notification uses id 7 and a delay of 1.5, and the wake-up alarm is set no earlier
		// than before + 1500 ms.
		activity.addNotification(7, "Energy is full", 1.5f);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 1500);

		// Sending the alarm's intent by hand and idling the looper posts the notification under
		// the same id, with the app name as its title and the push drawable as its icon.
		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification posted = shadowOf(notifications).getNotification(7);
		assertEquals("Energy is full", shadowOf(posted).getContentText());
		assertEquals("Cwar", shadowOf(posted).getContentTitle());
		assertEquals(R.drawable.push, posted.getSmallIcon().getResId());

		// Removing the notification by id also leaves no scheduled alarm.
		activity.removeNotification(7);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void dispatchEventExQueuesOnTheGlView() {
		// The event goes onto the GL view's queue instead of running at once.
		activity.dispatchEventEx("onLogin", "{}");
		assertEquals(1, Cocos2dxGLSurfaceView.getInstance().queuedEvents.size());
	}
}
