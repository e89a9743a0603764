/*
 * Starts the game activity, then installs the crash reporter. It also builds and initialises the
 * UniSDK channel from the passport's configured app id, key and account id. After that, each
 * activity result, permission answer, resume and stop first runs the shell's own handling and is
 * then passed to that channel. The alarm receiver it names is the one that posts scheduled
 * notifications.
 */
package com.netease.cwar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.pelriren.luagame.LCActivity;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.XDHelper;
import com.testin.agent.crash.AgentState;
import com.testin.agent.crash.CrashHandler;

/**
 * The launcher: the game shell with this app's alarm receiver. It sets the crash reporter and
 * the UniSDK channel going, and hands the activity's results and lifecycle to the channel.
 */
public class AppActivity extends LCActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AgentState.setup(this);
		// Installed as the default handler, so it receives uncaught exceptions from every thread
		// of the process.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));

		// init must run before getInst, and the lifecycle forwards below rely on this too, because
		// the holder stays empty until init runs.
		SdkMgr.init(this);
		SdkBase sdk = SdkMgr.getInst();
		// These props are set on the channel before its init is called.
		sdk.setPropStr("APPID", XDHelper.getThirdParty(this, ThirdParty.CONFIG_TXWY_APPID));
		sdk.setPropStr("APP_KEY", XDHelper.getThirdParty(this, ThirdParty.CONFIG_PAYMENT_SK_KEY));
		sdk.setPropStr("CPID", XDHelper.getThirdParty(this, ThirdParty.CONFIG_TXWY_FUID));
		sdk.init(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				Log.i("AppActivity", "UniSDK init finished: " + code);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkMgr.getInst().sdkOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkMgr.getInst().sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkMgr.getInst().sdkOnResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SdkMgr.getInst().sdkOnStop();
	}

	@Override
	public Class getAlarmReceiverClass() {
		return AlarmReceiver.class;
	}
}
