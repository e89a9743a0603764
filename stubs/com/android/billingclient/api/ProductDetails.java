/*
 * Stand-in for Google Play billing: a product the store lists.
 */
package com.android.billingclient.api;

/**
 * Fields are public here; Play Billing's class exposes them through getters.
 */
public class ProductDetails {
	public final String sku;
	public final String type;
	public final String price;
	public final long priceAmountMicros;
	public final String priceCurrencyCode;
	public final String title;
	public final String description;

	public ProductDetails(String sku, String type, String price, long priceAmountMicros, String priceCurrencyCode,
			String title, String description) {
		this.sku = sku;
		this.type = type;
		this.price = price;
		this.priceAmountMicros = priceAmountMicros;
		this.priceCurrencyCode = priceCurrencyCode;
		this.title = title;
		this.description = description;
	}
}
