/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. Receives a variable's state changes and the operations other clients made on it.
 */
package com.naver.kaleido;

public interface DataHandler<T> {
	void onStateChanged(OnState<T> state);

	void onRemoteOperations(OnRemote<T> op);
}
