/*
 * Exposes the passport SDK to the game as static calls, most of which hand on to the xdsdk
 * helpers, the pay helper or the platform. Sign-in and payment store their delegate in
 * CometOptions before they start. The Facebook share keeps its delegate in a static field until
 * handleActivityResult delivers the answer, so the activity must pass its results here. Account
 * pages open in the browser with the saved app id, uid, session and language. Resume and stop are
 * forwarded to the Facebook helper.
 */
package com.soldevel.passport.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.soldevel.passport.billing.PayHelper;
import com.soldevel.passport.sdk.billing.SkuDetails;
import com.soldevel.passport.xdsdk.CometOptions;
import com.soldevel.passport.xdsdk.CometPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.FacebookHelper;
import com.soldevel.passport.xdsdk.ThirdParty;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;

import java.net.URL;
import java.util.List;

/**
 * The passport SDK's face to the game: each call hands on to the xdsdk parts.
 */
public class SDKTxwyPassport {
	private static final String TAG = "SDK SDKTxwyPassport";
	private static final int FEED_REQUEST_CODE = 0x7d01;
	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final String TWITTER_PACKAGE = "com.twitter.android";
	private static final String INSTAGRAM_PACKAGE = "com.instagram.android";
	/**
	 * Holds the single pending share delegate. A second feed started before the first result
	 * arrives replaces it.
	 */
	private static feedDelegete m_feed_delegete;

	public interface SignInDelegete {
		void txwyDidPassport();
	}

	public interface PaymentListener {
		void onPayment(SkuDetails skuDetail);

		void onCancel();
	}

	public interface ProductQueringListener {
		void onQuery(List<SkuDetails> skus);
	}

	public interface storeReviewListener {
		void onClickReview();

		void onClickWait();

		void onClickRefuse();
	}

	public interface feedDelegete {
		void txwyDidFeed(String error);
	}

	public static void setAppInfo(Activity ctx, String appid, String appKey, String fuid) {
		CometPassport.getInstance().init(ctx, appid, appKey, fuid);
	}

	public static void setLanguage(Activity ctx, String langID) {
		CometUtility.setLanguage(ctx, langID);
	}

	public static void signIn(Activity ctx, SignInDelegete delegete) {
		// The delegate is kept in a shared static, so a later sign-in replaces an earlier one that
		// is still waiting.
		CometOptions.m_signin_delegete = delegete;
		ctx.startActivity(new Intent(ctx, XDWayLoginActivity.class));
	}

	/**
	 * The signed-in account, or null when signed out.
	 */
	public static SDKTxwyPassportInfo getPassportInfo(Activity ctx) {
		String sid = SP.getString(ctx, Constants.SESSION, "");
		// A missing or empty session means signed out. The uid falls back to 0 when it is absent.
		return TextUtils.isEmpty(sid) ? null : new SDKTxwyPassportInfo(SP.getInt(ctx, Constants.UID, 0), sid);
	}

	public static void signOut(Activity ctx) {
		CometPassport.getInstance().signOut(ctx);
	}

	public static void payWithProductID(Activity ctx, String productId, String hostId, String orderId, int grade,
			PaymentListener listener) {
		// grade is only logged here.
		LogUtil.d(TAG, "pay " + productId + " for grade " + grade);
		// This listener also receives purchases the store reports later and remedies run with
		// notify, until the next pay replaces it.
		CometOptions.m_payment_delegete = listener;
		PayHelper.getInstance(ctx, false).pay(productId, hostId, orderId);
	}

	public static void queryWithProducts(Activity ctx, List<String> skus, ProductQueringListener listener) {
		PayHelper.getInstance(ctx, false).query(skus, listener);
	}

	public static void userCenter(Activity ctx, String hostId, String name, String version) {
		CometUtility.startBrower(ctx, accountUri(ctx, CometOptions.getUserCenterHost(ctx), hostId, name, version));
	}

	public static void bugReport(Activity ctx, String hostId, String name, String version) {
		CometUtility.startBrower(ctx, accountUri(ctx, CometOptions.getServiceCenterHost(ctx), hostId, name, version));
	}

