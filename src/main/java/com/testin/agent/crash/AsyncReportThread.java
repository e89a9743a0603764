package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;

/**
 * Reports an exception without holding up the caller.
 */
class AsyncReportThread extends Thread {
	private final CrashHandler handler;
	private final CrashInfo crashInfo;

	AsyncReportThread(CrashHandler handler, int type, String reason, String info) {
		this.handler = handler;
		this.crashInfo = new CrashInfo(CrashInfo.TYPE_EXCEPTION, type, reason, info);
	}

	@Override
	public void run() {
		CrashHandler.submitCrash(handler, crashInfo);
	}
}
