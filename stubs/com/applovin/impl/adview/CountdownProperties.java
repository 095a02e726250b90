// Stand-in for AppLovin's countdown/fade settings (com.applovin.impl.adview).
package com.applovin.impl.adview;

public class CountdownProperties
{
	private final long mFadeInMs;
	private final long mFadeOutMs;

	public CountdownProperties(long fadeInMs, long fadeOutMs)
	{
		mFadeInMs = fadeInMs;
		mFadeOutMs = fadeOutMs;
	}

	public long getFadeInDuration()
	{
		return mFadeInMs;
	}

	public long getFadeOutDuration()
	{
		return mFadeOutMs;
	}
}
