package com.android.billingclient.api;

/**
 * Makes the store stand-in list products and pay buys, from the tests alone.
 */
public class TestStore {

	public static void pays(ProductDetails... listed) {
		BillingClient.paysBuys = true;
		for (ProductDetails details : listed) {
			BillingClient.products.put(details.sku, details);
		}
	}

	public static void reset() {
		BillingClient.paysBuys = false;
		BillingClient.products.clear();
		BillingClient.owned.clear();
	}
}
