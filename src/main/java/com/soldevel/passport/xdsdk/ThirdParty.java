/*
 * Forwards game lifecycle events (sign-in, level changes, purchases, tutorial completion and
 * achievements) to several analytics SDKs. Each event method looks up keys through
 * XDHelper.getThirdParty. It reports to AppsFlyer only when the AppsFlyer key yields a non-empty
 * value, to TyrantdbGameTracker only when hasTyrantdbID holds, and, in most of the methods, to
 * Firebase only when the Firebase key yields exactly "true". Calls to FacebookHelper.model() in
 * those methods are not gated by any key. Tracker initialization and the start of AppsFlyer
 * tracking happen only in startUp. Several methods also record flags or values through SP before
 * reporting.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.xindong.tyrantdb.TyrantdbGameTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ThirdParty {

    /**
     * Key names passed to XDHelper.getThirdParty. In this class only CONFIG_TYRANTDB_ID,
     * CONFIG_APPSFLYER_ID, CONFIG_FIREBASE and CONFIG_GAME_PLATFORM_NAME are looked up; the rest
     * are not read here.
     */
    public static final String CONFIG_API = "txwy_api";
    public static final String CONFIG_TYRANTDB_ID = "txwysdk_tyrant";
    public static final String CONFIG_APPSFLYER_ID = "txwysdk_appflyer";
    public static final String CONFIG_FACEBOOK_APP_ID = "facebook_app_id";
    public static final String CONFIG_KAKAO_APP_KEY = "kakao_app_key";
    public static final String CONFIG_TXWY_APPID = "txwysdk_config_appid";
    public static final String CONFIG_PAYMENT_SK_KEY ="txwysdk_sk";
    public static final String CONFIG_TXWY_FUID= "txwysdk_config_fuid";

    public static final String CONFIG_TXWYSDK_HOST = "txwysdk_host";
    public static final String CONFIG_TXWYSDK_PAY_HOST = "txwysdk_pay_host";
    public static final String CONFIG_TXWYSDK_USER_CENTER_HOST = "txwysdk_user_center_host";
    public static final String CONFIG_TXWYSDK_SERVICE_CENTER_HOST = "txwysdk_service_center_host";
    public static final String CONFIG_TXWYSDK_THIRD_PAY_HOST = "txwysdk_third_pay_host";

    public static final String CONFIG_GOOGLE_LOGIN_WAY = "google_login_way";
    public static final String CONFIG_FIREBASE = "txwysdk_firebase";
    public static final String CONFIG_TWITTER_PROVIDER_AUTHORITIES = "twitter_provider_authorities";
    public static final String CONFIG_TWITTER_OPEN_TAP_LOGIN_VIEW = "txwy_open_tap_loginview";
    public static final String CONFIG_TXWY_TXWY_IS_SHOW_LOGOUT_TOAST = "txwy_is_show_logout_toast";
    public static final String CONFIG_TXWY_IS_OPEN_TERMS= "txwy_is_open_terms";
    public static final String CONFIG_TXWY_LOGIN_BACKPRESSED_NO_DIALOG = "txwy_login_backpressed_no_dialog";
    public static final String CONFIG_TXWY_GOOGLE_LOGIN_GAME = "txwy_google_login_use_game";
    public static final String CONFIG_TXWY_SHOW_ACCOUNT_ENTRY = "txwy_show_account_entry";
    public static final String CONFIG_TXWY_LOGIN_SHOW_FB_OR_TW_BY_LAN= "txwy_login_show_fb_or_tw_by_language";
    public static final String CONFIG_TXWY_TERMS_DEFAULT_CHECKED_FIREBASE = "txwy_terms_default_checked_firebase";
    public static final String CONFIG_GAME_PLATFORM_NAME = "txwysdk_game_platform_name";
    public static final String CONFIG_TXWY_BACK_NEED_DID = "txwy_back_need_did";
    public static final String CONFIG_TXWY_LOGIN_TYPE = "txwy_login_facebook_or_twitter";
    public static final String CONFIG_WEGAMES_GAME_SECRET = "wegames_secret";
    public static final String CONFIG_WEGAMES_GAME_CODE = "wegames_game_code";
    public static final String CONFIG_GOOGLE_SERVER_CLIENT_ID = "google_server_client_id";
    public static final String CONFIG_GOOGLE_TRACKER = "ga_trackingId";
    public static final String CONFIG_TXWY_SHOW_EUROPE_TERMS = "txwy_show_europe_terms";
    public static final String CONFIG_MAIN_CLOSE = "txwysdk_main_close";
    public static final String CONFIG_TXWY_STORE_REVIEW_ALERT = "txwy_store_review_need_alert";
    public static final String CONFIG_TXWYSDK_FORGET_PASSWORD_HOST = "txwysdk_forget_password_host";
    public static final String CONFIG_TXWY_LOGIN_V4_VIEW = "txwy_login_v4_view";

    /**
     * Lowercase values to pass as platName to isPlatform, which compares them against the
     * lowercased CONFIG_GAME_PLATFORM_NAME value.
     */
    public static final String GAME_PLATFORM_NAME_TXWY = "txwy";
    public static final String GAME_PLATFORM_NAME_WEGAMES = "wegames";


    private static final String TAG = "SDK: ThirdParty";

    /**
     * Only the configured value is lowercased, so platName must already be lowercase. A configured
     * "WeGames" matches "wegames" but not "WeGames".
     */
    public static boolean isPlatform(Activity ctx, String platName) {
        return XDHelper.getThirdParty(ctx, CONFIG_GAME_PLATFORM_NAME).toLowerCase().equals(platName);
    }

    /**
     * True when the CONFIG_TYRANTDB_ID value is non-empty; the other methods use this as the gate
     * for every TyrantdbGameTracker call.
     */
    public static boolean hasTyrantdbID(Activity ctx){
        String tyrantID = XDHelper.getThirdParty(ctx,CONFIG_TYRANTDB_ID);
        if(tyrantID.length() > 0){
            return true;
        }
        return false;
    }

    /**
     * With a tracker ID configured, the host is set before init, and init receives the configured
     * ID together with fuid. With an AppsFlyer key configured, tracking is started on the
     * Application, and an "install" event with a single install entry is sent on every call that
     * gets this far.
     */
    static void startUp(Activity ctx , String fuid){
        String tyrantID = XDHelper.getThirdParty(ctx,CONFIG_TYRANTDB_ID);
        if(tyrantID.length() > 0){
            LogUtil.d(TAG,"初始化TapDB");
            // we have tid
            TyrantdbGameTracker.setHost("https://e-sg.tapdb.net/");
            TyrantdbGameTracker.init(ctx, tyrantID, fuid, null ,false);
        }

        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            AppsFlyerLib.getInstance().startTracking(ctx.getApplication(), AFDev);
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("install", "install");
            AppsFlyerLib.getInstance().trackEvent(ctx,"install",eventValue);
        }
    }

    public static void didSignIn(Activity ctx){
        LogUtil.d("SDK","didSignIn");

        if(hasTyrantdbID(ctx)){
            // The profile branch needs all three stored values: a non-empty FB_NAME, a non-empty
            // FB_GENDER and a non-zero FB_AGE. Missing any one of them falls back to the anonymous
            // branch below.
            if(SP.getString(ctx, Constants.FB_NAME,"").length() > 0 && SP.getString(ctx,Constants.FB_GENDER,"").length()>0 && SP.getInt(ctx,Constants.FB_AGE,0)!=0){
                // Only the exact text "male" maps to the male sex. Any other non-empty gender,
                // such as "Male" or "female", is sent as female.
                if(SP.getString(ctx,Constants.FB_GENDER,"").equals("male")){
                    TyrantdbGameTracker.setUser(""+SP.getInt(ctx,Constants.UID,0), TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexMale,  SP.getInt(ctx,Constants.FB_AGE,0),SP.getString(ctx, Constants.FB_NAME,""));
                }else{
                    TyrantdbGameTracker.setUser(""+SP.getInt(ctx,Constants.UID,0), TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexFemale,  SP.getInt(ctx,Constants.FB_AGE,0),SP.getString(ctx, Constants.FB_NAME,""));
                }
            }else{
                // Falls back to unknown sex, age 0 and the stored USERNAME. The user id is the
                // stored UID turned into text, so a missing UID is sent as "0".
                TyrantdbGameTracker.setUser(""+SP.getInt(ctx,Constants.UID,0), TyrantdbGameTracker.TGTUserType.TGTTypeRegistered, TyrantdbGameTracker.TGTUserSex.TGTSexUnknown,  0 ,SP.getString(ctx, Constants.USERNAME,""));
            }
        }

        // Runs on every sign-in, regardless of any configured key.
        FacebookHelper.model().completedRegistration(ctx);


        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The registration method is always sent as an empty string.
            eventValue.put("af_registration_method", "");
            AppsFlyerLib.getInstance().trackEvent(ctx,"af_complete_registration",eventValue);
        }

        String FirebaseID = XDHelper.getThirdParty(ctx,CONFIG_FIREBASE);
        // Requires the exact text "true"; "TRUE" or "1" leave Firebase logging off.
        if(FirebaseID.equals("true")){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, null);
        }
    }

    /**
     * level is unboxed for putLong below, so a null level throws there when Firebase is on.
     */
    public static void trackAccount(Activity ctx, String svrid, Integer level){
        // svrid and level both go to the tracker. AppsFlyer and Firebase receive only the level,
        // while FacebookHelper receives both.
        if(hasTyrantdbID(ctx)){
            TyrantdbGameTracker.setServer(svrid);
            TyrantdbGameTracker.setLevel(level);
        }

        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_level", level);
            AppsFlyerLib.getInstance().trackEvent(ctx,"af_level_achieved",eventValue);
        }

        FacebookHelper.model().trackAccount(ctx, svrid, level);

        String FirebaseID = XDHelper.getThirdParty(ctx,CONFIG_FIREBASE);
        if(FirebaseID.equals("true")){
            Bundle params = new Bundle();
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            // putLong widens the Integer level to long, so Firebase gets level 12 as 12L.
            params.putLong(FirebaseAnalytics.Param.LEVEL, level);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }
        LogUtil.d("SDK","set over");
    }

    static void willPayment(Context context ,String productID){
    }

    public static void paymentSuccess(Activity ctx, String productID, Integer price, String orderid, String cur){

        // Guest status is checked before any reporting. A purchase made while IS_GUEST_LOGIN is
        // set leaves IS_GUEST_RECHARGE true; this method never clears it.
        if(SP.getBoolean(ctx,Constants.IS_GUEST_LOGIN, false)){
            // 记录游客登录后付费
            SP.putBoolean(ctx,Constants.IS_GUEST_RECHARGE, true);
        }
        LogUtil.d("SDK",String.format(Locale.CHINA,"FacebookHelper.onChargeSuccess(%s, %d, %s, %s)",productID,price,orderid,cur));
        // FacebookHelper receives only the price and the currency; productID and orderid are not
        // passed.
        FacebookHelper.model().onChargeSuccess(ctx,  price ,  cur);
        if(hasTyrantdbID(ctx)){
            LogUtil.d("SDK",String.format(Locale.CHINA,"TyrantdbGameTracker.onChargeOnlySuccess(%s, %d, %s, %s)",productID,price,orderid,cur));
            // The tracker receives price multiplied by 100, with 0 and an empty string as its last
            // two arguments. A price of 30 is sent as 3000.
            TyrantdbGameTracker.onChargeOnlySuccess(orderid, productID, price * 100, cur, 0, "");
        }
        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            LogUtil.d("SDK",String.format(Locale.CHINA,"AppsFlyerLib.trackEvent(%s, %d, %s, %s)",productID,price,orderid,cur));
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // AppsFlyer receives the unscaled price, so the same purchase of 30 is reported as 30
            // here. af_content_type is always "google", whatever the store.
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", "google");
            eventValue.put("af_content_id", productID);
            eventValue.put("af_currency", cur);
            AppsFlyerLib.getInstance().trackEvent(ctx,"af_purchase",eventValue);
        }

    }

    public static void eventCompletedTutorial(Activity ctx){
        // ROLE_TUTORIAL is set to 1 before any SDK is called, so it is stored even if a later call
        // throws.
        SP.putInt(ctx,Constants.ROLE_TUTORIAL,1);
        FacebookHelper.model().evtCompletedTutorial(ctx);
        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The literal text TUTORIAL_ID is sent as the tutorial id on every call.
            eventValue.put("af_tutorial_id", "TUTORIAL_ID");
            AppsFlyerLib.getInstance().trackEvent(ctx,"af_tutorial_completion",eventValue);
        }

        String FirebaseID = XDHelper.getThirdParty(ctx,CONFIG_FIREBASE);
        if(FirebaseID.equals("true")){
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
        }
    }


    public static void eventUnlockedAchievement(Activity ctx){
        // Writes the int 1 under ROLE_ACHIEVEMENT, the same key evtTrack writes an event name to,
        // so whichever method ran last determines the stored value.
        SP.putInt(ctx,Constants.ROLE_ACHIEVEMENT,1);
        FacebookHelper.model().evtUnlockedAchievement(ctx,"evtUnlockedAchievement");
        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // The literal text ACHIEVEMENT_ID is sent as the achievement id to both AppsFlyer and
            // Firebase.
            eventValue.put("af_achievement_id", "ACHIEVEMENT_ID");
            AppsFlyerLib.getInstance().trackEvent(ctx,"af_achievement_unlocked",eventValue);
        }
        String FirebaseID = XDHelper.getThirdParty(ctx,CONFIG_FIREBASE);
        if(FirebaseID.equals("true")){
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, "ACHIEVEMENT_ID");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
        }
    }


    public static void evtTrack(Activity ctx, String evtName){
        // Stores evtName as text under ROLE_ACHIEVEMENT, replacing any int 1 stored there by
        // eventUnlockedAchievement.
        SP.putString(ctx,Constants.ROLE_ACHIEVEMENT,evtName);
        FacebookHelper.model().evtUnlockedAchievement(ctx,evtName);
        String AFDev = XDHelper.getThirdParty(ctx,CONFIG_APPSFLYER_ID);
        if(AFDev.length() > 0){
            // we have appflyer
            Map<String, Object> eventValue = new HashMap<>();
            // evtName becomes the AppsFlyer event name itself, sent with an empty value map.
            AppsFlyerLib.getInstance().trackEvent(ctx,evtName,eventValue);
        }
        String FirebaseID = XDHelper.getThirdParty(ctx,CONFIG_FIREBASE);
        if(FirebaseID.equals("true")){
            Bundle params = new Bundle();
            // Firebase logs every tracked event as UNLOCK_ACHIEVEMENT, with evtName as the
            // achievement id, whatever the event actually is.
            params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, evtName);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
        }
    }
}
