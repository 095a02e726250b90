// Stand-in for Facebook's SDK (com.facebook): the profile that LoginManager sets.
package com.facebook;

public class Profile {

	private static Profile mCurrent = null;

	private final String msId;
	private final String msName;

	public Profile(String sId, String sName) {
		msId = sId;
		msName = sName;
	}

	public static Profile getCurrentProfile() {
		return mCurrent;
	}

	public static void setCurrentProfile(Profile profile) {
		mCurrent = profile;
	}

	public String getId() {
		return msId;
	}

	public String getName() {
		return msName;
	}
}
