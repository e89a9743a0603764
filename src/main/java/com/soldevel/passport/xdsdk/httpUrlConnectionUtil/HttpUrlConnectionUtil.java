/*
 * Starts a new thread for each post, with a 10 second limit on connecting and on reading. Success
 * goes to onFinish and any failure goes to onError.
 */
package com.soldevel.passport.xdsdk.httpUrlConnectionUtil;

import com.soldevel.passport.xdsdk.httpUrlConnectionUtil.callback.HttpCallbackModelListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a form off the UI thread and hands the answer, parsed as a JSONObject, to the listener
 * on that thread.
 */
public class HttpUrlConnectionUtil {
	private static final int TIMEOUT = 10000;

	public static void post(final String url, final String params, final HttpCallbackModelListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.getBytes("UTF-8"));
					out.close();
					// Any status other than 200 becomes an exception, so it reaches onError like a
					// network or parse failure. The body of such an answer is never read.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					// Reads until the stream ends, and appends only the n bytes that each read
					// filled.
					for (int n; (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					in.close();
					// A body that is not a JSON object makes this constructor throw, and that also
					// lands in onError. So does an exception thrown by onFinish itself.
					listener.onFinish(new JSONObject(body.toString("UTF-8")));
				} catch (Exception e) {
					listener.onError(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
