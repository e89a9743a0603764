package com.testin.agent.data;

/**
 * One crash or exception to report: the report type (TYPE_SUBMIT or TYPE_EXCEPTION), the
 * caller's error type, reason, info and the time it happened.
 */
public class CrashInfo {
	public static final String TYPE_SUBMIT = "10";
	public static final String TYPE_EXCEPTION = "11";

	private final String type;
	private final int errorType;
	private final String reason;
	private final String info;
	private final long time;

	public CrashInfo(String type, int errorType, String reason, String info) {
		this.type = type;
		this.errorType = errorType;
		this.reason = reason;
		this.info = info;
		this.time = System.currentTimeMillis();
	}

	public String getType() {
		return type;
	}

	public int getErrorType() {
		return errorType;
	}

	public String getReason() {
		return reason;
	}

	public String getInfo() {
		return info;
	}

	public long getTime() {
		return time;
	}
}
