/*
 * Wraps an Android toast. The private constructor makes makeText the only way to build one.
 */
package com.soldevel.passport.xdsdk.wight;

import android.app.Activity;
import android.widget.Toast;

/**
 * The SDK's toast: duration 0 is short, any other long.
 */
public class ToastCustom {
	private final Toast toast;

	private ToastCustom(Toast toast) {
		this.toast = toast;
	}

	public static ToastCustom makeText(Activity activity, String msg, int duration) {
		// Any nonzero duration, 1 for example, gives a long toast.
		return new ToastCustom(Toast.makeText(activity, msg, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG));
	}

	public void show() {
		toast.show();
	}
}
