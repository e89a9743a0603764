/*
 * Stand-in for Google Play billing: a purchase the store holds until it is consumed.
 */
package com.android.billingclient.api;

public class Purchase {
	public final String sku;
	public final String orderId;
	public final String purchaseToken;
	public final String developerPayload;

	Purchase(String sku, String orderId, String purchaseToken, String developerPayload) {
		this.sku = sku;
		this.orderId = orderId;
		this.purchaseToken = purchaseToken;
		this.developerPayload = developerPayload;
	}
}
