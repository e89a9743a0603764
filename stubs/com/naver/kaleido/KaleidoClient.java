/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. A client of the one in-memory service, signed in as anonymous, normal or master.
 */
package com.naver.kaleido;

public class KaleidoClient {
	public enum OwnerType {
		ANONYMOUS, NORMAL, MASTER
	}

	public static class Authentication {
		private final OwnerType ownerType;

		Authentication(OwnerType ownerType) {
			this.ownerType = ownerType;
		}

		public OwnerType getOwnerType() {
			return ownerType;
		}
	}

	private final Authentication authentication;

	public KaleidoClient(OwnerType ownerType) {
		this.authentication = new Authentication(ownerType);
	}

	public Authentication getAuthentication() {
		return authentication;
	}
}
