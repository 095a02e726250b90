// Stand-in for Facebook's SDK (com.facebook.share): the share result.
package com.facebook.share;

public interface Sharer {

	class Result {

		private final String msPostId;

		public Result(String sPostId) {
			msPostId = sPostId;
		}

		public String getPostId() {
			return msPostId;
		}
	}
}
