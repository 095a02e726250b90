// Stand-in for MoPub's SDK (com.mopub.mobileads): why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode
{
	NO_FILL
}
