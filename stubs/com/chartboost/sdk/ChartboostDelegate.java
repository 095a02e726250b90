// Stand-in for Chartboost's SDK (com.chartboost.sdk): the game's delegate, every call a no-op by default.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate
{
	public boolean shouldDisplayInterstitial(String sLocation) { return true; }
	public boolean shouldRequestInterstitial(String sLocation) { return true; }
	public void didCacheInterstitial(String sLocation) {}
	public void didFailToLoadInterstitial(String sLocation, CBError.CBImpressionError error) {}
	public void didDismissInterstitial(String sLocation) {}
	public void didCloseInterstitial(String sLocation) {}
	public void didClickInterstitial(String sLocation) {}
	public void didDisplayInterstitial(String sLocation) {}
	public void didFailToRecordClick$6bef9791(String sURL, int iResult) {}
	public boolean shouldDisplayRewardedVideo(String sLocation) { return true; }
	public void didCacheRewardedVideo(String sLocation) {}
	public void didFailToLoadRewardedVideo(String sLocation, CBError.CBImpressionError error) {}
	public void didDismissRewardedVideo(String sLocation) {}
	public void didCloseRewardedVideo(String sLocation) {}
	public void didClickRewardedVideo(String sLocation) {}
	public void didCompleteRewardedVideo(String sLocation, int iReward) {}
	public void didDisplayRewardedVideo(String sLocation) {}
	public void willDisplayVideo(String sLocation) {}
}
