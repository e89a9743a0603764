/*
 * Callback handed the order once a channel finishes checking it.
 */
package com.netease.ntunisdk.base;

public interface OnOrderCheckListener {
	void orderCheckDone(OrderInfo orderInfo);
}
