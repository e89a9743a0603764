/*
 * HttpUrlConnectionUtil calls these on its worker thread, not on the UI thread.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback;

public interface HttpCallbackModelListener {
	void onFinish(Object data);

	void onError(Exception error);
}
