/*
 * Gathers static helpers for SDK dialogs, screen layout, package lookups, terms screens and the
 * clipboard. The review-dialog and guest-alert checks keep their state in SP as epoch-millisecond
 * timestamps and measure elapsed time with getTimeDifference. setShowReviewDialogHistotyTime
 * writes the time and unit flag that showReviewDialog later reads, so that check returns true
 * until the first save. getNavigationBarHeight relies on isNavigationBarShow and reports zero
 * whenever the bar is judged hidden.
 */
package com.soldevel.passport.xdsdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;

import java.util.Calendar;

public class Utils {
    private static final String TAG = "UTILS";

    /**
     * Thresholds compared against getTimeDifference: DAY is in days, while DAY_GUEST_CHARGE_ALERT
     * (7) is days in alertGuest but hours in showReviewDialog's FLAG_HOURS branch.
     */
    private static final int DAY = 30;
    private static final int HOURS = 24;
    private static final int DAY_GUEST_CHARGE_ALERT = 7;
    /**
     * Unit selectors for getTimeDifference, also persisted so showReviewDialog knows which unit
     * and limit to apply.
     */
    public static final int FLAG_DAY = 0;
    public static final int FLAG_HOURS = 1;

    /**
     * 获取时间差 天 小时
     */
    private static long getTimeDifference(long time, int flag) {
        Calendar mCalendar = Calendar.getInstance();
        long currentTime = mCalendar.getTimeInMillis();
        long difference = currentTime - time;
        long differenceValue = -1;
        if (flag == FLAG_DAY) {
            // Integer division truncates toward zero, so 47 hours elapsed counts as 1 day; a
            // future timestamp gives a negative value, and an unknown flag leaves -1.
            differenceValue = difference / (1000 * 60 * 60 * 24);
        } else if (flag == FLAG_HOURS) {
            differenceValue = difference / (1000 * 60 * 60);
        }
        return differenceValue;
    }

    /**
     * 保存时间记录
     */
    public static void setShowReviewDialogHistotyTime(Context mContext, int flag) {
        // Both keys are written together because showReviewDialog branches on the stored flag
        // before it looks at the time.
        SP.putLong(mContext, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, Calendar.getInstance().getTimeInMillis());
        SP.putInt(mContext, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME_FLAG, flag);
    }

    /**
     * 查看是否达到查看条件
     */
    public static boolean showReviewDialog(Context mContext) {

        boolean isShow = false;

        long histotyTime = SP.getLong(mContext, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME, 0);
        int saveFlag = SP.getInt(mContext, Constants.SHOW_REVIEW_DIALOG_HISTORY_TIME_FLAG, -1);

        // With FLAG_DAY, a save 31 days ago gives 31 > 30 and shows, but exactly 30 days does not.
        if (saveFlag == FLAG_DAY) {
            isShow = getTimeDifference(histotyTime, FLAG_DAY) > DAY || (histotyTime == 0);
        } else if (saveFlag == FLAG_HOURS) {
            // With FLAG_HOURS the limit is 7 hours: a save 8 hours ago gives 8 > 7 and shows.
            isShow = getTimeDifference(histotyTime, FLAG_HOURS) > DAY_GUEST_CHARGE_ALERT || (histotyTime == 0);
        } else if (saveFlag == -1) {
            isShow = true;
        }
        return isShow;
    }

    /**
     * 7天 弹一窗
     */
    public static boolean alertGuest(Activity mContext) {
        LogUtil.d("Utils", "游客登录提示");
        boolean isAlerted = SP.getBoolean(mContext, Constants.IS_ALERT_GUEST_LOGIN, false); // 是否已经弹过
        boolean isGuest = SP.getBoolean(mContext, Constants.IS_GUEST_LOGIN, false); // 是否是未绑定状态
        boolean isGuestCharge = SP.getBoolean(mContext, Constants.IS_GUEST_RECHARGE, false); // 是否充值
        long rechargeAlertTime = SP.getLong(mContext, Constants.GUEST_RECHARGE_ALERT_TIME, 0);  //获取上次弹窗时间
        // A stored time of 0 means no alert was recorded yet and counts as due; otherwise 8 whole
        // days qualifies and 7 does not.
        boolean isAlertTime = getTimeDifference(rechargeAlertTime, FLAG_DAY) > DAY_GUEST_CHARGE_ALERT || (rechargeAlertTime == 0);
        // True whenever the one-time flag was never set, whatever the guest or recharge state;
        // once it is set, only the branch below can return true.
        boolean needAlert = !isAlerted;
        // Recording the flag and time here restarts the 7-day window, so the same recharged guest
        // is not alerted again within a week.
        if (isGuestCharge && isGuest && isAlertTime) {
            SP.putBoolean(mContext, Constants.IS_ALERT_GUEST_LOGIN, true);
            SP.putLong(mContext, Constants.GUEST_RECHARGE_ALERT_TIME, Calendar.getInstance().getTimeInMillis());
            needAlert = true;
        }
        return needAlert;
    }

