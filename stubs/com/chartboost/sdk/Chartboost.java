// Stand-in for Chartboost's SDK (com.chartboost.sdk): always fills; shows nothing.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
	private static ChartboostDelegate sDelegate;
	private static final Set<String> sInterstitials = new HashSet<>();
	private static final Set<String> sRewardedVideos = new HashSet<>();

	/**
	 * Does nothing in this stub, while Chartboost starts its SDK with these credentials.
	 */
	public static void startWithAppId(Activity act, String sAppId, String sAppSignature) {}
	public static void setDelegate(ChartboostDelegate delegate) { sDelegate = delegate; }
	public static void onCreate(Activity act) {}
	public static void onStart(Activity act) {}
	public static void onResume(Activity act) {}
	public static void onPause(Activity act) {}
	public static void onStop(Activity act) {}
	public static void onDestroy(Activity act) {}
	/**
	 * Always false in this stub, while Chartboost returns true when the back press closed a
	 * showing ad.
	 */
	public static boolean onBackPressed() { return false; }
	public static boolean hasRewardedVideo(String sLocation) { return sRewardedVideos.contains(sLocation); }

	public static void cacheInterstitial(final String sLocation)
	{
		post(() -> {
			if (sDelegate.shouldRequestInterstitial(sLocation))
			{
				sInterstitials.add(sLocation);
				sDelegate.didCacheInterstitial(sLocation);
			}
		});
	}

	public static void showInterstitial(final String sLocation)
	{
		post(() -> {
			if (!sInterstitials.contains(sLocation) || !sDelegate.shouldDisplayInterstitial(sLocation))
				return;
			sInterstitials.remove(sLocation);
			sDelegate.didDisplayInterstitial(sLocation);
			post(() -> sDelegate.didDismissInterstitial(sLocation));
			post(() -> sDelegate.didCloseInterstitial(sLocation));
		});
	}

	public static void cacheRewardedVideo(final String sLocation)
	{
		post(() -> {
			sRewardedVideos.add(sLocation);
			sDelegate.didCacheRewardedVideo(sLocation);
		});
	}

	public static void showRewardedVideo(final String sLocation)
	{
		post(() -> {
			if (!sRewardedVideos.contains(sLocation) || !sDelegate.shouldDisplayRewardedVideo(sLocation))
				return;
			sRewardedVideos.remove(sLocation);
			sDelegate.willDisplayVideo(sLocation);
			sDelegate.didDisplayRewardedVideo(sLocation);
			// The reward is always 0 in this stub, while Chartboost passes the reward amount set
			// for the location.
			post(() -> sDelegate.didCompleteRewardedVideo(sLocation, 0));
			post(() -> sDelegate.didDismissRewardedVideo(sLocation));
			post(() -> sDelegate.didCloseRewardedVideo(sLocation));
		});
	}

	private static void post(final Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(() -> { if (sDelegate != null) r.run(); });
	}
}
