// Stand-in for Flurry's ads SDK (com.flurry.android.ads): the kind of an ad error.
package com.flurry.android.ads;

public enum FlurryAdErrorType
{
	FETCH
}
