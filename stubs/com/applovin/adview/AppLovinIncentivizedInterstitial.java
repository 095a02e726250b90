// Stand-in for AppLovin's rewarded video (com.applovin.adview): always fills; show plays nothing and rewards.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial
{
	private AppLovinAd mAd;

	public AppLovinIncentivizedInterstitial(AppLovinSdk sdk)
	{
	}

	public void preload(final AppLovinAdLoadListener listener)
	{
		post(() -> {
			mAd = new AppLovinAdImpl();
			listener.adReceived(mAd);
		});
	}

	public boolean isAdReadyToDisplay()
	{
		return mAd != null;
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener)
	{
		final AppLovinAd ad = mAd;
		if (ad == null)
			return;
		mAd = null;
		// Every callback fires in one posted run, with 100 percent watched and an empty reward
		// map, unlike AppLovin, where they follow real playback.
		post(() -> {
			displayListener.adDisplayed(ad);
			playbackListener.videoPlaybackBegan(ad);
			playbackListener.videoPlaybackEnded(ad, 100, true);
			rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			displayListener.adHidden(ad);
		});
	}

	private static void post(Runnable runnable)
	{
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
