/*
 * Names the keys that the passport SDK's state is kept under through SP. Each value is the literal
 * key written to storage, so renaming one loses whatever was saved under the old key.
 */
package com.soldevel.passport.xdsdk;

/**
 * The SharedPreferences keys the passport SDK keeps its state under.
 */
public class Constants {
	public static final String APPID = "appid";
	public static final String LANGUAGE = "language";
	/**
	 * This key is read and written as an int. CometPassport stores the signed-in uid here and
	 * writes 0 on sign-out.
	 */
	public static final String UID = "uid";
	public static final String SESSION = "session";
	public static final String USERNAME = "username";
	public static final String IS_GUEST_LOGIN = "is_guest_login";
	public static final String IS_GUEST_RECHARGE = "is_guest_recharge";
	public static final String IS_ALERT_GUEST_LOGIN = "is_alert_guest_login";
	public static final String GUEST_RECHARGE_ALERT_TIME = "guest_recharge_alert_time";
	public static final String FB_NAME = "fb_name";
	public static final String FB_GENDER = "fb_gender";
	public static final String FB_AGE = "fb_age";
	public static final String PAY_HOST = "pay_host";
	public static final String THIRD_PAY_HOST = "third_pay_host";
	public static final String UPDATE_URL = "update_url";
	public static final String PUSH_CONTENT = "push_content";
	/**
	 * Holds the ret code of the init answer, as a string. INIT_TIME is written beside it only when
	 * that code is 32204.
	 */
	public static final String LOGIN_STATE = "login_state";
	public static final String INIT_TIME = "init_time";
	public static final String ROLE_TUTORIAL = "role_tutorial";
	public static final String ROLE_ACHIEVEMENT = "role_achievement";
	public static final String STORE_REVIEW_SDK = "store_review_sdk";
	public static final String SHOW_REVIEW_DIALOG_HISTORY_TIME = "show_review_dialog_history_time";
	public static final String SHOW_REVIEW_DIALOG_HISTORY_TIME_FLAG = "show_review_dialog_history_time_flag";
	public static final String SHOW_TERMS_BY_SERVER = "show_terms_by_server";
	public static final String TERMS_AGREE = "terms_agree";
}
