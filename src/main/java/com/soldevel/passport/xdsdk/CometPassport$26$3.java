package com.soldevel.passport.xdsdk;

import android.content.DialogInterface;
import android.net.Uri;

import com.soldevel.passport.xdsdk.utils.SP;

class CometPassport$26$3 implements DialogInterface.OnClickListener {
	final CometPassport$26 this$1;

	CometPassport$26$3(CometPassport$26 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Same action as the other update button: opens the stored UPDATE_URL, or an empty string
		// if none was saved.
		CometUtility.startBrower(this.this$1.val$ctx, Uri.parse(SP.getString(this.this$1.val$ctx, Constants.UPDATE_URL, "")));
	}
}
