package com.netease.cwar;

import com.pelriren.luagame.LCActivity;
import com.testin.agent.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.CrashServer;

/**
 * The start: launches AppActivity under Robolectric, the app's host here, and prints what the
 * app reports, with the stand-in servers running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		CrashServer crashServer = new CrashServer(18091);
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("app name:      " + LCActivity.getAppName());
		System.out.println("udid:          " + LCActivity.getUdid());
		System.out.println("device model:  " + LCActivity.getDeviceModel());
		System.out.println("memory (MB):   " + LCActivity.getSystemMemory());
		System.out.println("network:       " + LCActivity.getNetworkStatus() + " / " + LCActivity.getNetworkState());

		CrashHandler.getInstance(activity).reportSync(0, "a report from the start", "");
		System.out.println("crash server:  " + crashServer.received.get(0)[1]);
		crashServer.stop();
	}
}
