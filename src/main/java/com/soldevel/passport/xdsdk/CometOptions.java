/*
 * Static configuration lookups for a passport SDK. Each getter reads a named key through
 * XDHelper.getThirdParty. When that value is empty, it falls back to a fixed literal, to "", or to
 * a string resource found by name through XDHelper.getIdentifier. The two pay-host getters first
 * check a value saved through SP, so a saved host overrides both config and resource. The class
 * also holds static delegates, a version number and a locale that the whole process shares.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.SP;

import java.util.Locale;

public class CometOptions {
	
	/**
	 * Static, so one sign-in delegate and one payment listener are shared across the process.
	 */
	public static SDKTxwyPassport.SignInDelegete m_signin_delegete;
	public static SDKTxwyPassport.PaymentListener m_payment_delegete;
	public static int version = 8;
	public static String getHost(Activity ctx){
		// The txwysdk_host setting, or the fixed host when it is empty or missing.
		String host = XDHelper.getThirdParty(ctx, ThirdParty.CONFIG_TXWYSDK_HOST);
		if(TextUtils.isEmpty(host)){
			host = "passport.example";
		}
		return host;
	}
	
	public static String getApi(Activity ctx){
		// An empty or missing txwy_api entry yields "api2".
		String api = XDHelper.getThirdParty(ctx, "txwy_api");
		if(TextUtils.isEmpty(api)){
			api = "api2";
		}
		return api;
	}
	public static String getForgetPasswordHost(Activity ctx){
		String forget = XDHelper.getThirdParty(ctx, "txwysdk_forget_password_host");
		// An empty config entry falls back to the string resource named FORGET_PASSWORD_HOST.
		if(forget.length() <= 0){
			forget = ctx.getResources().getString(XDHelper.getIdentifier(ctx, "FORGET_PASSWORD_HOST", "string"));
		}
		return forget;
	}
	
	public static String getPayHost(Activity ctx){
		// Lookup order is the saved PAY_HOST, then the txwysdk_pay_host config, then the PAY_HOST
		// resource. For example, with nothing saved and an empty config entry, the resource string
		// is returned.
		String pay = SP.getString(ctx, Constants.PAY_HOST, "");
		if(pay.length() <= 0){
			pay = XDHelper.getThirdParty(ctx, "txwysdk_pay_host");
			if(pay.length() <= 0){
				pay = ctx.getResources().getString(XDHelper.getIdentifier(ctx, "PAY_HOST", "string"));
			}
		}
		return pay;
	}
	public static String getThirdPayHost(Activity ctx){
		// Same three-step order as getPayHost, using the third-party key names.
		String pay = SP.getString(ctx, Constants.THIRD_PAY_HOST, "");
		if(pay.length() <= 0){
			pay = XDHelper.getThirdParty(ctx, "txwysdk_third_pay_host");
			if(pay.length() <= 0){
				pay = ctx.getResources().getString(XDHelper.getIdentifier(ctx, "THIRD_PAY_HOST", "string"));
			}
		}
		return pay;
	}
    public static String getServiceCenterHost(Activity ctx){
    	String content = XDHelper.getThirdParty(ctx, "txwysdk_service_center_host");
    	if(content.length() <= 0){
    		// An empty config entry falls back to the SERVICE_CENTER_HOST string resource.
    		content = ctx.getResources().getString(XDHelper.getIdentifier(ctx, "SERVICE_CENTER_HOST", "string"));
    	}
    	return content;
    }
    public static String getUserCenterHost(Activity ctx){
    	String content = XDHelper.getThirdParty(ctx, "txwysdk_user_center_host");
    	if(content.length() <= 0){
    		// An empty config entry falls back to the USER_CENTER_HOST string resource.
    		content = ctx.getResources().getString(XDHelper.getIdentifier(ctx, "USER_CENTER_HOST", "string"));
    	}
    	return content;
    }

    /**
     * wegames游戏代码的key名
     */
    private static final String WEGAMES_GAME_CODE="wegames_game_code";
    /**
     * wegames SDK与服务端通信密钥的key名
     */
    private static final String WEGAMES_SECRET="wegames_secret";

	public static String getWegamesGameCode(Activity activity) {
		String ret = XDHelper.getThirdParty(activity, WEGAMES_GAME_CODE);
		// Null or empty both become "", so callers never get null from this getter.
		if(TextUtils.isEmpty(ret)) ret = "";
		return ret;
	}

	public static String getWegamesSecret(Activity activity) {
		String ret = XDHelper.getThirdParty(activity, WEGAMES_SECRET);
		if(TextUtils.isEmpty(ret)) ret = "";
		return ret;
	}
	/**
	 * Null until something assigns it.
	 */
	public static Locale lang;
}
