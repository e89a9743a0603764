package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.soldevel.passport.billing.PayHelper;
import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.HttpUrlConnectionUtil;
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
						ctx.runOnUiThread(new CometPassport$26(CometPassport.this, ctx, answer.optInt("force") == 1));
					}
				}
				HttpUrlConnectionUtil.post(url(ctx, host, "push"), deviceParams(ctx), new CometPassport$33(CometPassport.this, ctx));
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
			PayHelper.getInstance(mBaseAct, true).setup(new CometPassport$32(this));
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
}
