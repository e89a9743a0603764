/*
 * Callback told whether a channel's share succeeded.
 */
package com.netease.ntunisdk.base;

public interface OnShareListener {
	void onShareFinished(boolean success);
}
