/*
 * Serves as the base Android activity for a Cocos2d-x game and adds device, network, notification
 * and URL helpers. onCreate stores the instance in the static s_activity, which getAppName and
 * getNetworkStatus read; the other static network helpers go through getContext instead. The
 * lifecycle overrides keep the screen on and resume the GL surface on each start after a pause. A
 * background trim finishes the activity, and destroying it ends the whole process. Subclasses
 * supply the broadcast receiver class that addNotification and removeNotification schedule and
 * cancel alarms against.
 */
package com.pelriren.luagame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class LCActivity extends Cocos2dxActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so the static helpers that dereference it rely on
	 * an activity existing; getAppName wraps its use in a catch and returns an empty string on
	 * failure.
	 */
	private static LCActivity s_activity = null;
	/**
	 * Set by onPause and never cleared, so every onStart after the first pause resumes the GL
	 * surface view.
	 */
	private boolean _isNeedResume = false;

	public static LCActivity getActivity() {
		return s_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Published here so the static helpers can reach this activity from now on.
		s_activity = this;
		// 获取udid
		OpenUDID_manager.sync(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The static reference is cleared before killProcess on this process's own pid ends the
		// process outright.
		s_activity = null;
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onStart() {
		super.onStart();

		resumeGLSurfaceView();
	}

	private void resumeGLSurfaceView() {
        // On the first start the flag is still false, so the surface is left to the base class;
        // any failure fetching or resuming the view is only printed.
        if (_isNeedResume) {
            try {
				Cocos2dxGLSurfaceView glSurfaceView = this.getGLSurfaceView();

				if (glSurfaceView != null) {
					glSurfaceView.onResume();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		_isNeedResume = true;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled;

		switch (keyCode) {
		// Back is reported as unhandled without calling the superclass, so Cocos2dxActivity's own
		// back-key handling is skipped; every other key goes to the superclass.
		case KeyEvent.KEYCODE_BACK: {
			isHandled = false;
		}
			break;
		default: {
			isHandled = super.onKeyDown(keyCode, event);
		}
			break;
		}

		return isHandled;
	}

	@Override
	public void onTrimMemory(int level) {
		Log.d("LCActivity", String.format("onTrimMemory. level = %d", level));
		super.onTrimMemory(level);

		// Only the exact TRIM_MEMORY_BACKGROUND level finishes the activity, which leads to
		// onDestroy and the process kill; every other level only reaches the superclass.
		if (level == TRIM_MEMORY_BACKGROUND) {
			finish();
		}
	}

	public static String getAppName() {
		String appName = "";
		try {
			// The string is looked up by resource name rather than a generated id, so any package
			// defining app_name works; an unknown name yields id 0, getString then throws, and the
			// catch returns an empty string.
			int stringId = s_activity.getResources().getIdentifier("app_name", "string", s_activity.getPackageName());
			appName = s_activity.getResources().getString(stringId);
		} catch (Exception e) {
			Log.d("LCActivity", String.format("getAppName Exception : %s", e.toString()));
		}
		return appName;
	}

	public static String getUdid() {
		String udid = OpenUDID_manager.getOpenUDID();
		// A null id from OpenUDID_manager is returned as an empty string, so callers never receive
		// null.
		if(udid == null)
			udid = "";
		return udid;
	}

	/***************************
	 ** 手机型号
	 ***************************/
	public static String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker: manufacturer Maker with model Maker M1 returns Maker M1, and
		// with model M1 it also returns Maker M1.
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/***************************
	 ** 手机内存
	 ***************************/
	public static int getSystemMemory() {
		int memorySizeMb = 0;
		String memInfoPath = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(memInfoPath);
			BufferedReader br = new BufferedReader(fr, 8192);
			String firstLine = br.readLine();
			br.close();
			// Only the first line is read, in /proc/meminfo the MemTotal line such as MemTotal:
			// 2048000 kB; splitting on whitespace puts 2048000 at index 1, and integer division by
			// 1024 gives 2000 MB. An IOException leaves the result at 0.
			memorySizeMb = Integer.valueOf(firstLine.split("\\s+")[1]) / 1024;
		} catch (IOException e) {
		}
		return memorySizeMb;
	}

	/***************************
	 ** 判断网络类型
	 ***************************/
	public static String getNetworkStatus() {
		Log.d("LCActivity", "getNetworkStatus");
		// Stays none both when no network is active and when the active one is neither Wi-Fi nor
		// mobile, such as Ethernet.
		String networkType = "none";
		ConnectivityManager connMgr = (ConnectivityManager) s_activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();

			Log.d("LCActivity", String.format("getNetworkStatus. type = %d",
					type));

			if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				networkType = "mobile";
			}
		}

		return networkType;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW for that URI.
	 */
	public void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	public void addNotification(int id, String content, float delaySecond) {
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		Intent mIntent = new Intent(this, getAlarmReceiverClass());
		mIntent.putExtra("id", id);
		mIntent.putExtra("content", content);

		// The alarm is keyed by request code id and receiver class; FLAG_UPDATE_CURRENT makes a
		// repeat call with the same id update the existing PendingIntent's extras, and setting an
		// alarm with it replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The delay is float seconds: 2.5 becomes 2500 ms after the current wall-clock time, and
		// RTC_WAKEUP wakes the device to deliver it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long)(delaySecond * 1000.0f), pendingIntent);
	}

	/**
	 * Must return the same class each call, because removeNotification can only cancel an alarm
	 * whose intent targets the same component.
	 */
	public abstract Class getAlarmReceiverClass();

	public void removeNotification(int id) {
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		// Extras are omitted because PendingIntent matching ignores them; the same class and id as
		// in addNotification are enough to find and cancel that alarm.
		Intent mIntent = new Intent(this, getAlarmReceiverClass());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.cancel(pendingIntent);
	}

	public void bindAlias(String aliasName) {
	}

	public static native void dispatchEvent(String eventName, String params);
	public void dispatchEventEx(final String name, final String data) {
		// The native dispatchEvent is run through queueEvent, so it executes on the GL render
		// thread rather than on the caller's thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				dispatchEvent(name, data);
			}
		});
	}

	// 运营商
	public static String getOperatorName() {
		TelephonyManager manager = (TelephonyManager)LCActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSimOperatorName();
	}

	// 网络连接状态:NONE/WIFI/NETWORK
	public static String getNetworkState() {
		String netName = "NETWORK_NONE";

		ConnectivityManager cm = (ConnectivityManager)LCActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return netName;
		}

		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
		// No active network, or one that is not available, gives NETWORK_NONE.
		if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
			return netName;
		}

		// check connect mode
		NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi wins when its interface is connected or still connecting, even if the active
		// network is a different one.
		if (wifiNetInfo != null) {
			NetworkInfo.State state = wifiNetInfo.getState();
			if (state != null) {
				if (state == NetworkInfo.State.CONNECTED
						|| state == NetworkInfo.State.CONNECTING) {
					return "NETWORK_WIFI";
				}
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager)LCActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Otherwise the radio's network type is mapped to its name; any type not listed, including
		// unknown, gives NETWORK_MOBILE, so an active Ethernet link also ends here.
		int nSubType = telephonyManager.getNetworkType();
		switch (nSubType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				netName = "NETWORK_TYPE_GPRS";
				break;

			case TelephonyManager.NETWORK_TYPE_CDMA:
				netName = "NETWORK_TYPE_CDMA";
				break;

			case TelephonyManager.NETWORK_TYPE_EDGE:
				netName = "NETWORK_TYPE_EDGE";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				netName = "NETWORK_TYPE_EVDO_0";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				netName = "NETWORK_TYPE_EVDO_A";
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS:
				netName = "NETWORK_TYPE_UMTS";
				break;

			case TelephonyManager.NETWORK_TYPE_HSDPA:
				netName = "NETWORK_TYPE_HSDPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPA:
				netName = "NETWORK_TYPE_HSPA";
				break;

			case TelephonyManager.NETWORK_TYPE_HSUPA:
				netName = "NETWORK_TYPE_HSUPA";
				break;

			case TelephonyManager.NETWORK_TYPE_1xRTT:
				netName = "NETWORK_TYPE_1xRTT";
				break;

			case TelephonyManager.NETWORK_TYPE_LTE:
				netName = "NETWORK_TYPE_LTE";
				break;

			case TelephonyManager.NETWORK_TYPE_EHRPD:
				netName = "NETWORK_TYPE_EHRPD";
				break;

			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				netName = "NETWORK_TYPE_EVDO_B";
				break;

			case TelephonyManager.NETWORK_TYPE_HSPAP:
				netName = "NETWORK_TYPE_HSPAP";
				break;

			case TelephonyManager.NETWORK_TYPE_IDEN:
				netName = "NETWORK_TYPE_IDEN";
				break;

			default:
				netName = "NETWORK_MOBILE";
		}

		return netName;
	}

	//===============================
	// 网络是否可以连接
	//===============================
	public static boolean isNetConnected() {
		ConnectivityManager connectivity = (ConnectivityManager)LCActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			// Needs both isConnected and the CONNECTED state; a missing service or network gives
			// false.
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	//===============================
	// Wifi是否可以连接
	//===============================
	public static synchronized boolean isWifiConnected() {
		ConnectivityManager connectivity = (ConnectivityManager)LCActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();

			if (networkInfo != null) {
				int nType = networkInfo.getType();
				// Ethernet counts as Wi-Fi here; the method is synchronized on the LCActivity
				// class, so concurrent callers run it one at a time.
				if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_ETHERNET) {
					return networkInfo.isConnected();
				}
			}
		}

		return false;
	}
}
