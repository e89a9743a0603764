/*
 * Holds one channel for the process. init replaces it, and getInst returns null before any init.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.ntunisdk.SdkXdglobal;

/**
 * Holds the app's UniSDK channel.
 */
public class SdkMgr {
	private static SdkBase inst;

	public static void init(Context ctx) {
		inst = new SdkXdglobal(ctx);
	}

	public static SdkBase getInst() {
		return inst;
	}
}
