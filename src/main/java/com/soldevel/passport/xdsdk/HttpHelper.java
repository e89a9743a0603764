/*
 * Sends blocking HTTP GET and POST requests with Apache HttpClient and turns every outcome into a
 * JSONObject, or JSON text, that callers read through its ret field. Each request method builds a
 * fresh DefaultHttpClient, reads a 200 body as UTF-8, trims everything before the first brace with
 * JsonFilter and parses the rest. Any other status, and any exception, yields a locally built
 * object with ret 1, a localized message and httpaction set to httpHelper. postQueue puts
 * isNeedQueue in front of post, so it can skip the request entirely and answer ret 32204. The
 * Activity is used to resolve the error message resource and to read and write values through SP.
 */
package com.soldevel.passport.xdsdk;

import android.app.Activity;
import android.util.Log;

import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {
    /**
     * Written as the httpaction value of every locally built error object, which marks it as
     * produced here rather than parsed from a server response.
     */
    public static final String httpHelper = "help";
    private static final String TAG = "SDK HttpHelper";

    /**
     * 通过post请求
     *
     * @return 服务器返回的json；请求失败时 ret 为 1
     */
    @Deprecated
    public static JSONObject post(String url, String postStr, Activity ctx) {
        // Posts postStr as the request body and returns the parsed reply; callers check ret, since
        // failures come back as a ret 1 object rather than as an exception.
        JSONObject json;
        try {
            //建立http客户端
            HttpClient client;
            client = new DefaultHttpClient();

            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // 设置连接超时

            //得到post对象
            HttpPost post = new HttpPost(url);
            //设置参数
            StringEntity se = new StringEntity(postStr);
            //设置请求头
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(se);
            //取得返回数据
            HttpResponse response = client.execute(post);

            int statusCode = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; a 201 or 204 reply, for example, is reported as
            // ret 1 and its body is never read.
            if (statusCode != HttpStatus.SC_OK) {
                json = new JSONObject();
                json.put("ret", 1);
                // The ERROR_NETWORD_FAILED string resource must exist: getIdentifier returns 0 for
                // an unknown name, and getString(0) throws, which this method does not catch.
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } else {
                Reader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                StringBuilder builder = new StringBuilder();
                char[] buf = new char[1000];
                int l = 0;
                // l starts at 0, so the first pass appends nothing before the first read. Each
                // later pass appends the characters just read, and read returning -1 at end of
                // stream ends the loop. A 2500-char body read as 1000, 1000 and 500 characters is
                // appended over three passes.
                while (l >= 0) {
                    builder.append(buf, 0, l);
                    l = in.read(buf);
                }
                String s = builder.toString();
                // Cuts any prefix before the first brace, so a wrapped reply still parses. A body
                // with no brace at all throws here and is reported as ret 1.
                s = JsonFilter(s);
                // Because the text now starts with a brace, nextValue either returns an object or
                // throws JSONException, and the catch below turns that into ret 1.
                json = (JSONObject)new JSONTokener(s).nextValue();
            }
        }
        catch (Exception e) {
            // Unreachable host, unreadable body and unparsable JSON all produce the same ret 1
            // object as a non-200 status.
            json = new JSONObject();
            try {
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return json;
    }

    /**
     * 通过post请求，需要排队时不发请求
     *
     * @return 服务器返回的json；需要排队时 ret 为 32204
     */
    @Deprecated
    public static JSONObject postQueue(String url, String postStr, Activity ctx) {
        JSONObject object;
        // Checked before anything is sent. When it is true, no request is made and the caller gets
        // ret 32204, the same code isNeedQueue looks for in LOGIN_STATE. Because isNeedQueue
        // clears INIT_TIME, the following call goes through to post.
        if (isNeedQueue(ctx)) {
            object = new JSONObject();
            try {
                object.put("ret", 32204);
                object.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                object.put("httpaction", httpHelper);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(TAG, "强制排队...");
        }else {
            object =  post(url, postStr, ctx);
        }

        return object;
    }

    /**
     * Returns true only when LOGIN_STATE is "32204" and INIT_TIME is under 60000 ms old, and then
     * resets INIT_TIME to 0. For example, INIT_TIME 1000000 and a current time of 1030000 give
     * 30000 < 60000, so the result is true and INIT_TIME becomes 0. A second call then computes
     * now - 0, far above 60000, and returns false.
     */
    public static boolean isNeedQueue(Activity ctx) {
        boolean isNeedQueue = false;
        // The "-1" default means a missing LOGIN_STATE never matches "32204", so no queueing
        // happens.
        String loginFlag = SP.getString(ctx, Constants.LOGIN_STATE, "-1");
        if (loginFlag.equals("32204")) {
            long initTime = SP.getLong(ctx, Constants.INIT_TIME, 0);
            if (System.currentTimeMillis() - initTime < 60*1000) {
                isNeedQueue = true;
                LogUtil.d(TAG, "需要排队。。。");
                SP.putLong(ctx, Constants.INIT_TIME, 0);
            }
        }
        return isNeedQueue;

    }

    /**
     * 通过post请求
     */

    public static JSONObject postByte(String url, byte[] postByte, Activity ctx) {
        // Follows the same flow as post, but sends the given bytes unchanged as the body and
        // writes the status code and any exception message to the Android log.
        JSONObject json;
        try {
            //建立http客户端
            HttpClient client;
            client = new DefaultHttpClient();

            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // 设置连接超时

            //得到post对象
            HttpPost post = new HttpPost(url);
            //设置参数
            ByteArrayEntity se = new ByteArrayEntity(postByte);
            //设置请求头
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(se);
            //取得返回数据
            HttpResponse response = client.execute(post);

            int statusCode = response.getStatusLine().getStatusCode();
            Log.e("HttpHelper", statusCode + "");
            if (statusCode != HttpStatus.SC_OK) {
                json = new JSONObject();
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } else {
                Reader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                StringBuilder builder = new StringBuilder();
                char[] buf = new char[1000];
                int l = 0;
                while (l >= 0) {
                    builder.append(buf, 0, l);
                    l = in.read(buf);
                }
                String s = builder.toString();
                s = JsonFilter(s);
                json = (JSONObject)new JSONTokener(s).nextValue();
            }
        }
        catch (Exception e) {
            // String.valueOf turns an exception without a message into the text "null" for the log
            // call.
            Log.e("HttpHelper", String.valueOf(e.getLocalizedMessage()));
            json = new JSONObject();
            try {
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }
    /**
     * 通过get请求
     */
    @Deprecated
    public static JSONObject get(String url, Activity ctx) {
        // GET counterpart of post: it sends no body, then applies the same 200 check, JsonFilter
        // and parsing, and returns the same ret 1 object on failure.
        JSONObject json;
        try {
            HttpGet httpRequest = new HttpGet(url);

            HttpClient client;
            client = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // 设置连接超时

            HttpResponse response = client.execute(httpRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                json = new JSONObject();
                Log.e("statusCode", "" + statusCode);
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } else {
                Reader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                StringBuilder builder = new StringBuilder();
                char[] buf = new char[1000];
                int l = 0;
                while (l >= 0) {
                    builder.append(buf, 0, l);
                    l = in.read(buf);
                }
                String s = builder.toString();
                s = JsonFilter(s);
                json = (JSONObject)new JSONTokener(s).nextValue();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            json = new JSONObject();
            try {
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }

    /**
     * 通过get请求
     */
    @Deprecated
    public static String getWithString(String url, Activity ctx) {
        // Returns the raw 200 body without JsonFilter or parsing, so any leading characters and
        // \r\n pairs are kept. On any other status, or on an exception, it returns the ret 1 error
        // object serialized to a string, so both outcomes come back as the same type.
        String s;
        try {
            HttpGet httpRequest = new HttpGet(url);

            HttpClient client;
            client = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000); // 设置连接超时

            HttpResponse response = client.execute(httpRequest);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                JSONObject json = new JSONObject();
                Log.e("statusCode", "" + statusCode);
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
                s = json.toString();
            } else {
                Reader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), HTTP.UTF_8));
                StringBuilder builder = new StringBuilder();
                char[] buf = new char[1000];
                int l = 0;
                while (l >= 0) {
                    builder.append(buf, 0, l);
                    l = in.read(buf);
                }
                s = builder.toString();

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                json.put("ret", 1);
                json.put("msg", ctx.getString(getIdentifier(ctx,"ERROR_NETWORD_FAILED", "string")));
                json.put("httpaction", httpHelper);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            s = json.toString();
        }
        return s;
    }

    /**
     * JsonFilter
     *
     * @param jsonstr  返回的jsonstr
     * @return         返回过滤后的jsonstr
     */
    public static String JsonFilter(String jsonstr) {
        // Drops everything before the first "{" and turns each \r\n into \n; for example,
        // cb({"a":1})\r\n becomes {"a":1})\n. With no brace, indexOf returns -1 and substring(-1)
        // throws StringIndexOutOfBoundsException, which the request methods catch and report as a
        // failure.
        jsonstr = jsonstr.substring(jsonstr.indexOf("{"));
        jsonstr = jsonstr.replace("\r\n", "\n");
        return jsonstr;
    }

    /**
     * 按名称获取资源id
     */
    public static int getIdentifier(final Activity activity,
                                          String resName, String resType) {
        // Looks the name up in the Activity's own package and returns 0 when no resource of that
        // name and type exists.
        return activity.getApplicationContext().getResources().getIdentifier(resName, resType, activity.getPackageName());
    }
}
