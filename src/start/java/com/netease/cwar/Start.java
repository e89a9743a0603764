/*
 * Launches the game activity under Robolectric with a local crash server on port 18091 and a
 * passport server on port 18443. It prints the device facts that LCActivity reports and waits
 * until the SDK init has saved its push content. It then sends one crash report and prints what
 * the crash server got. The servers are created before the activity, so they are listening when
 * setup starts it, and both are stopped at the end so the ports are freed.
 */
package com.netease.cwar;

import com.pelriren.luagame.LCActivity;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.utils.SP;
import com.testin.agent.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.CrashServer;
import server.PassportServer;

/**
 * The start: runs the stand-in servers on this machine, launches AppActivity under Robolectric,
 * the app's host here, and prints what the app reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		CrashServer crashServer = new CrashServer(18091);
		PassportServer passportServer = new PassportServer(18443, "1001", "cwar-local-key", 1, 1, "https://localhost:18443/download", false);
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("app name:      " + LCActivity.getAppName());
		System.out.println("udid:          " + LCActivity.getUdid());
		System.out.println("device model:  " + LCActivity.getDeviceModel());
		System.out.println("memory (MB):   " + LCActivity.getSystemMemory());
		System.out.println("network:       " + LCActivity.getNetworkStatus() + " / " + LCActivity.getNetworkState());

		// Await idles the main looper until the push content saved by init is non-empty. The next
		// call then gives delayed main-thread tasks three more seconds of looper time before the
		// saved values are printed.
		Await.until(() -> !SP.getString(activity, Constants.PUSH_CONTENT, "").isEmpty());
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("UniSDK init:   pay host " + SP.getString(activity, Constants.PAY_HOST, "")
				+ ", push " + SP.getString(activity, Constants.PUSH_CONTENT, ""));

		// The report is read back straight after this call with no wait, which relies on
		// reportSync finishing the send before it returns. Element 1 of the first received entry
		// is what gets printed.
		CrashHandler.getInstance(activity).reportSync(0, "a report from the start", "");
		System.out.println("crash server:  " + crashServer.received.get(0)[1]);
		crashServer.stop();
		passportServer.stop();
	}
}
