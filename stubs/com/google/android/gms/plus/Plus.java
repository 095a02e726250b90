// Stand-in for Google Play services (com.google.android.gms.plus): Google+ entry points; friends come only from a test.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus
{
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static void addTestPerson(String sId, String sDisplayName, String sImageUrl)
	{
		synchronized (PeopleApi)
		{
			PeopleApi.mFriends.add(new People.TestPerson(sId, sDisplayName, sImageUrl));
		}
	}
}
