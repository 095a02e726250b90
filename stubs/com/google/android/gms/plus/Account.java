// Stand-in for Google Play services (com.google.android.gms.plus): sign-out; revoking access disconnects the client.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Account
{
	public void clearDefaultAccount(GoogleApiClient client)
	{
	}

	public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client)
	{
		client.disconnect();
		return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
	}
}
