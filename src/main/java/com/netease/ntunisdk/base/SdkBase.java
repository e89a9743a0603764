/*
 * Gives every UniSDK channel a shared string property store and one listener slot for each kind of
 * result. Subclasses implement the abstract calls and report outcomes through the protected done
 * methods. Each done method forwards to the listener the game last set, and drops the result when
 * none is set. Integer props are stored as their decimal text, so they share one map with string
 * props. The activity hooks do nothing here, so a channel overrides only the ones it needs.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of a UniSDK channel: its props and features, the calls a channel serves, and the
 * results it reports, each handed to the listener the game set for it.
 */
public abstract class SdkBase {
	protected Context myCtx;
	protected boolean hasInit = false;
	private final Map<String, String> props = new HashMap<String, String>();
	private final Map<String, Boolean> features = new HashMap<String, Boolean>();

	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderCheckListener;
	private QuerySkuDetailsListener querySkuDetailsListener;
	private OnExtendFuncListener extendFuncListener;
	private OnShareListener shareListener;

	public SdkBase(Context ctx) {
		myCtx = ctx;
	}

	public void setPropStr(String key, String value) {
		props.put(key, value);
	}

	public String getPropStr(String key) {
		return props.get(key);
	}

	public String getPropStr(String key, String defValue) {
		String value = props.get(key);
		return value == null ? defValue : value;
	}

	public void setPropInt(String key, int value) {
		props.put(key, String.valueOf(value));
	}

	/**
	 * A missing key makes parseInt see null and throw, so both absent and non-numeric values give
	 * defValue. For example, "12" gives 12, and "abc" gives defValue.
	 */
	public int getPropInt(String key, int defValue) {
		try {
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public void setFeature(String key, boolean value) {
		features.put(key, value);
	}

	/**
	 * Only a LOGIN_STAT prop whose text parses to 1 counts as logged in. An absent value or any
	 * other value gives false.
	 */
	public boolean hasLogin() {
		return getPropInt("LOGIN_STAT", 0) == 1;
	}

	/**
	 * Removing these three props makes hasLogin return false, because LOGIN_STAT becomes absent.
	 */
	public void resetCommonProp() {
		props.remove("UIN");
		props.remove("SESSION");
		props.remove("LOGIN_STAT");
	}

	public abstract void init(OnFinishInitListener initListener);

	public abstract void login();

	public abstract void logout();

	public abstract void switchAccount();

	public abstract String getLoginSession();

	public abstract String getLoginUid();

	public abstract void checkOrder(OrderInfo order);

	public abstract void openManager();

	public abstract void upLoadUserInfo();

	public abstract void updateAchievement(String achievementId, int step);

	public abstract void querySkuDetails(String itemType, List<String> sku);

	public abstract void extendFunc(String json);

	public abstract void share(ShareInfo shareInfo);

	public abstract String getChannel();

	public abstract String getSDKVersion();

	public abstract String getUniSDKVersion();

	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void sdkOnResume() {
	}

	public void sdkOnStop() {
	}

	/**
	 * Each setter replaces the single listener of its kind. Passing null silences that result.
	 */
	public void setLoginListener(OnLoginDoneListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(OnLogoutDoneListener listener) {
		logoutListener = listener;
	}

	public void setOrderListener(OnOrderCheckListener listener) {
		orderCheckListener = listener;
	}

	public void setQuerySkuDetailsListener(QuerySkuDetailsListener listener) {
		querySkuDetailsListener = listener;
	}

	public void setExtendFuncListener(OnExtendFuncListener listener) {
		extendFuncListener = listener;
	}

	public void setShareListener(OnShareListener listener) {
		shareListener = listener;
	}

	protected void loginDone(int code) {
		if (loginListener != null) {
			loginListener.loginDone(code);
		}
	}

	protected void logoutDone(int code) {
		if (logoutListener != null) {
			logoutListener.logoutDone(code);
		}
	}

	protected void checkOrderDone(OrderInfo order) {
		if (orderCheckListener != null) {
			orderCheckListener.orderCheckDone(order);
		}
	}

	protected void querySkuDetailsDone(List<SkuDetailsInfo> skuDetailsList) {
		if (querySkuDetailsListener != null) {
			querySkuDetailsListener.querySkuDetailsFinished(skuDetailsList);
		}
	}

	protected void extendFuncCall(String json) {
		if (extendFuncListener != null) {
			extendFuncListener.extendFuncCall(json);
		}
	}

	protected void shareFinished(boolean success) {
		if (shareListener != null) {
			shareListener.onShareFinished(success);
		}
	}
}
