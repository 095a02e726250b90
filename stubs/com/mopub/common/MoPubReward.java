// Stand-in for MoPub's SDK (com.mopub.common): the reward of a watched video, always paid.
package com.mopub.common;

public class MoPubReward
{
	public boolean isSuccessful() { return true; }
}
