package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;

/**
 * Reports an exception without holding up the caller.
 */
class AsyncReportThread extends SyncReportThread {

	AsyncReportThread(CrashHandler handler, int type, String reason, String info) {
		super(handler, new CrashInfo(CrashInfo.TYPE_EXCEPTION, type, reason, info));
	}
}
