// Stand-in for the Adjust purchase SDK's ADJPVerificationState.
package com.adjust.sdk.purchase;

public enum ADJPVerificationState
{
	ADJPVerificationStatePassed,
	ADJPVerificationStateFailed,
	ADJPVerificationStateUnknown
}
