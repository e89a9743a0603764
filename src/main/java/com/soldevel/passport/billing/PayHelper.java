/*
 * Wraps a store billing client for one activity behind a single instance shared by the process. A
 * purchase can come from the store after pay, or be found still held by remedyOnce. Either way its
 * product is looked up first. Then, on a worker thread, the purchase is sent with its token and
 * order payload to the pay host's verify endpoint. When the host accepts it and the product was
 * found, the purchase is consumed and tracked. The outcome reaches the payment listener on the UI
 * thread as paid or cancelled.
 */
package com.soldevel.passport.billing;

import android.app.Activity;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.HttpHelper;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Buys through the store: each purchase is confirmed by the pay host, then consumed and tracked,
 * and only then reported paid. A purchase the store still holds is confirmed by remedyOnce.
 */
public class PayHelper implements BillingClient.PurchasesUpdatedListener {
	private static final String TAG = "SDK PayHelper";
	private static PayHelper instance;

	public interface OnSetupPayHelperListener {
		void onSetupLister(boolean success);
	}

	private final Activity activity;
	private final BillingClient client;
	/**
	 * Set only by a connection answer, and true only when that answer was OK. pay starts a new
	 * connection while it is false.
	 */
	private boolean setupDone = false;

	private PayHelper(Activity activity) {
		this.activity = activity;
		this.client = new BillingClient(activity, this);
	}

	/**
	 * The helper; renew makes a new one for this activity.
	 */
	public static synchronized PayHelper getInstance(Activity activity, boolean renew) {
		// renew swaps in a new helper, with a new billing client bound to the given activity.
		// Otherwise the first activity stays in use.
		if (instance == null || renew) {
			instance = new PayHelper(activity);
		}
		return instance;
	}

	public void setup(final OnSetupPayHelperListener listener) {
		client.startConnection(new BillingClient.SetupListener() {
			@Override
			public void onSetupFinished(int responseCode) {
				setupDone = responseCode == BillingClient.OK;
				if (listener != null) {
					listener.onSetupLister(setupDone);
				}
			}
		});
	}

	/**
	 * Buys the product; the result goes to CometOptions.m_payment_delegete.
	 */
	public void pay(String productId, String hostId, String orderId) {
		if (!setupDone) {
			setup(null);
		}
		// The payload carries the order and host ids as an encoded query string. For example,
		// order id "A 1" and host "7" give order_id=A%201&host_id=7. verify later appends this
		// string to its request body.
		client.launchBillingFlow(activity, productId, "order_id=" + Uri.encode(orderId) + "&host_id=" + Uri.encode(hostId));
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		if (responseCode == BillingClient.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				// Each purchase is confirmed against the payment listener that is current at this
				// moment, so a later pay call does not redirect it.
				confirm(purchase, CometOptions.m_payment_delegete);
			}
		} else if (CometOptions.m_payment_delegete != null) {
			CometOptions.m_payment_delegete.onCancel();
		}
	}

	/**
	 * Confirms each purchase the store still holds; notify reports them to the pay listener.
	 */
	public void remedyOnce(boolean notify) {
		for (Purchase purchase : client.queryPurchases()) {
			LogUtil.d(TAG, "remedy " + purchase.orderId);
			// With notify false the purchase is still verified and, if accepted, consumed, but no
			// listener is told.
			confirm(purchase, notify ? CometOptions.m_payment_delegete : null);
		}
	}

	public void query(List<String> skus, final SDKTxwyPassport.ProductQueringListener listener) {
		client.queryProductDetails(skus, new BillingClient.ProductDetailsListener() {
			@Override
			public void onProductDetailsResponse(int responseCode, List<ProductDetails> details) {
				if (responseCode != BillingClient.OK) {
					// On a store error the listener gets null instead of a list.
					listener.onQuery(null);
					return;
				}
				List<SkuDetails> skuDetails = new ArrayList<SkuDetails>();
				for (ProductDetails detail : details) {
					skuDetails.add(toSkuDetails(detail));
				}
				listener.onQuery(skuDetails);
			}
		});
	}

	private static SkuDetails toSkuDetails(ProductDetails detail) {
		// Micros are converted to units, so 4990000 becomes 4.99.
		return new SkuDetails(detail.sku, detail.type, detail.price, detail.priceAmountMicros / 1000000.0,
				detail.priceCurrencyCode, detail.title, detail.description);
	}

	/**
	 * Once the store has answered for the purchase's product, has the pay host confirm the
	 * purchase off the UI thread; a confirmed purchase is consumed and tracked, then reported
	 * paid, an unconfirmed one is kept and reported cancelled.
	 */
	private void confirm(final Purchase purchase, final SDKTxwyPassport.PaymentListener listener) {
		List<String> skus = new ArrayList<String>();
		skus.add(purchase.sku);
		query(skus, new SDKTxwyPassport.ProductQueringListener() {
			@Override
			public void onQuery(List<SkuDetails> details) {
				// A failed or empty lookup passes null details, and verify then treats the
				// purchase as unpaid.
				verify(purchase, details != null && !details.isEmpty() ? details.get(0) : null, listener);
			}
		});
	}

	private void verify(final Purchase purchase, final SkuDetails skuDetails, final SDKTxwyPassport.PaymentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject answer = HttpHelper.post(CometPassport.url(activity, CometOptions.getPayHost(activity), "pay/verify"),
						CometPassport.deviceParams(activity) + "&uid=" + SP.getInt(activity, Constants.UID, 0)
								+ "&sid=" + Uri.encode(SP.getString(activity, Constants.SESSION, ""))
								+ "&product_id=" + Uri.encode(purchase.sku) + "&purchase_token=" + Uri.encode(purchase.purchaseToken)
								+ "&" + purchase.developerPayload, activity);
				LogUtil.d(TAG, "pay/verify: " + answer);
				// A missing ret counts as 1, so a purchase is paid only on an explicit 0 with
				// known product details. Anything else leaves the purchase unconsumed, so
				// remedyOnce can find it later.
				final boolean paid = answer.optInt("ret", 1) == 0 && skuDetails != null;
				if (paid) {
					client.consume(purchase.purchaseToken, new BillingClient.ConsumeListener() {
						@Override
						public void onConsumeResponse(int responseCode, String purchaseToken) {
							// Tracking runs when the consume answer arrives, whatever its code,
							// and uses the order id returned by the host.
							ThirdParty.paymentSuccess(activity, purchase.sku, (int) skuDetails.getAmount(),
									answer.optString("order_id"), skuDetails.getCur());
						}
					});
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The result is posted to the UI thread. A null listener, as from
						// remedyOnce(false), means nothing is reported.
						if (listener == null) {
							return;
						}
						if (paid) {
							listener.onPayment(skuDetails);
						} else {
							listener.onCancel();
						}
					}
				});
			}
		}).start();
	}
}
