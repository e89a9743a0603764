/*
 * Holds one store product's details as immutable public fields; this is the type the channel's SKU
 * query listener receives.
 */
package com.netease.ntunisdk.base;

/**
 * A store product's details as the game gets them.
 */
public class SkuDetailsInfo {
	public final String productId;
	public final String type;
	public final String price;
	public final String priceAmount;
	public final String currency;
	public final String title;
	public final String description;

	public SkuDetailsInfo(String productId, String type, String price, String priceAmount, String currency,
			String title, String description) {
		this.productId = productId;
		this.type = type;
		this.price = price;
		this.priceAmount = priceAmount;
		this.currency = currency;
		this.title = title;
		this.description = description;
	}

	@Override
	public String toString() {
		// Every field is printed, a null one as the word null, so the string suits logging.
		return "SkuDetailsInfo{productId=" + productId + ", type=" + type + ", price=" + price + ", priceAmount="
				+ priceAmount + ", currency=" + currency + ", title=" + title + ", description=" + description + "}";
	}
}
