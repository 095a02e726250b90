// Stand-in for Google Play services (com.google.android.gms.common.api): a call's status code.
package com.google.android.gms.common.api;

public final class Status implements Result
{
	private final int miStatusCode;

	public Status(int iStatusCode)
	{
		miStatusCode = iStatusCode;
	}

	@Override
	public Status getStatus()
	{
		return this;
	}

	public int getStatusCode()
	{
		return miStatusCode;
	}

	/**
	 * Only zero; the library also accepts negative codes.
	 */
	public boolean isSuccess()
	{
		return miStatusCode == CommonStatusCodes.SUCCESS;
	}

	@Override
	public String toString()
	{
		return "Status{statusCode=" + miStatusCode + "}";
	}
}
