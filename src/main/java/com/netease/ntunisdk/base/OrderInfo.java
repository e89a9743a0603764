package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * An order to check: the game's product and order ids, the product id each channel uses in
 * place of the game's (by channel name), and the status the channel reports.
 */
public class OrderInfo {
	private final String productId;
	private final String orderId;
	private final Map<String, String> sdkPids = new HashMap<String, String>();
	private int orderStatus;

	public OrderInfo(String productId, String orderId) {
		this.productId = productId;
		this.orderId = orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}

	public Map<String, String> getSdkPids() {
		return sdkPids;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
}
