package com.soldevel.passport.xdsdk;

import android.content.DialogInterface;

class CometPassport$26$1 implements DialogInterface.OnClickListener {
	final CometPassport$26 this$1;

	CometPassport$26$1(CometPassport$26 this$1) {
		this.this$1 = this$1;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
