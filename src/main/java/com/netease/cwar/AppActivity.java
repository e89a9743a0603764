package com.netease.cwar;

import android.os.Bundle;

import com.pelriren.luagame.LCActivity;

/**
 * The launcher: the game shell with this app's alarm receiver.
 */
public class AppActivity extends LCActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Class getAlarmReceiverClass() {
		return AlarmReceiver.class;
	}
}
