/*
 * Acts as a global uncaught-exception handler that posts crash reports to /cpi/crash and saves
 * them locally when sending is not possible. getInstance keeps a single lazily created instance,
 * which remembers the previous default handler. reportSync and reportAsync start report threads;
 * submitCrash builds a JSON array and sends it. The crash is stored through ReportUtil when there
 * is no network, when only Wi-Fi reporting is allowed and Wi-Fi is off, or on an empty reply, a
 * non-zero "en" or an exception. reportSync blocks until the reported flag flips, and
 * uncaughtException reports once, then hands off to another handler.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.CrashStore;
import com.testin.agent.report.ReportBuilder;
import com.testin.agent.util.AppUtil;
import com.testin.agent.util.GeneralUtil;
import com.testin.agent.util.NetworkUtil;
import com.testin.agent.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {


    public static TestinUncaughtExceptionHandler testinHandler;
        /**
         * Created on first call; later calls ignore their Context and return this first instance.
         */
        private static CrashHandler instance;
	/**
	 * Captured when the instance is built, so it is whichever default was installed before;
	 * uncaughtException forwards to it when no testinHandler is set.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
        /**
         * Every path in submitCrash sets this to true. reportSync resets it before it starts its
         * report and waits on it.
         */
        volatile boolean reported = false;
        /** Set once uncaughtException has reported a crash. */
        boolean crashReported = false;
        /**
         * In the code here, only reportAsync reads this; reportSync ignores it.
         */
        boolean reportDisabled = false;
	Context context;

	private CrashHandler(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static CrashHandler getInstance(Context mContext) {
		if (instance == null) {
			instance = new CrashHandler(mContext);
		}
		return instance;
	}

	// Lets the report threads submit a crash through this handler.
	static void submitCrash(CrashHandler handler, CrashInfo crashInfo) {
		handler.submitCrash(crashInfo);
	}

	private void submitCrash(CrashInfo crashInfo) {
		ReportBuilder crashRb = new ReportBuilder();
		CrashStore crashStore = new CrashStore(context);
		ReportBuilder appInfoRb = crashStore.getAppInfo();// get appInfo
		if (NetworkUtil.isNetworkAvailable(context)) {
			// With Wi-Fi-only reporting on and no Wi-Fi, the crash is saved, not sent.
			if(!GeneralUtil.isWifi() && AgentState.config.isReportOnlyWifi()){
				ReportUtil.saveCrash(context, crashInfo);
				reported = true;
				return;
			}
			// The type string is parsed: 10 sends "submit" content and 11 sends "exception"
			// content. Any other value leaves crashRb without a type or content, but it is still
			// posted.
			int type = Integer.valueOf(crashInfo.getType());
			switch (type) {
			case 10:
				crashRb.setType("submit");
				crashRb.setContent(ReportUtil.buildSubmitContent(crashInfo));
				break;
			case 11:
				crashRb.setType("exception");
				crashRb.setContent(ReportUtil.buildExceptionContent(crashInfo));
				break;
			default:
				break;
			}
			JSONArray crashArray = new JSONArray();
			// The crash entry comes first; app info is added second, and only when the store has
			// some.
			crashArray.put(crashRb.toJson());
			if(appInfoRb!=null)
				crashArray.put(appInfoRb.toJson());
			try {
				GeneralUtil.updateTimestamp(null);
				int timeout = AppUtil.getTimeout(context);
				String responseData = HttpUtil.post(
						NetworkUtil.buildUrl("/cpi/crash"), crashArray.toString(),
						"submore",timeout);
				if (TextUtils.isEmpty(responseData)) {
					ReportUtil.saveCrash(context, crashInfo);
				} else {
					JSONObject json = new JSONObject(responseData);
					// "en" of 0 counts as success. Store callbacks fire only when app info was
					// included. A reply without "en" throws, so the crash is saved in the catch.
					switch (json.getInt("en")) {
					case 0:
						if(appInfoRb!=null)
							crashStore.onReportSuccess(-1);
						break;
					default:
						ReportUtil.saveCrash(context, crashInfo);
						if(appInfoRb!=null)
							crashStore.onReportFailure(-1);
						break;
					}
				}
			} catch (Exception e) {
				ReportUtil.saveCrash(context, crashInfo);
				reportException(e);
			} finally {
				// Set even after an exception, so a reportSync caller waiting on the flag is
				// released.
				reported = true;
			}
		} else {
			ReportUtil.saveCrash(context, crashInfo);
			reported = true;
		}
	}

	
    public static void reportException(Exception e) {
        try {
            // Skips the report when Wi-Fi-only is on without Wi-Fi, and sends only when the
            // network is up. Every exception is swallowed, so this method never throws. It uses
            // AgentState.appContext and a fixed 30000 ms timeout.
            if(!GeneralUtil.isWifi() && AgentState.config.isReportOnlyWifi())
            	return;
            JSONObject catchJson = new JSONObject();
            catchJson.put("et", GeneralUtil.getStackTrace(e));
            String catchJsonStr = catchJson.toString();
            if(NetworkUtil.isNetworkAvailable(AgentState.appContext)){
                HttpUtil.post(NetworkUtil.buildUrl("/cpi/crash"), catchJsonStr, "sdkcatch",30000);
            }
        }catch(Exception ex){
 
        }
    }
    /**
     * report synchronous
     * 
     */
    public void reportSync(int type, String reason, String info) {
        if(context == null){
            reportException(new Exception("mContext is null"));
            return;
        }		
		GeneralUtil.updateTimestamp(null);
		// Reset before the thread starts; otherwise a true left over from an earlier submit would
		// end the wait at once.
		reported = false;
		new SyncReportThread(this, type, reason, info).start();
		// Polls every 1 ms with no timeout until a submit sets reported.
		while (!reported) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				reportException(e);
			}
		}
	}


    /**
     * report asynchronous
     * 
     */
    public void reportAsync(int type, String reason, String info) {
        if (null == context || reportDisabled) {
			return;
		}
		GeneralUtil.updateTimestamp(null);
		new AsyncReportThread(this, type, reason, info).start();
	}
	
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // When a crash has already been reported, the process is killed right away instead of
        // reporting again. Earlier reportSync or reportAsync calls don't count.
        if (crashReported) {
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			crashReported = true;
			// Type 0 with the stack trace as reason; this blocks the crashing thread until
			// submitCrash sets reported.
			reportSync(0, GeneralUtil.getStackTrace(throwable), "");
		}
        if (testinHandler != null) {
            try {
                // Waits 2000 ms before calling testinHandler; when it is set, defaultHandler is
                // not called.
                Thread.sleep(2000);
            } catch (Exception e) {
                reportException(e);
            }
	        testinHandler.testinUncaughtException();
        }
		else if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
    }

}