    /**
     * 查看是否安装应用
     */
    public static boolean isInstalled(Context context, String pkg) {
        try {
            // A missing package throws NameNotFoundException; that and any other exception both
            // end in false.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return false;
    }

    //判断横屏
    public static boolean isHorizontal(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A square display counts as not horizontal.
        if (width > height) {
            return true;
        }
        return false;
    }


    /**
     * 拿到应用名称
     */
    public static synchronized String getAppName(Context context) {
        // Static synchronized locks on the Utils class; an empty string is returned when the
        // package lookup fails.
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String appName = "";
        try {
            packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            applicationInfo = packageInfo.applicationInfo;
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 隐藏虚拟键 兼容19以上版本
     */
    public static void setHideVirtualKey(Window window) {
        // The layout flags size content as if the bars were absent, so the layout does not jump
        // when the hide flags remove them.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Below API 19 immersive sticky is not used; low profile only dims the bars.
        if (Build.VERSION.SDK_INT >= 19) {
            options |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            options |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(options);
    }

    /**
     * 检测NavigationBar是否显示
     */
    public static boolean isNavigationBarShow(Activity activity) {
        boolean isShowing = true;
        try {
            // getRealSize needs API 17, so older devices fall back to guessing from hardware keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                Point realSize = new Point();
                display.getSize(size);
                display.getRealSize(realSize);
                // The bar counts as shown when the real display is wider or taller than the usable
                // area: a bar at the side takes width, one at the bottom takes height.
                isShowing = realSize.x != size.x || realSize.y != size.y;
            } else {
                boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
                boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
                // A hardware menu or back key is taken to mean there is no on-screen bar.
                if (menu || back) {
                    isShowing = false;
                } else {
                    isShowing = true;
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "isNavigationBarShow has Exception");
            // Any failure reports the bar as hidden, which makes getNavigationBarHeight return 0.
            isShowing = false;
        }
        return isShowing;
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        int navigationBarHeight = 0;
        if (!isNavigationBarShow(activity)) {
            LogUtil.d(TAG, "navigationBarHeight is 0");
        } else {
            try {
                Resources rs = activity.getResources();
                // If the framework lacks this dimension the id is 0, the next call throws, and the
                // catch returns 0.
                int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = rs.getDimensionPixelOffset(id);
                LogUtil.d(TAG, "-navigationBarHeight is: " + navigationBarHeight);
            } catch (Exception e) {
                LogUtil.d(TAG, "getNavigationBarHeight has Exception");
                navigationBarHeight = 0;
            }
        }
        return navigationBarHeight;
    }

    /**
     * 是否显示政策界面
     */
    public static boolean isNeedTerms(Activity activity) {
        // Each setting is compared with "true" exactly, so "TRUE" or any other text disables that
        // trigger.
        String isOpenTerms = XDHelper.getThirdParty(activity, "txwy_is_open_terms");
        String isOpenEuropeTerms = XDHelper.getThirdParty(activity, "txwy_show_europe_terms");
        String isOpenGPDR = SP.getString(activity, Constants.SHOW_TERMS_BY_SERVER, "");
        // Terms are wanted only while TERMS_AGREE is false and at least one trigger holds: general
        // terms on, stored language "kr", or European terms on.
        if ((isOpenTerms.equals("true") || SP.getString(activity, Constants.LANGUAGE, "").equals("kr") || isOpenEuropeTerms.equals("true")) && !SP.getBoolean(activity, Constants.TERMS_AGREE, false)) {
            // With European terms on, the server flag must also be "true"; for example general
            // "true", Europe "true" and server "" returns false even though the general switch
            // matched.
            if (isOpenEuropeTerms.equals("true") && !TextUtils.equals("true", isOpenGPDR)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取粘贴板的内容
     */
    public static String getClipboardContent(Activity activity) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        String clipMes = "";
        // Only the first clip item is read; an item without text, where getText returns null,
        // leaves the result empty.
        if (clipData != null && clipData.getItemAt(0) != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if(item != null) {
                CharSequence clipText = item.getText();
                if (clipText != null) {
                    clipMes = clipText.toString();
                }
            }
        }
        return clipMes;
    }

}
