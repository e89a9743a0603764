/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. A state change of an attached variable.
 */
package com.naver.kaleido;

public class OnState<T> {
	public enum Code {
		OK_ATTACH, ERR_MEMORY_ONLY_BY_SYNC_CORRUPTION
	}

	private final Code code;

	public OnState(Code code) {
		this.code = code;
	}

	public Code getCode() {
		return code;
	}
}
