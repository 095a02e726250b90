// Stand-in for the Adjust purchase SDK's ADJPVerificationInfo.
package com.adjust.sdk.purchase;

public class ADJPVerificationInfo
{
	ADJPVerificationState mState;
	Integer mStatusCode;
	String mMessage;

	ADJPVerificationInfo(ADJPVerificationState state, int iStatusCode, String message)
	{
		mState = state;
		mStatusCode = iStatusCode;
		mMessage = message;
	}

	public ADJPVerificationState getVerificationState()
	{
		return mState;
	}

	public Integer getStatusCode()
	{
		return mStatusCode;
	}

	public String getMessage()
	{
		return mMessage;
	}
}
