/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. Operations another client made, delivered with the receiver's own variable.
 */
package com.naver.kaleido;

public class OnRemote<T> {
	private final T data;

	OnRemote(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
