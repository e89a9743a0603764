package com.netease.ntunisdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The splash: a full-screen dialog of one colour that closes by itself after SHOW_TIME ms and
 * then tells its listener.
 */
public class StartupDialog {
	public static final long SHOW_TIME = 2000;

	public interface StartupFinishListener {
		void finishListener();
	}

	public static void popStartup(Context ctx, final StartupFinishListener finishListener, int color) {
		final Dialog dialog = new Dialog(ctx, android.R.style.Theme_NoTitleBar_Fullscreen);
		View splash = new View(ctx);
		splash.setBackgroundColor(color);
		dialog.setContentView(splash);
		dialog.setCancelable(false);
		dialog.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				finishListener.finishListener();
			}
		}, SHOW_TIME);
	}
}
