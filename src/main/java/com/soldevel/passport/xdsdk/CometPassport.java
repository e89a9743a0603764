package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.soldevel.passport.billing.PayHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.HttpUrlConnectionUtil;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import org.OpenUDID.OpenUDID_manager;
import org.json.JSONObject;

/**
 * The passport client: starts the SDK against the passport server and finishes each sign-in.
 */
public class CometPassport {
	private static final String TAG = "SDK CometPassport";
	private static final CometPassport INSTANCE = new CometPassport();
	Activity mBaseAct;

	public static CometPassport getInstance() {
		return INSTANCE;
	}

	/**
	 * The address of one passport server call.
	 */
	public static String url(Activity ctx, String host, String call) {
		return "https://" + host + "/" + CometOptions.getApi(ctx) + "/" + call;
	}

	/**
	 * The form fields every passport call carries: the app and this device.
	 */
	public static String deviceParams(Activity ctx) {
		return "appid=" + Uri.encode(SP.getString(ctx, Constants.APPID, "")) + "&udid=" + Uri.encode(OpenUDID_manager.getOpenUDID())
				+ "&l=" + Uri.encode(SP.getString(ctx, Constants.LANGUAGE, ""));
	}

	/**
	 * Saves the app id, starts the trackers, then asks the server how this version stands (pay
	 * host, update, queue) and for the push content, off the UI thread.
	 */
	public void init(final Activity ctx, String appid, final String appKey, String fuid) {
		mBaseAct = ctx;
		SP.putString(ctx, Constants.APPID, appid);
		ThirdParty.startUp(ctx, fuid);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String host = CometOptions.getHost(ctx);
				JSONObject answer = HttpHelper.post(url(ctx, host, "init"), deviceParams(ctx)
						+ "&sk=" + Uri.encode(appKey) + "&version=" + UniSdkUtils.getAppVersionCode(ctx), ctx);
				LogUtil.d(TAG, "init: " + answer);
				int ret = answer.optInt("ret", 1);
				SP.putString(ctx, Constants.LOGIN_STATE, String.valueOf(ret));
				if (ret == 32204) {
					SP.putLong(ctx, Constants.INIT_TIME, System.currentTimeMillis());
				} else if (ret == 0) {
					SP.putString(ctx, Constants.PAY_HOST, answer.optString("pay_host"));
					SP.putString(ctx, Constants.SHOW_TERMS_BY_SERVER, answer.optString("show_terms"));
					String updateUrl = answer.optString("update_url");
					if (!TextUtils.isEmpty(updateUrl)) {
						SP.putString(ctx, Constants.UPDATE_URL, updateUrl);
						ctx.runOnUiThread(new ShowUpdateRunnable(CometPassport.this, ctx, answer.optInt("force") == 1));
					}
				}
				HttpUrlConnectionUtil.post(url(ctx, host, "push"), deviceParams(ctx), new PushContentListener(CometPassport.this, ctx));
			}
		}).start();
	}

	/**
	 * Finishes a sign-in with the server's answer: on success the account is saved, the trackers
	 * told and PayHelper set up; on failure the answer's message is shown and nothing is kept.
	 * The delegate is called either way.
	 */
	public void finishSignIn(JSONObject answer) {
		if (answer.optInt("ret", 1) == 0) {
			SP.putInt(mBaseAct, Constants.UID, answer.optInt("uid"));
			SP.putString(mBaseAct, Constants.SESSION, answer.optString("sid"));
			SP.putString(mBaseAct, Constants.USERNAME, answer.optString("username"));
			SP.putBoolean(mBaseAct, Constants.IS_GUEST_LOGIN, answer.optInt("guest") == 1);
			ThirdParty.didSignIn(mBaseAct);
			PayHelper.getInstance(mBaseAct, true).setup(new PayHelperSetupListener(this));
		} else {
			signOut(mBaseAct);
			XDHelper.showToast(mBaseAct, answer.optString("msg"));
		}
		if (CometOptions.m_signin_delegete != null) {
			CometOptions.m_signin_delegete.txwyDidPassport();
		}
	}

	public void signOut(Activity ctx) {
		SP.putInt(ctx, Constants.UID, 0);
		SP.putString(ctx, Constants.SESSION, "");
	}

	/**
	 * The update dialog, shown on the UI thread when the server's init answer carries an update URL:
	 * an optional update offers cancel and update, a forced one update alone.
	 */
	static class ShowUpdateRunnable implements Runnable {
		final CometPassport passport;
		final Activity ctx;
		final boolean force;

		ShowUpdateRunnable(CometPassport passport, Activity ctx, boolean force) {
			this.passport = passport;
			this.ctx = ctx;
			this.force = force;
		}

		@Override
		public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
					.setMessage(XDHelper.getStringByLocale(ctx, "MESSAGE_UPDATE_INFO"))
					.setCancelable(false);
			String update = XDHelper.getStringByLocale(ctx, "MESSAGE_UPDATE_OK");
			if (!force) {
				builder.setNegativeButton(XDHelper.getStringByLocale(ctx, "MESSAGE_UPDATE_CANCEL"), new UpdateCancelListener(this));
			}
			builder.setPositiveButton(update, new UpdateListener(this));
			builder.show();
		}
	}

	static class UpdateCancelListener implements DialogInterface.OnClickListener {
		final ShowUpdateRunnable update;

		UpdateCancelListener(ShowUpdateRunnable update) {
			this.update = update;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	static class UpdateListener implements DialogInterface.OnClickListener {
		final ShowUpdateRunnable update;

		UpdateListener(ShowUpdateRunnable update) {
			this.update = update;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The update button of both dialogs: opens the stored UPDATE_URL in a browser. If no URL
			// was saved, it falls back to an empty string.
			CometUtility.startBrower(this.update.ctx, Uri.parse(SP.getString(this.update.ctx, Constants.UPDATE_URL, "")));
		}
	}

	static class PayHelperSetupListener implements PayHelper.OnSetupPayHelperListener {
		final CometPassport passport;

		PayHelperSetupListener(CometPassport passport) {
			this.passport = passport;
		}

		@Override
		public void onSetupLister(boolean success) {
			// Only after a successful PayHelper setup does it run one remedyOnce(false) pass. A failed
			// setup is only logged.
			if (success) {
				LogUtil.d("SDK CometPassport", "登录回调 ，Payhelper设置成功，开始执行一次补单");
				PayHelper
						.getInstance(this.passport.mBaseAct, false).remedyOnce(false);
			} else {
				LogUtil.d("SDK CometPassport", "登录回调 ，Payhelper设置失败");
			}
		}
	}

	static class PushContentListener implements HttpCallbackModelListener {
		final CometPassport passport;
		final Activity ctx;

		PushContentListener(CometPassport passport, Activity activity) {
			this.passport = passport;
			this.ctx = activity;
		}

		@Override
		public void onFinish(Object data) {
			// Only JSONObject results are kept. Null or any other type is ignored.
			if ((data == null) || (!(data instanceof JSONObject)))
				return;
			String content = ((JSONObject) data).toString();
			LogUtil.d("sdk push", content);
			// Overwrites whatever push content was saved before.
			SP.putString(this.ctx, Constants.PUSH_CONTENT, content);
		}

		@Override
		public void onError(Exception error) {
		}
	}
}
