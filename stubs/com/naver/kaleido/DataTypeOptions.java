/*
 * Stand-in for Naver Kaleido: a small in-memory replacement. How a variable is attached: its ACL and how many operations one pull takes.
 */
package com.naver.kaleido;

public class DataTypeOptions {
	final KaleidoAcl acl;
	final int maxPullOperationSize;

	private DataTypeOptions(Builder builder) {
		this.acl = builder.acl;
		this.maxPullOperationSize = builder.maxPullOperationSize;
	}

	public static class Builder {
		private KaleidoAcl acl = KaleidoAcl.create(PublicPermission.ALL_READ_WRITE_LOGIN_READ_WRITE);
		private int maxPullOperationSize;

		public Builder setAcl(KaleidoAcl acl) {
			this.acl = acl;
			return this;
		}

		public Builder setMaxPullOperationSize(int maxPullOperationSize) {
			this.maxPullOperationSize = maxPullOperationSize;
			return this;
		}

		public DataTypeOptions build() {
			return new DataTypeOptions(this);
		}
	}
}
