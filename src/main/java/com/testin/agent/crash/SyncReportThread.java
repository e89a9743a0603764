/*
 * Makes one CrashHandler.submitCrash call on its own thread. The four-argument constructor tags
 * the report TYPE_SUBMIT. A subclass passes its own CrashInfo through the second constructor.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;

/**
 * Submits a crash; reportSync waits for it.
 */
class SyncReportThread extends Thread {
	private final CrashHandler handler;
	private final CrashInfo crashInfo;

	SyncReportThread(CrashHandler handler, int type, String reason, String info) {
		this(handler, new CrashInfo(CrashInfo.TYPE_SUBMIT, type, reason, info));
	}

	SyncReportThread(CrashHandler handler, CrashInfo crashInfo) {
		this.handler = handler;
		this.crashInfo = crashInfo;
	}

	@Override
	public void run() {
		CrashHandler.submitCrash(handler, crashInfo);
	}
}
