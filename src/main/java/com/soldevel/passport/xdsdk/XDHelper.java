/*
 * Static helpers shared across the SDK: a tap-debounce check, lookups of string resources by name
 * (either in the language saved in SP or in the default configuration), toast display that moves
 * to the UI thread when needed, and a store-review dialog. Both review dialog builders route each
 * button tap to the shared static listener and then dismiss the dialog. showReviewAlert also
 * checks Utils before showing the dialog and records the user's choice.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.Utils;
import com.soldevel.passport.xdsdk.wight.ReviewAlertDialog;
import com.soldevel.passport.xdsdk.wight.ToastCustom;

import java.util.Locale;

public class XDHelper {
    private static final String TAG = "SDK XDHelper";
    private static final int SPACE_TIME = 500;
    /**
     * Time in milliseconds of the previous isDoubleClick call, shared by all callers; 0 means no
     * earlier tap is remembered.
     */
    private static long lastClickTime;

    /**
     * Forgets the previous tap, so the next isDoubleClick returns false as long as the clock is
     * past 500 ms.
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * Returns true when this call comes 500 ms or less after the previous one; synchronized so
     * that concurrent callers update the shared timestamp one at a time. The timestamp is updated
     * even on a double click, so taps at 1000, 1400 and 1800 ms give false, true, true.
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;

        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }

    /**
     * Resolves the named string in the language stored under Constants.LANGUAGE rather than the
     * device locale. The name is turned into an id from the app's resources; an unknown name gives
     * id 0, for which Resources.getString throws.
     */
    public static String getStringByLocale(Activity activity, String id) {
        String language = SP.getString(activity, Constants.LANGUAGE, "");
        LogUtil.d(TAG, "getStringByLocale language：" + language);
        Locale locale = LocaleConfigurationWrapper.getLocale(language);

        Resources resources = LocaleConfigurationWrapper.getLocaleResource(activity, locale);
        return resources.getString(getIdentifier(activity, id,"string"));
    }

    /**
     * Same lookup as the Activity overload, without the log line, for callers that only hold a
     * Context.
     */
    public static String getStringByLocale(Context activity, String id) {
        String language = SP.getString(activity, Constants.LANGUAGE, "");
        Locale locale = LocaleConfigurationWrapper.getLocale(language);

        Resources resources = LocaleConfigurationWrapper.getLocaleResource(activity, locale);
        return resources.getString(getIdentifier(activity, id,"string"));
    }

    /**
     * Returns 0 when no resource of that name and type exists in the app package.
     */
    public static int getIdentifier(Activity ctx, String name, String defType) {
        return ctx.getApplicationContext().getResources().getIdentifier(name , defType, ctx.getPackageName());
    }

    public static int getIdentifier(Context ctx, String name, String defType) {
        return ctx.getApplicationContext().getResources().getIdentifier(name , defType, ctx.getPackageName());
    }

    private static void showToast(final Activity ctx, final String msg,
                                  final int duration) {

        LogUtil.d(TAG, "showToast msg: " + msg);
        // The thread name decides whether the toast is built right away; from any other thread the
        // work is posted to the activity's UI thread.
        if ("main".equals(Thread.currentThread().getName())) {
            ToastCustom toastCustom = ToastCustom
                    .makeText(ctx, msg, duration);
            toastCustom.show();
        }else {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastCustom toastCustom = ToastCustom
                            .makeText(ctx, msg, duration);
                    toastCustom.show();
                }
            });
        }

    }

    /**
     * Duration 0 is passed through to ToastCustom unchanged.
     */
    public static void showToast(final Activity ctx, final String msg) {
        showToast(ctx, msg, 0);
    }


    /**
     * Empty text from the lookup is only logged, so no blank toast is shown.
     */
    public static void showToastByLocale(Activity activity, String id) {
        LogUtil.d(TAG, "showToastByLocale msg id: " + id);
        String mes = getStringByLocale(activity, id);
        if (TextUtils.isEmpty(mes)) {
            LogUtil.d(TAG, " string is null");
        }else {
            showToast(activity, mes);
        }
    }


    /**
     * Reads a string resource by name in the default configuration, not the stored language; any
     * failure, such as an unknown name, is swallowed and "" is returned.
     */
    public static String getThirdParty(Activity ctx, String msg) {
        String thirdpary = "";
        try {
            thirdpary = ctx.getString(getIdentifier(ctx, msg, "string"));
        } catch (Exception e) {
        }
        return thirdpary;
    }

    public static String getThirdParty(Context context, String msg) {
        String thirdpary = "";
        try {
            thirdpary = context.getString(getIdentifier(context, msg, "string"));
        } catch (Exception e) {
        }
        return thirdpary;
    }

    /**
     * When the flag resource equals "true", stored language "jp" yields "twitter" and "kr" yields
     * ""; in every other case the string named by key is returned. The && is evaluated before the
     * outer ?:, so the language test only applies when the flag is on.
     */
    public static String getFacebookOrTwitter(Activity ctx, String key) {
        String showFbOrTwByLan = XDHelper.getThirdParty(ctx, "txwy_login_show_fb_or_tw_by_language");
        String language = SP.getString(ctx, Constants.LANGUAGE, "");
        boolean isKrOrJp = TextUtils.equals("kr", language) || TextUtils.equals("jp", language);

        return TextUtils.equals("true", showFbOrTwByLan) && isKrOrJp ? TextUtils.equals("jp", language)? "twitter" : "" : XDHelper.getThirdParty(ctx, key);
    }

    /**
     * Single static listener shared by both review dialogs; each callback is null-checked, so
     * leaving it unset just skips notification.
     */
    public static SDKTxwyPassport.storeReviewListener mStoreReviewListener;
    public static void setStoreReviewListener(SDKTxwyPassport.storeReviewListener storeReviewListener) {
        mStoreReviewListener = storeReviewListener;
    }

    /**
     * Shows the review dialog whenever a context is given, without the Utils check or the history
     * recording done by showReviewAlert.
     */
    public static void openReviewAlert(final Context mContext) {
        LogUtil.d("sdk","openReviewAlert");
        if(mContext != null){
            LogUtil.d("sdk","openReviewAlert--open");
            final ReviewAlertDialog mReviewDialog = new ReviewAlertDialog(mContext);
            mReviewDialog.setNoneVisibily(false);

            mReviewDialog.setOnReviewOnClickListener(new ReviewAlertDialog.OnReviewOnClickListener(){
                @Override
                public void onReview() {
                    // Tries the store app first, through a market URI pinned to its package. When
                    // no activity handles that, it falls back to the store's web page with no
                    // package set, so any handler such as a browser can open it.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goMarket.setPackage("com.android.vending");
                        mContext.startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(goMarket);
                    }
                    // The context is cast to Activity here, so this path needs an Activity.
                    FacebookHelper.model().appEventNameRated((Activity) mContext);
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickReview();
                    }
                    mReviewDialog.dismiss();
                }
            });
            mReviewDialog.setOnWaitOnClickListener(new ReviewAlertDialog.OnWaitOnClickListener() {
                @Override
                public void onWait() {
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickWait();
                    }
                    mReviewDialog.dismiss();
                }
            });

            mReviewDialog.setOnRefuseOnClickListener(new ReviewAlertDialog.OnRefuseOnClickListener() {
                @Override
                public void onRefuse() {
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickRefuse();
                    }
                    mReviewDialog.dismiss();
                }
            });

            mReviewDialog.show();
        }

    }

    /**
     * isThird forces the dialog past the Utils.showReviewDialog check.
     */
    public static void showReviewAlert(final Context mContext, boolean isThird) {
        LogUtil.d("sdk","showReviewAlert");
        if(mContext != null && ( Utils.showReviewDialog(mContext) || isThird ) ){
            LogUtil.d("sdk","showReviewAlert--open");
            final ReviewAlertDialog mReviewDialog = new ReviewAlertDialog(mContext);
            mReviewDialog.setNoneVisibily(false);

            mReviewDialog.setOnReviewOnClickListener(new ReviewAlertDialog.OnReviewOnClickListener(){
                @Override
                public void onReview() {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goMarket.setPackage("com.android.vending");
                        mContext.startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(goMarket);
                    }
                    FacebookHelper.model().appEventNameRated((Activity) mContext);
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickReview();
                    }
                    // Review and wait record 1 through Utils, while refuse records 0.
                    Utils.setShowReviewDialogHistotyTime(mContext,1);
                    mReviewDialog.dismiss();
                }
            });
            mReviewDialog.setOnWaitOnClickListener(new ReviewAlertDialog.OnWaitOnClickListener() {
                @Override
                public void onWait() {
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickWait();
                    }
                    Utils.setShowReviewDialogHistotyTime(mContext,1);
                    mReviewDialog.dismiss();
                }
            });

            mReviewDialog.setOnRefuseOnClickListener(new ReviewAlertDialog.OnRefuseOnClickListener() {
                @Override
                public void onRefuse() {
                    if(XDHelper.mStoreReviewListener != null) {
                        XDHelper.mStoreReviewListener.onClickRefuse();
                    }
                    Utils.setShowReviewDialogHistotyTime(mContext,0);
                    mReviewDialog.dismiss();
                }
            });

            mReviewDialog.show();
            // Set right after show, before any button is pressed.
            SP.putBoolean(mContext, Constants.STORE_REVIEW_SDK, true);
        }
    }

}
