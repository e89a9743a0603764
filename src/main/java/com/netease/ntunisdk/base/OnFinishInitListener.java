/*
 * Callback told the result code when a channel's init finishes.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
	void finishInit(int code);
}
