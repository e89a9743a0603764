package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The update dialog, shown on the UI thread when the server's init answer carries an update URL:
 * an optional update offers cancel and update, a forced one update alone.
 */
class CometPassport$26 implements Runnable {
	final CometPassport this$0;
	final Activity val$ctx;
	final boolean val$force;

	CometPassport$26(CometPassport this$0, Activity ctx, boolean force) {
		this.this$0 = this$0;
		this.val$ctx = ctx;
		this.val$force = force;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(val$ctx)
				.setMessage(XDHelper.getStringByLocale(val$ctx, "MESSAGE_UPDATE_INFO"))
				.setCancelable(false);
		String update = XDHelper.getStringByLocale(val$ctx, "MESSAGE_UPDATE_OK");
		if (val$force) {
			builder.setPositiveButton(update, new CometPassport$26$3(this));
		} else {
			builder.setNegativeButton(XDHelper.getStringByLocale(val$ctx, "MESSAGE_UPDATE_CANCEL"), new CometPassport$26$1(this));
			builder.setPositiveButton(update, new CometPassport$26$2(this));
		}
		builder.show();
	}
}
