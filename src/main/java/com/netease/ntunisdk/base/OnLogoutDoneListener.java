/*
 * Callback told the result code when a channel's logout ends.
 */
package com.netease.ntunisdk.base;

public interface OnLogoutDoneListener {
	void logoutDone(int code);
}
