// Stand-in for Flurry's ads SDK (com.flurry.android.ads): the listener of an interstitial.
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener
{
	void onFetched(FlurryAdInterstitial ad);
	void onError(FlurryAdInterstitial ad, FlurryAdErrorType errorType, int iErrorCode);
	void onClicked(FlurryAdInterstitial ad);
	void onVideoCompleted(FlurryAdInterstitial ad);
	void onRendered(FlurryAdInterstitial ad);
	void onDisplay(FlurryAdInterstitial ad);
	void onClose(FlurryAdInterstitial ad);
	void onAppExit(FlurryAdInterstitial ad);
}
