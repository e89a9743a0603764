package com.soldevel.passport.sdk;

/**
 * The signed-in account: its uid and session id.
 */
public class SDKTxwyPassportInfo {
	public int uid;
	public String sid;

	public SDKTxwyPassportInfo(int uid, String sid) {
		this.uid = uid;
		this.sid = sid;
	}
}
