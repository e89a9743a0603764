/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. The access rule an attachment is made with.
 */
package com.naver.kaleido;

public class KaleidoAcl {
	final PublicPermission permission;

	private KaleidoAcl(PublicPermission permission) {
		this.permission = permission;
	}

	public static KaleidoAcl create(PublicPermission permission) {
		return new KaleidoAcl(permission);
	}
}
