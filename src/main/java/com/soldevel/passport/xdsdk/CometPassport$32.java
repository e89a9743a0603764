package com.soldevel.passport.xdsdk;

import com.soldevel.passport.billing.PayHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;

class CometPassport$32 implements PayHelper.OnSetupPayHelperListener {
	final CometPassport this$0;

	CometPassport$32(CometPassport this$0) {
		this.this$0 = this$0;
	}

	@Override
	public void onSetupLister(boolean paramBoolean) {
		// Only after a successful PayHelper setup does it run one remedyOnce(false) pass. A failed
		// setup is only logged.
		if (paramBoolean) {
			LogUtil.d("SDK CometPassport", "登录回调 ，Payhelper设置成功，开始执行一次补单");
			PayHelper
					.getInstance(this.this$0.mBaseAct, false).remedyOnce(false);
		} else {
			LogUtil.d("SDK CometPassport", "登录回调 ，Payhelper设置失败");
		}
	}
}
