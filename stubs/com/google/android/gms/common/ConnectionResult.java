// Stand-in for Google Play services (com.google.android.gms.common): a connection failure, never with a resolution here.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	private final int miErrorCode;
	private final PendingIntent mResolution;

	public ConnectionResult(int iErrorCode, PendingIntent resolution)
	{
		miErrorCode = iErrorCode;
		mResolution = resolution;
	}

	public int getErrorCode()
	{
		return miErrorCode;
	}

	public boolean hasResolution()
	{
		// Play services also requires a nonzero error code; here a resolution alone is enough.
		return mResolution != null;
	}

	public PendingIntent getResolution()
	{
		return mResolution;
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{errorCode=" + miErrorCode + ", resolution=" + mResolution + "}";
	}
}
