// Stand-in for Google Play services (com.google.android.gms.games): the signed-in player is the test's account.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players
{
	public Player getCurrentPlayer(GoogleApiClient client)
	{
		if (!client.isConnected())
			return null;
		final String sName = client.getAccountName();
		return new Player()
		{
			public String getDisplayName()
			{
				return sName;
			}
		};
	}
}
