// Stand-in for MoPub's SDK (com.mopub.common): rewarded videos always fill; shows nothing.
package com.mopub.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loading marks an ad unit ready on the main looper with no network request, and showing it posts
 * started, completed and closed in that order with no video.
 */
public class MoPub
{
	private static MoPubRewardedVideoListener sListener;
	private static final Set<String> sReady = new HashSet<>();

	public static void initializeRewardedVideo(Activity act) {}
	public static void onStart(Activity act) {}
	public static void onRestart(Activity act) {}
	public static void onStop(Activity act) {}
	public static void onDestroy(Activity act) {}
	public static void onBackPressed(Activity act) {}
	public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) { sListener = listener; }
	public static boolean hasRewardedVideo(String sAdUnitId) { return sReady.contains(sAdUnitId); }

	public static void loadRewardedVideo(final String sAdUnitId)
	{
		post(() -> { sReady.add(sAdUnitId); sListener.onRewardedVideoLoadSuccess(sAdUnitId); });
	}

	public static void showRewardedVideo(final String sAdUnitId)
	{
		if (!sReady.remove(sAdUnitId))
			return;
		post(() -> sListener.onRewardedVideoStarted(sAdUnitId));
		post(() -> sListener.onRewardedVideoCompleted(Collections.singleton(sAdUnitId), new MoPubReward()));
		post(() -> sListener.onRewardedVideoClosed(sAdUnitId));
	}

	private static void post(final Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(() -> { if (sListener != null) r.run(); });
	}
}
