/*
 * Callback through which a channel passes an extended-function result as JSON.
 */
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
	void extendFuncCall(String json);
}
