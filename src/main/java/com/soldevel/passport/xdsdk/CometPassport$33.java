package com.soldevel.passport.xdsdk;

import android.app.Activity;

import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import org.json.JSONObject;

class CometPassport$33 implements HttpCallbackModelListener {
	final CometPassport this$0;
	final Activity val$ctx;

	CometPassport$33(CometPassport this$0, Activity activity) {
		this.this$0 = this$0;
		this.val$ctx = activity;
	}

	@Override
	public void onFinish(Object data) {
		// Only JSONObject results are kept. Null or any other type is ignored.
		if ((data == null) || (!(data instanceof JSONObject)))
			return;
		String content = ((JSONObject) data).toString();
		LogUtil.d("sdk push", content);
		// Overwrites whatever push content was saved before.
		SP.putString(this.val$ctx, Constants.PUSH_CONTENT, content);
	}

	@Override
	public void onError(Exception error) {
	}
}
