/*
 * Callback handed the store product details that a channel's SKU query returned.
 */
package com.netease.ntunisdk.base;

import java.util.List;

public interface QuerySkuDetailsListener {
	void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsList);
}
