// Stand-in for Unity Ads' SDK (com.unity3d.ads): the game's listener.
package com.unity3d.ads;

public interface IUnityAdsListener
{
	void onUnityAdsReady(String sPlacementId);
	void onUnityAdsStart(String sPlacementId);
	void onUnityAdsFinish(String sPlacementId, UnityAds.FinishState result);
	void onUnityAdsError(UnityAds.UnityAdsError error, String sMessage);
}
