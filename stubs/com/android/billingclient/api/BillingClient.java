/*
 * Stand-in for Google Play's billing client, with only what PayHelper calls. It answers unpaid:
 * it lists no product, every buy ends cancelled and nothing is owned. Only code among the tests
 * fills `products`, sets `paysBuys` or clears `owned`, the store's own state.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
	}

	public interface SetupListener {
		void onSetupFinished(int responseCode);
	}

	public interface ProductDetailsListener {
		void onProductDetailsResponse(int responseCode, List<ProductDetails> details);
	}

	public interface ConsumeListener {
		void onConsumeResponse(int responseCode, String purchaseToken);
	}

	static final Map<String, ProductDetails> products = new LinkedHashMap<String, ProductDetails>();
	static boolean paysBuys = false;
	static final List<Purchase> owned = new CopyOnWriteArrayList<Purchase>();

	private final PurchasesUpdatedListener listener;

	public BillingClient(Context context, PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public void startConnection(SetupListener setupListener) {
		// Answers OK at once on the calling thread, whereas the real client connects to Play
		// asynchronously and can report failure.
		setupListener.onSetupFinished(OK);
	}

	public void queryProductDetails(List<String> skus, ProductDetailsListener detailsListener) {
		List<ProductDetails> details = new ArrayList<ProductDetails>();
		for (String sku : skus) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku));
			}
		}
		detailsListener.onProductDetailsResponse(OK, details);
	}

	public void launchBillingFlow(Activity activity, String sku, String developerPayload) {
		// Cancels unless a test set paysBuys and listed the sku, whereas the real client opens
		// Play's purchase screen.
		if (!paysBuys || !products.containsKey(sku)) {
			listener.onPurchasesUpdated(USER_CANCELED, null);
			return;
		}
		Purchase purchase = new Purchase(sku, "GPA." + UUID.randomUUID(), UUID.randomUUID().toString(), developerPayload);
		owned.add(purchase);
		List<Purchase> bought = new ArrayList<Purchase>();
		bought.add(purchase);
		listener.onPurchasesUpdated(OK, bought);
	}

	public List<Purchase> queryPurchases() {
		return new ArrayList<Purchase>(owned);
	}

	public void consume(String purchaseToken, ConsumeListener consumeListener) {
		for (Purchase purchase : owned) {
			if (purchase.purchaseToken.equals(purchaseToken)) {
				owned.remove(purchase);
			}
		}
		consumeListener.onConsumeResponse(OK, purchaseToken);
	}
}
