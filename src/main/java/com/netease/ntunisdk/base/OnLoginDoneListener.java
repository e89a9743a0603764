/*
 * Callback told the result code when a channel's login ends.
 */
package com.netease.ntunisdk.base;

public interface OnLoginDoneListener {
	void loginDone(int code);
}
