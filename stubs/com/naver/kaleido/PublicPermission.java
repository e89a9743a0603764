/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. Who may write a variable: anonymous clients, or login (normal and master) clients.
 */
package com.naver.kaleido;

public enum PublicPermission {
	ALL_READ_LOGIN_READ_WRITE(false),
	ALL_READ_WRITE_LOGIN_READ_WRITE(true);

	private final boolean anonymousWrite;

	PublicPermission(boolean anonymousWrite) {
		this.anonymousWrite = anonymousWrite;
	}

	boolean canWrite(KaleidoClient.OwnerType ownerType) {
		return anonymousWrite || ownerType != KaleidoClient.OwnerType.ANONYMOUS;
	}
}
