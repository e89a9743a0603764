package com.soldevel.passport.xdsdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs what the permission and terms screens do.
     */
    public static void d_permission(String tag, String msg) {
        Log.d(tag, "permission: " + msg);
    }
}
