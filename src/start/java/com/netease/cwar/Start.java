package com.netease.cwar;

import com.pelriren.luagame.LCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches AppActivity under Robolectric, the app's host here, and prints what the
 * app reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		System.out.println("app name:      " + LCActivity.getAppName());
		System.out.println("udid:          " + LCActivity.getUdid());
		System.out.println("device model:  " + LCActivity.getDeviceModel());
		System.out.println("memory (MB):   " + LCActivity.getSystemMemory());
		System.out.println("network:       " + LCActivity.getNetworkStatus() + " / " + LCActivity.getNetworkState());
	}
}
