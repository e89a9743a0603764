/*
 * Adapts the UniSDK SdkBase lifecycle to the SDKTxwyPassport library for the xdglobal_common
 * channel. init declares the supported features and pushes app credentials and language into the
 * library. It then either shows a startup dialog whose finish callback reports init through the
 * stored listener, or reports init directly. Login and account switching store the returned uid
 * and session in the prop table, which getLoginUid and getLoginSession read back. Payment, item
 * query, share and extendFunc calls forward to the library and report results through the base
 * class's done methods or extendFuncCall.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.SkuDetailsInfo;
import com.netease.ntunisdk.base.StartupDialog;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.soldevel.passport.sdk.billing.SkuDetails;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkXdglobal extends SdkBase implements StartupDialog.StartupFinishListener {
	private static final String TAG = "UniSDK xdglobal";
	private static final String CHANNEL 	= "xdglobal_common";
	private static final String VER 		= "181218";	

	/**
	 * Set by init before the startup dialog is shown, so finishListener can report through it; it
	 * stays null if init was never called.
	 */
	private OnFinishInitListener m_initListener = null;
	
	public SdkXdglobal(Context ctx) {
		super(ctx);
	}

	@Override
	public void finishListener() {
		UniSdkUtils.i(TAG, "finishListener, init finished");
		if(m_initListener != null){
			m_initListener.finishInit(0);
		}else {
			UniSdkUtils.e(TAG, "finishListener, init failed: no init listener to report to");
			hasInit = false;
		}
	}
	
	@Override
	public void init(OnFinishInitListener initListner) {

		setFeature("SHARE_WITH_108", true);
		setFeature("SHARE_WITH_111", true);
		setFeature("SHARE_WITH_121", true);
		setPropInt("FEATURE_HAS_LOGOUT", 1);
		setPropInt("FEATURE_HAS_MANAGER", 1);
		setPropInt("FEATURE_HAS_SWITCH_ACCOUNT", 1);
		setPropInt("FEATURE_HAS_QUERYSKUDETAILS", 1);
		setPropInt("FEATURE_HAS_SHARE", 1);

		String appID = getPropStr("APPID");
		String appKey = getPropStr("APP_KEY");
		String fuid = getPropStr("CPID");
		UniSdkUtils.d(TAG, "appid:"+appID+",fuid:"+fuid);
		SDKTxwyPassport.setAppInfo((Activity)myCtx, appID, appKey, fuid);

		// set language
		String languageCode = getPropStr("LANGUAGE_CODE");
		UniSdkUtils.d(TAG, "LANGUAGE_CODE:"+languageCode);
		// An empty or missing LANGUAGE_CODE leaves the library language untouched here;
		// extendFunc's setLanguage can set it later.
		if(!TextUtils.isEmpty(languageCode)) {
			SDKTxwyPassport.setLanguage((Activity)myCtx, languageCode);
		}
		
		m_initListener = initListner;

		// SPLASH defaults to 1, so the dialog shows unless the game set another value; otherwise
		// init finishes at once with code 0, and nothing is reported when initListner is null.
		int splash = SdkMgr.getInst().getPropInt("SPLASH", 1);
		if(1 == splash) {
			UniSdkUtils.i(TAG, "start splash");
			StartupDialog.popStartup(myCtx, SdkXdglobal.this, getPropInt("SPLASH_COLOR", 0xFFFFFFFF));
		} else if (initListner != null) {
			initListner.finishInit(0);
		}
	}
	
	@Override
	public void login() {
		UniSdkUtils.d(TAG, "login");
		SDKTxwyPassport.signIn((Activity)myCtx, new SDKTxwyPassport.SignInDelegete() {
            @Override
            public void txwyDidPassport() {
                //登录成功后，获取uid和token
                SDKTxwyPassportInfo passport = SDKTxwyPassport.getPassportInfo((Activity)myCtx);
                // A null passport after the sign-in callback is treated as failure: props are
                // reset and loginDone gets 10 instead of 0.
                if(passport == null) {
                    // 登录失败
                    UniSdkUtils.d(TAG, "onLoginFailed");
                    resetCommonProp();
                    loginDone(10);
                }
                else {
                    // 获取session
                    UniSdkUtils.d(TAG, "ConstProp.UID:"+passport.uid);
					// The uid is stored in string form; getLoginUid and getLoginSession return
					// these props only while hasLogin() holds.
					setPropStr("UIN", ""+passport.uid);
                    setPropStr("SESSION", passport.sid);
                    setPropInt("LOGIN_STAT", 1);
                    loginDone(0);
                }
            }
        });
	}

	@Override
	public String getLoginSession() {
		// Before login the session reads "not_login" and the uid reads "", whatever is left in the
		// props.
		return hasLogin()?getPropStr("SESSION"):"not_login";
	}

	@Override
	public String getLoginUid() {
		return hasLogin()?getPropStr("UIN"):"";
	}

	@Override
	public void checkOrder(final OrderInfo order) {		
		// A channel-specific product id can be keyed by this channel's name. For example, sdkPids
		// {"xdglobal_common": "gem_60"} pays "gem_60", while a missing or empty entry falls back
		// to order.getProductId().
		String payCode = order.getSdkPids().get(getChannel());
		if (TextUtils.isEmpty(payCode)) {
			payCode = order.getProductId();
		}
		UniSdkUtils.d(TAG, "checkorder, paycode:" + payCode);

		// 获取账号信息
		String hostId = getPropStr("USERINFO_HOSTID", "1");
		int grade = getPropInt("USERINFO_GRADE", 0);
		UniSdkUtils.d(TAG, String.format("pId:%s, hostId:%s, orderId:%s, grade:%s",
				payCode, hostId, order.getOrderId(), grade));
		
		SDKTxwyPassport.payWithProductID((Activity)myCtx, payCode, hostId,order.getOrderId(),grade, new
            	SDKTxwyPassport.PaymentListener() {

        	//支付成功回调方法SkuDetails
            @Override
            public void onPayment(SkuDetails skuDetail) {
				UniSdkUtils.d(TAG, "checkorder success:" + skuDetail.toString());
				// The payment callback sets status 2 and the cancel callback sets 3; both hand the
				// same order back through checkOrderDone.
				order.setOrderStatus(2);
                checkOrderDone(order);
            }

            //取消支付回调方法
            @Override
            public void onCancel() {
                UniSdkUtils.d(TAG, "checkorder fail");
				order.setOrderStatus(3);
                checkOrderDone(order);
            }
        });
	}
	
	@Override
	public void logout() {
		SDKTxwyPassport.signOut((Activity)myCtx);

		// 登出成功后
		UniSdkUtils.d(TAG, "onLogoutSucc");
		// Logout is reported as done right after signOut returns; no library callback is awaited.
		resetCommonProp();
		logoutDone(0);
	}

	@Override
	public void switchAccount() {
		UniSdkUtils.d(TAG, "switchAccount");
		// Signs out first, then starts a fresh sign-in. If that yields no passport, the game gets
		// logoutDone(0) rather than a login failure.
		SDKTxwyPassport.signOut((Activity)myCtx);

		SDKTxwyPassport.signIn((Activity)myCtx, new SDKTxwyPassport.SignInDelegete() {
            @Override
            public void txwyDidPassport() {
                //登录成功后，获取uid和token
                SDKTxwyPassportInfo passport = SDKTxwyPassport.getPassportInfo((Activity)myCtx);
                if(passport == null) {
                    // 登录失败
                    UniSdkUtils.d(TAG, "onLogoutSucc");
                    resetCommonProp();
                    logoutDone(0);
                }
                else {
                    // 获取session
                    UniSdkUtils.d(TAG, "ConstProp.UID:"+passport.uid);
					setPropStr("UIN", ""+passport.uid);
                    setPropStr("SESSION", passport.sid);
                    setPropInt("LOGIN_STAT", 1);
                    loginDone(0);
                }
            }
        });
	}
	
	@Override
	public void openManager() {
		UniSdkUtils.d(TAG, "openManager");
		
		// 获取账号信息
		String hostId = getPropStr("USERINFO_HOSTID", "1");
		// The name falls back to a fixed placeholder when USERINFO_NAME is unset; the app version
		// code is passed as a decimal string.
		String name = getPropStr("USERINFO_NAME", "未登入");
		UniSdkUtils.d(TAG, String.format("hostId:%s,name:%s", hostId,name));
		SDKTxwyPassport.userCenter((Activity)myCtx,hostId,name,""+UniSdkUtils.getAppVersionCode(myCtx));
	}

	@Override
	public void upLoadUserInfo() {
		UniSdkUtils.d(TAG, "upLoadUserInfo");
		String hostId = getPropStr("USERINFO_HOSTID", "1");
		int grade = getPropInt("USERINFO_GRADE", 0);
		UniSdkUtils.d(TAG, String.format("hostId:%s,grade:%s",hostId, grade));
		SDKTxwyPassport.trackAccount((Activity)myCtx, hostId, grade);
	}

	@Override
	public void updateAchievement(String achievenmentId, int step) {
		// Both arguments are ignored; every call sends the same unlocked-achievement event.
		SDKTxwyPassport.evtUnlockedAchievement((Activity)myCtx);
	}

	// 查询道具详情
	@Override
	public void querySkuDetails(String itemType, List<String> sku) {
		UniSdkUtils.d(TAG,"call querySkuDetails, sku size:" + sku.size());
		SDKTxwyPassport.queryWithProducts((Activity)myCtx,sku,new SDKTxwyPassport.ProductQueringListener() {
				@Override
				public void onQuery(List<SkuDetails> skus)
				{
					List<SkuDetailsInfo> skuDetailsInfoList = new ArrayList<SkuDetailsInfo>();
					// A null result still produces a callback with an empty list, so a failed
					// query reaches the game as no items rather than as silence.
					if(skus != null){
						UniSdkUtils.d(TAG, "querySkuDetails success, size:"+skus.size());
						Iterator<SkuDetails> iz = skus.iterator();
						while(iz.hasNext()){
							SkuDetails skuDetails = iz.next();
							// The amount becomes a string by concatenation; the other fields are
							// copied as returned.
							SkuDetailsInfo skuDetailsInfo = new SkuDetailsInfo(skuDetails.getSku(),
								skuDetails.getType(), skuDetails.getDisplayPrice(),
								skuDetails.getAmount()+"", skuDetails.getCur(),
								skuDetails.getTitle(), skuDetails.getDescription());
							UniSdkUtils.d(TAG, skuDetailsInfo.toString());
							skuDetailsInfoList.add(skuDetailsInfo);
						}
					}else{
						UniSdkUtils.d(TAG, "querySkuDetails fail");
					}
					querySkuDetailsDone(skuDetailsInfoList);
				}
			}
		);
	}

	@Override
	public void extendFunc(String json) {
		try {
			final JSONObject obj = new JSONObject(json);
			// optString gives "" for a missing methodId, which matches no branch, so such calls
			// and unknown methods do nothing. evtCompletedTutorial, setLanguage and evtTrack match
			// case-sensitively, while bugReport and storeReview ignore case.
			String method = obj.optString("methodId");
			UniSdkUtils.d(TAG,"extendFunc:"+method);
			if("evtCompletedTutorial".equals(method)){
				// 教程完成
				SDKTxwyPassport.evtCompletedTutorial((Activity)myCtx);
				// Only this branch echoes the request at once; storeReview echoes later from its
				// button callbacks, and the other branches never echo.
				extendFuncCall(obj.toString());
			}
			else if("bugReport".equalsIgnoreCase(method)){
				String hostId = getPropStr("USERINFO_HOSTID", "1");
				// Unlike openManager, no default is given for the name here.
				String name = getPropStr("USERINFO_NAME");
				UniSdkUtils.d(TAG, String.format("hostId:%s,name:%s", hostId,name));
				SDKTxwyPassport.bugReport((Activity)myCtx,hostId,name,""+UniSdkUtils.getAppVersionCode(myCtx));
			}
			// 商店评价
			else if("storeReview".equalsIgnoreCase(method)){
				storeReview(obj);
			}
			// 语言本地化
			else if("setLanguage".equals(method)){
				String langID = obj.optString("langID");
				setLanguage(langID);
			}
			// 事件追踪
			else  if("evtTrack".equals(method)){
				String eventName =obj.optString("eventName");
				evtTrack(eventName);
			}
		} catch (JSONException e) {
			UniSdkUtils.d(TAG,"extendFunc JSONException:"+e.getMessage());
		}
	}

	/**
	 * Each button callback writes its outcome into the request's own JSONObject under "result" and
	 * echoes it, e.g. {"methodId":"storeReview","result":"onClickWait"}, so the game can tell
	 * which choice was made.
	 */
	private void storeReview(final  JSONObject obj) {
		SDKTxwyPassport.storeReview((Activity)myCtx,new SDKTxwyPassport.storeReviewListener() {
			@Override
			public void onClickReview() {
				try {
					UniSdkUtils.d(TAG,"onClickReview");
					obj.put("result", "onClickReview");
					extendFuncCall(obj.toString());
				} catch (JSONException e) {
					UniSdkUtils.d(TAG,"storeReview JSONException:"+e.getMessage());
				}
			}

			@Override
			public void onClickWait() {
				try {
					UniSdkUtils.d(TAG,"onClickWait");
					obj.put("result", "onClickWait");
					extendFuncCall(obj.toString());
				} catch (JSONException e) {
					UniSdkUtils.d(TAG,"storeReview JSONException:"+e.getMessage());
				}
			}

			@Override
			public void onClickRefuse() {
				try {
					UniSdkUtils.d(TAG,"onClickRefuse");
					obj.put("result", "onClickRefuse");
					extendFuncCall(obj.toString());
				} catch (JSONException e) {
					UniSdkUtils.d(TAG,"storeReview JSONException:"+e.getMessage());
				}
			}
		});
	}

	//  调用方法进行语言本地化
  	private void setLanguage(String langID){
		if(myCtx != null){
			UniSdkUtils.d(TAG,"setLanguage, langID=" + langID);
			SDKTxwyPassport.setLanguage((Activity)myCtx, langID);
		}
	}

	// 埋点事件
  	private void evtTrack(String eventName){
		if(myCtx != null){
			UniSdkUtils.d(TAG,"evtTrack, eventName=" + eventName);
			SDKTxwyPassport.evtTrack((Activity)myCtx,eventName);
		}
	}

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity相关生命周期事件，由SDK自行处理
        if (!SDKTxwyPassport.handleActivityResult((Activity) myCtx, requestCode, resultCode, data)) {
            super.sdkOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 处理由游戏引起的android权限回调结果，如android权限获取
        SDKTxwyPassport.onRequestPermissionsResult((Activity) myCtx, requestCode, permissions, grantResults);
    }

    @Override
	public void sdkOnResume() {
		if(myCtx != null){
			SDKTxwyPassport.onResume((Activity)myCtx);
		}
	}

	@Override
	public void sdkOnStop(){
		if(myCtx != null){
			SDKTxwyPassport.onStop((Activity)myCtx);
		}
	}

	@Override
	public String getChannel() {
		return CHANNEL;
	}

	@Override
	public String getSDKVersion() {
		return VER;
	}

	@Override
	public String getUniSDKVersion() {
		// Appends "(2)" to VER, giving "181218(2)".
		return VER + "(2)";
	}
	
	@Override
	public void share(ShareInfo shareInfo) {
		UniSdkUtils.d(TAG, "shareInfo=" + shareInfo);
		if (myCtx == null) {
			UniSdkUtils.i(TAG, "myCtx is null");
			shareFinished(false);
			return;
		}
		if (shareInfo == null) {
			UniSdkUtils.i(TAG, "shareInfo is null");
			shareFinished(false);
			return;
		}

		// A bitmap supplied in ShareInfo is used first; otherwise the image is decoded from the
		// getImage() path. BitmapFactory.decodeFile returns null when that fails, and the null is
		// passed on as is.
		Bitmap bitmap = shareInfo.getShareBitmap();

		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile(shareInfo.getImage());
		}

		String msg = shareInfo.getText();
		String url = shareInfo.getLink();

		// 108: facebook, 111: twitter, 121: instagram
		if(shareInfo.getShareChannel() == 108){	
			UniSdkUtils.i(TAG, "share to facebook, bitmap = " + bitmap);
			SDKTxwyPassport.feedWithImage((Activity)myCtx, bitmap, new SDKTxwyPassport.feedDelegete() {
				@Override
				public void txwyDidFeed(String error) {
					// The library reports the outcome as text, and only the exact string "success"
					// counts as shared.
					if(error.equals("success")){
						shareFinished(true);
					}else{
						shareFinished(false);
					}
				}
			});
		}else if(shareInfo.getShareChannel() == 111){
			UniSdkUtils.i(TAG, "share to twitter, bitmap = " + bitmap + ", msg = " + msg + ", url = " + url);
			try {
				// new URL throws MalformedURLException for a null or unparsable link, which
				// reports failure without sharing.
				final URL mUrl = new URL(url);
				SDKTxwyPassport.twitterFeed((Activity)myCtx, msg, mUrl, bitmap);
				// Twitter and Instagram report success as soon as the library call returns, since
				// no result callback is given.
				shareFinished(true);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				UniSdkUtils.e(TAG, "url parse error");
				shareFinished(false);
			}
		}else if(shareInfo.getShareChannel() == 121){
			UniSdkUtils.i(TAG, "share to instagram, bitmap = " + bitmap);
			SDKTxwyPassport.shareWithInstagram((Activity)myCtx,bitmap);
			shareFinished(true);
		}
	}
}