	/**
	 * A missing saved value is sent as an empty string, or as 0 for the uid. appendQueryParameter
	 * encodes each value.
	 */
	private static Uri accountUri(Activity ctx, String host, String hostId, String name, String version) {
		return Uri.parse("https://" + host).buildUpon()
				.appendQueryParameter("appid", SP.getString(ctx, Constants.APPID, ""))
				.appendQueryParameter("uid", String.valueOf(SP.getInt(ctx, Constants.UID, 0)))
				.appendQueryParameter("sid", SP.getString(ctx, Constants.SESSION, ""))
				.appendQueryParameter("hostid", hostId)
				.appendQueryParameter("name", name)
				.appendQueryParameter("version", version)
				.appendQueryParameter("l", SP.getString(ctx, Constants.LANGUAGE, ""))
				.build();
	}

	public static void trackAccount(Activity ctx, String hostId, int grade) {
		ThirdParty.trackAccount(ctx, hostId, grade);
	}

	public static void evtCompletedTutorial(Activity ctx) {
		ThirdParty.eventCompletedTutorial(ctx);
	}

	public static void evtUnlockedAchievement(Activity ctx) {
		ThirdParty.eventUnlockedAchievement(ctx);
	}

	public static void evtTrack(Activity ctx, String eventName) {
		ThirdParty.evtTrack(ctx, eventName);
	}

	public static void storeReview(Activity ctx, storeReviewListener listener) {
		XDHelper.setStoreReviewListener(listener);
		XDHelper.showReviewAlert(ctx, false);
	}

	/**
	 * Shares the image to the Facebook app, started for a result that handleActivityResult
	 * turns into the delegate's answer.
	 */
	public static void feedWithImage(Activity ctx, Bitmap bitmap, feedDelegete delegete) {
		// If the app is not installed, the delegate is answered at once and nothing is stored.
		if (!Utils.isInstalled(ctx, FACEBOOK_PACKAGE)) {
			delegete.txwyDidFeed("facebook is not installed");
			return;
		}
		m_feed_delegete = delegete;
		ctx.startActivityForResult(shareIntent(ctx, FACEBOOK_PACKAGE, null, bitmap), FEED_REQUEST_CODE);
	}

	public static void twitterFeed(Activity ctx, String msg, URL url, Bitmap bitmap) {
		if (Utils.isInstalled(ctx, TWITTER_PACKAGE)) {
			// The message and URL are joined by one space. Nothing happens when the app is absent.
			ctx.startActivity(shareIntent(ctx, TWITTER_PACKAGE, msg + " " + url, bitmap));
		}
	}

	public static void shareWithInstagram(Activity ctx, Bitmap bitmap) {
		if (Utils.isInstalled(ctx, INSTAGRAM_PACKAGE)) {
			ctx.startActivity(shareIntent(ctx, INSTAGRAM_PACKAGE, null, bitmap));
		}
	}

	private static Intent shareIntent(Activity ctx, String pkg, String text, Bitmap bitmap) {
		// The intent targets only the given package. Its type is image when a bitmap is given, and
		// plain text otherwise.
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType(bitmap == null ? "text/plain" : "image/*");
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (bitmap != null) {
			// The bitmap is saved to the media store to get a URI that can be shared. If that
			// returns null, the intent is sent without the image.
			String image = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, "share", null);
			if (image != null) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
			}
		}
		return intent;
	}

	/**
	 * True when the result was the Facebook share's, which goes to the feed delegate.
	 */
	public static boolean handleActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
		// Any other request code, or a result with no pending feed, is left for the caller to
		// handle.
		if (requestCode != FEED_REQUEST_CODE || m_feed_delegete == null) {
			return false;
		}
		// Only RESULT_OK counts as success; any other result code is reported as cancelled.
		m_feed_delegete.txwyDidFeed(resultCode == Activity.RESULT_OK ? "success" : "cancelled");
		// Cleared after one answer so that a repeated result is not delivered twice.
		m_feed_delegete = null;
		return true;
	}

	public static void onRequestPermissionsResult(Activity ctx, int requestCode, String[] permissions, int[] grantResults) {
		// Only logs the request code and the number of permissions.
		LogUtil.d_permission(TAG, "request " + requestCode + " answered for " + permissions.length + " permissions");
	}

	public static void firebaseMessageSwitch(Activity ctx, boolean on) {
		// Switches automatic initialisation of Firebase messaging on or off.
		FirebaseMessaging.getInstance().setAutoInitEnabled(on);
	}

	public static void onResume(Activity ctx) {
		FacebookHelper.model().activateApp(ctx);
	}

	public static void onStop(Activity ctx) {
		FacebookHelper.model().deactivateApp(ctx);
	}
}
