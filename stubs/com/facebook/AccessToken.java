// Stand-in for Facebook's SDK (com.facebook): the token that LoginManager sets.
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {

	private static AccessToken mCurrent = null;

	private final String msUserId;
	private final Set<String> mPermissions;

	public AccessToken(String sUserId, Set<String> permissions) {
		msUserId = sUserId;
		mPermissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
	}

	public static AccessToken getCurrentAccessToken() {
		return mCurrent;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		mCurrent = token;
	}

	public String getUserId() {
		return msUserId;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}

	/**
	 * Always false in this stub, while Facebook's token compares its expiry date with the current
	 * time.
	 */
	public boolean isExpired() {
		return false;
	}
}
