// Stand-in for Unity Ads' SDK (com.unity3d.ads): always fills; shows nothing.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * initialize() fills without any network call; each show() reports a completed play of one fixed
 * placement, ignoring game id, activity and test mode.
 */
public class UnityAds
{
	public enum FinishState { ERROR, SKIPPED, COMPLETED }
	public enum UnityAdsError { INITIALIZE_FAILED }
	public enum PlacementState { READY, NOT_AVAILABLE, NO_FILL, DISABLED }

	private static final String PLACEMENT = "rewardedVideo";
	private static IUnityAdsListener sListener;
	private static boolean sbInitialized;
	private static boolean sbReady;

	public static void setDebugMode(boolean bDebug) {}
	public static boolean isInitialized() { return sbInitialized; }
	public static boolean isReady() { return sbReady; }
	public static PlacementState getPlacementState() { return sbReady ? PlacementState.READY : PlacementState.NOT_AVAILABLE; }

	public static void initialize(Activity act, String sGameId, IUnityAdsListener listener, boolean bTestMode)
	{
		sbInitialized = true;
		sListener = listener;
		fill();
	}

	public static void show(Activity act)
	{
		if (!sbReady)
			return;
		sbReady = false;
		post(() -> sListener.onUnityAdsStart(PLACEMENT));
		post(() -> sListener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED));
		fill();
	}

	// The next ad is cached as soon as the last one has played.
	private static void fill()
	{
		post(() -> { sbReady = true; sListener.onUnityAdsReady(PLACEMENT); });
	}

	private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
