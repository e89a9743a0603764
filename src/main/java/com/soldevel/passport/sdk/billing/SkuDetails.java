/*
 * Holds one store product as an unchanging value. The constructor sets each field once, and the
 * getter of the same name reads it back. toString gives a one-line summary for logs.
 */
package com.soldevel.passport.sdk.billing;

/**
 * A store product as the passport SDK reports it; the amount is in whole units of the currency.
 */
public class SkuDetails {
	private final String sku;
	private final String type;
	private final String displayPrice;
	private final double amount;
	private final String cur;
	private final String title;
	private final String description;

	public SkuDetails(String sku, String type, String displayPrice, double amount, String cur, String title,
			String description) {
		this.sku = sku;
		this.type = type;
		this.displayPrice = displayPrice;
		this.amount = amount;
		this.cur = cur;
		this.title = title;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getDisplayPrice() {
		return displayPrice;
	}

	/**
	 * The amount comes back exactly as it was passed in. displayPrice keeps the store's own price
	 * text apart from it.
	 */
	public double getAmount() {
		return amount;
	}

	public String getCur() {
		return cur;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String toString() {
		// The summary leaves out the description, so a long store text does not swell the log
		// line.
		return "SkuDetails{sku=" + sku + ", type=" + type + ", price=" + displayPrice + ", amount=" + amount
				+ ", cur=" + cur + ", title=" + title + "}";
	}
}
