package com.netease.cwar;

import android.os.Bundle;

import com.pelriren.luagame.LCActivity;
import com.testin.agent.crash.AgentState;
import com.testin.agent.crash.CrashHandler;

/**
 * The launcher: the game shell with this app's alarm receiver. It sets the crash reporter going.
 */
public class AppActivity extends LCActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AgentState.setup(this);
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
	}

	@Override
	public Class getAlarmReceiverClass() {
		return AlarmReceiver.class;
	}
}
