/*
 * Holds one billing outcome, a response code and a message; only code 0 counts as success.
 */
package com.lannotro.util;

public class IabResult
{
	int mResponse;
	String mMessage;

	IabResult(int iResponse, String sMessage)
	{
		mResponse = iResponse;
		mMessage = sMessage;
	}

	public boolean isSuccess()
	{
		return mResponse == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
